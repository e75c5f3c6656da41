/*
 * Gives typed, final references to the views of the view_click_and_collect_location_info layout.
 * Both inflate methods inflate without attaching, add the view to the parent only on request and
 * pass it to bind. bind looks up every required view by ID in a fixed order and throws an
 * exception naming the first missing ID. Otherwise it builds the binding with the root cast to
 * ConstraintLayout. The constructor only stores what it is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.coast.R;

public final class ViewClickAndCollectLocationInfoBinding {
  /**
   * Top-level view the binding was built from, returned by getRoot(); every other field was found
   * under it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView address;

  /**
   * Filled from the view with ID close_icon.
   */
  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final AppCompatTextView days;

  /**
   * Filled from the view with ID get_directions_button.
   */
  @NonNull
  public final LanvetroButton directionsButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView hoursTitle;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView openingTimes;

  @NonNull
  public final LanvetroButton selectLocationButton;

  @NonNull
  public final AppCompatTextView storeState;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Stores the arguments as given, without checks; bind is the path that guarantees none of them
   * is null.
   */
  public ViewClickAndCollectLocationInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView address, @NonNull AppCompatImageButton closeButton,
      @NonNull AppCompatTextView days, @NonNull LanvetroButton directionsButton,
      @NonNull Guideline guideline, @NonNull AppCompatTextView hoursTitle,
      @NonNull AppCompatImageView logo, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView openingTimes, @NonNull LanvetroButton selectLocationButton,
      @NonNull AppCompatTextView storeState, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.address = address;
    this.closeButton = closeButton;
    this.days = days;
    this.directionsButton = directionsButton;
    this.guideline = guideline;
    this.hoursTitle = hoursTitle;
    this.logo = logo;
    this.name = name;
    this.openingTimes = openingTimes;
    this.selectLocationButton = selectLocationButton;
    this.storeState = storeState;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewClickAndCollectLocationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes are not turned into LayoutParams until
    // the view is added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true it is dereferenced, so a null
   * parent throws a NullPointerException.
   */
  @NonNull
  public static ViewClickAndCollectLocationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root, which bind requires to be a
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.view_click_and_collect_location_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the listed order, so if both days and logo are missing, the exception names
   * days.
   */
  @NonNull
  public static ViewClickAndCollectLocationInfoBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.address;
      AppCompatTextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.close_icon;
      AppCompatImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.days;
      AppCompatTextView days = rootView.findViewById(id);
      if (days == null) {
        break missingId;
      }

      id = R.id.get_directions_button;
      LanvetroButton directionsButton = rootView.findViewById(id);
      if (directionsButton == null) {
        break missingId;
      }

      // A Guideline is looked up like any other view, so the layout must contain one with this ID
      // or binding fails.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.hours_title;
      AppCompatTextView hoursTitle = rootView.findViewById(id);
      if (hoursTitle == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.opening_times;
      AppCompatTextView openingTimes = rootView.findViewById(id);
      if (openingTimes == null) {
        break missingId;
      }

      id = R.id.select_location_button;
      LanvetroButton selectLocationButton = rootView.findViewById(id);
      if (selectLocationButton == null) {
        break missingId;
      }

      id = R.id.store_state;
      AppCompatTextView storeState = rootView.findViewById(id);
      if (storeState == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException, after all
      // lookups have passed.
      return new ViewClickAndCollectLocationInfoBinding((ConstraintLayout) rootView, address,
          closeButton, days, directionsButton, guideline, hoursTitle, logo, name, openingTimes,
          selectLocationButton, storeState, title);
    }
    // id still holds the ID whose lookup failed. getResourceName gives it in package:id/name form
    // and throws Resources.NotFoundException for an unknown ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
