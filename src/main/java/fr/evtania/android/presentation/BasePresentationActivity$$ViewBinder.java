/*
 * Binds the presentation activity's views and click handlers through ButterKnife. Each view is
 * looked up as required, so a layout without one of these ids fails at bind time. The pager, the
 * indicator and the action button are cast to their field types, and a debounced listener is
 * attached to each button that calls back into the activity. unbind clears the same five fields.
 */
package fr.evtania.android.presentation;

import android.view.View;

import butterknife.ButterKnife;

import fr.evtania.android.R;

public class BasePresentationActivity$$ViewBinder<T extends BasePresentationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.page_indicator, "field 'pageIndicator'");
    target.pageIndicator = finder.castView(view, R.id.page_indicator, "field 'pageIndicator'");
    view = finder.findRequiredView(source, R.id.action, "field 'actionButton' and method 'callOnActionButtonClicked'");
    target.actionButton = finder.castView(view, R.id.action, "field 'actionButton'");
    view.setOnClickListener(
      new ActionButtonClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.skip, "field 'skipButton' and method 'onSkipButtonClicked'");
    // The skip and back fields are declared as View, so no cast is needed here.
    target.skipButton = view;
    view.setOnClickListener(
      new SkipButtonClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.back, "field 'backButton' and method 'onBackButtonClicked'");
    target.backButton = view;
    view.setOnClickListener(
      new BackButtonClickListener(this, target)
    );
  }

  /**
   * Only the fields are cleared; the listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.pager = null;
    target.pageIndicator = null;
    target.actionButton = null;
    target.skipButton = null;
    target.backButton = null;
  }
}
