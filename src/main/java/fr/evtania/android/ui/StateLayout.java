package fr.evtania.android.ui;

import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.evtania.android.R;

public class StateLayout {

    StateProvider stateController;
    int contentViewId;
    int emptyLayoutId;
    int progressLayoutId;
    OnViewInflatedListener preInflateListener;
    OnViewInflatedListener postInflateListener;
    View.OnClickListener emptyClickListener;
    int emptyTextResId;
    int emptySubtextResId;
    ViewGroup container;
    View contentView;
    View emptyView;
    View progressView;

    public void updateVisibility() {
        if (contentView == null) {
            throw new IllegalArgumentException("contentView is null, did you call attach() ?");
        }

        // hide all views
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);

        // according to state, show proper view
        if (stateController.getState() == ViewState.AVAILABLE) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (stateController.getState() == ViewState.EMPTY) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (stateController.getState() == ViewState.PROGRESS) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void attach(ViewGroup container) {
        if (container == null) {
            throw new IllegalArgumentException("container should not be null");
        }

        this.container = container;

        // get layout inflater
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        // get pointer to content view
        contentView = container.findViewById(contentViewId);
        if (contentView == null) {
            throw new InflateException("Could not find view with id " + contentViewId);
        }

        // inflate empty and progress layout
        emptyView = inflater.inflate(emptyLayoutId, container, false);
        progressView = inflater.inflate(progressLayoutId, container, false);

        // if it's initialized, set click listeners for empty view
        if (emptyClickListener != null) {
            emptyView.setOnClickListener(emptyClickListener);
        }

        // if the first listener is set, pass it the empty view
        if (preInflateListener != null) {
            preInflateListener.onInflated(emptyView);
        }

        if (emptyLayoutId == R.layout.empty) {

            // check if custom empty text is needed
            if (emptyTextResId != 0) {
                ((TextView) emptyView.findViewById(R.id.empty_text)).setText(emptyTextResId);
            }

            // check if custom empty subtext is needed
            if (emptySubtextResId != 0) {
                ((TextView) emptyView.findViewById(R.id.empty_subtext)).setText(emptySubtextResId);
            }
        }

        if (postInflateListener != null) {
            postInflateListener.onInflated(emptyView);
        }

        // add views to container
        container.addView(emptyView);
        container.addView(progressView);

        // initial update
        updateVisibility();
    }
}
