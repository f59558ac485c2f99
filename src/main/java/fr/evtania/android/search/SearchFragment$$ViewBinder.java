/*
 * Binds the search screen's views into a SearchFragment and wires checkbox events back into it.
 * Each bound field is looked up by id in the source view and cast to the type the field declares.
 * Five compound buttons also get a checked-change listener: the nearby switch forwards to
 * onLocationNearbyChanged, and four service-type boxes forward to onServiceTypeChanged. unbind
 * clears the same fields so the fragment stops holding its views.
 */
package fr.evtania.android.search;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import fr.evtania.android.R;

/**
 * Generic over T so the same binder also serves subclasses of SearchFragment, since it only
 * touches fields and methods SearchFragment declares.
 */
public class SearchFragment$$ViewBinder<T extends fr.evtania.android.search.SearchFragment> implements ViewBinder<T> {
  /**
   * The required lookups use description strings that name the field, and the method when one is
   * wired, so an error on a missing or wrongly typed view says which field it was meant for.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The found view is kept in a local because it is needed twice, once cast into the field and
    // once to attach the listener.
    view = finder.findRequiredView(source, R.id.location_nearby, "field 'locationNearby' and method 'onLocationNearbyChanged'");
    // Cast to the field's declared type, a SwitchCompat, which is a CompoundButton, so the cast on
    // the next statement holds.
    target.locationNearby = finder.castView(view, R.id.location_nearby, "field 'locationNearby'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Both the button and its new state are passed through unchanged; target is final so the
          // anonymous listener can capture it.
          target.onLocationNearbyChanged(p0, p1);
        }
      });
    // Views with no event handler are found and cast in one expression, with no local kept.
    target.locationNearbyBlock = finder.castView(finder.findRequiredView(source, R.id.block_location_nearby, "field 'locationNearbyBlock'"), R.id.block_location_nearby, "field 'locationNearbyBlock'");
    target.withParentReviewsOnly = finder.castView(finder.findRequiredView(source, R.id.with_parent_reviews_only, "field 'withParentReviewsOnly'"), R.id.with_parent_reviews_only, "field 'withParentReviewsOnly'");
    target.certifiedOnly = finder.castView(finder.findRequiredView(source, R.id.certified_only, "field 'certifiedOnly'"), R.id.certified_only, "field 'certifiedOnly'");
    target.withVehicleOnly = finder.castView(finder.findRequiredView(source, R.id.with_vehicle_only, "field 'withVehicleOnly'"), R.id.with_vehicle_only, "field 'withVehicleOnly'");
    target.searchedUserTypeTitle = finder.castView(finder.findRequiredView(source, R.id.title_searched_user_type, "field 'searchedUserTypeTitle'"), R.id.title_searched_user_type, "field 'searchedUserTypeTitle'");
    target.searchedUserTypeSpinner = finder.castView(finder.findRequiredView(source, R.id.searched_user_type, "field 'searchedUserTypeSpinner'"), R.id.searched_user_type, "field 'searchedUserTypeSpinner'");
    target.serviceTypeTitle = finder.castView(finder.findRequiredView(source, R.id.title_service_type, "field 'serviceTypeTitle'"), R.id.title_service_type, "field 'serviceTypeTitle'");
    target.serviceTypeBlock = finder.castView(finder.findRequiredView(source, R.id.service_type, "field 'serviceTypeBlock'"), R.id.service_type, "field 'serviceTypeBlock'");
    target.withParentReviewsOnlyBlock = finder.castView(finder.findRequiredView(source, R.id.block_with_parent_reviews_only, "field 'withParentReviewsOnlyBlock'"), R.id.block_with_parent_reviews_only, "field 'withParentReviewsOnlyBlock'");
    target.withVehicleOnlyBlock = finder.castView(finder.findRequiredView(source, R.id.block_with_vehicle_only, "field 'withVehicleOnlyBlock'"), R.id.block_with_vehicle_only, "field 'withVehicleOnlyBlock'");
    target.daySlotsTitle = finder.castView(finder.findRequiredView(source, R.id.title_day_slots, "field 'daySlotsTitle'"), R.id.title_day_slots, "field 'daySlotsTitle'");
    // The next view kept in a local for a listener; the babysitter, childminder, au pair and
    // shared custody boxes all share onServiceTypeChanged.
    view = finder.findRequiredView(source, R.id.service_type_babysitter, "field 'serviceTypeBabysitter' and method 'onServiceTypeChanged'");
    target.serviceTypeBabysitter = finder.castView(view, R.id.service_type_babysitter, "field 'serviceTypeBabysitter'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // The handler receives the button itself, which lets it tell by id which service type
          // changed.
          target.onServiceTypeChanged(p0, p1);
        }
      });
    // Parental auxiliary is bound without a listener, so checking it runs no exclusion logic in
    // onServiceTypeChanged.
    target.serviceTypeParentalAuxiliary = finder.castView(finder.findRequiredView(source, R.id.service_type_parental_auxiliary, "field 'serviceTypeParentalAuxiliary'"), R.id.service_type_parental_auxiliary, "field 'serviceTypeParentalAuxiliary'");
    view = finder.findRequiredView(source, R.id.service_type_childminder, "field 'serviceTypeChildMinder' and method 'onServiceTypeChanged'");
    target.serviceTypeChildMinder = finder.castView(view, R.id.service_type_childminder, "field 'serviceTypeChildMinder'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onServiceTypeChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.service_type_au_pair, "field 'serviceTypeAuPair' and method 'onServiceTypeChanged'");
    target.serviceTypeAuPair = finder.castView(view, R.id.service_type_au_pair, "field 'serviceTypeAuPair'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onServiceTypeChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.service_type_shared_custody, "field 'serviceTypeSharedCustody' and method 'onServiceTypeChanged'");
    target.serviceTypeSharedCustody = finder.castView(view, R.id.service_type_shared_custody, "field 'serviceTypeSharedCustody'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onServiceTypeChanged(p0, p1);
        }
      });
    // The last four views (radius seek bar, address field, radius label, days container) need no
    // listener.
    target.areaRadiusPicker = finder.castView(finder.findRequiredView(source, R.id.area_radius_picker, "field 'areaRadiusPicker'"), R.id.area_radius_picker, "field 'areaRadiusPicker'");
    target.locationAddress = finder.castView(finder.findRequiredView(source, R.id.location_address, "field 'locationAddress'"), R.id.location_address, "field 'locationAddress'");
    target.areaRadius = finder.castView(finder.findRequiredView(source, R.id.area_radius, "field 'areaRadius'"), R.id.area_radius, "field 'areaRadius'");
    target.daysContainer = finder.castView(finder.findRequiredView(source, R.id.days, "field 'daysContainer'"), R.id.days, "field 'daysContainer'");
  }

  /**
   * Only the fields are nulled; listeners set in bind stay attached to the views, which the
   * fragment no longer references.
   */
  @Override public void unbind(T target) {
    target.locationNearby = null;
    target.locationNearbyBlock = null;
    target.withParentReviewsOnly = null;
    target.certifiedOnly = null;
    target.withVehicleOnly = null;
    target.searchedUserTypeTitle = null;
    target.searchedUserTypeSpinner = null;
    target.serviceTypeTitle = null;
    target.serviceTypeBlock = null;
    target.withParentReviewsOnlyBlock = null;
    target.withVehicleOnlyBlock = null;
    target.daySlotsTitle = null;
    target.serviceTypeBabysitter = null;
    target.serviceTypeParentalAuxiliary = null;
    target.serviceTypeChildMinder = null;
    target.serviceTypeAuPair = null;
    target.serviceTypeSharedCustody = null;
    target.areaRadiusPicker = null;
    target.locationAddress = null;
    target.areaRadius = null;
    target.daysContainer = null;
  }
}
