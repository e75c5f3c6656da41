/*
 * Collects the search screen's views into one holder. bind looks up the included app bar, camera
 * and gallery buttons, results recycler, button row and zero-state view by id, and throws naming
 * the first one absent. inflate inflates fragment_search unattached, optionally adds it to the
 * parent, then binds it. The root view also serves as searchLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.coast.R;
import com.google.android.material.button.MaterialButton;

public final class SearchFragmentBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Binding of the included app bar layout rather than a view.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final MaterialButton searchCameraButton;

  @NonNull
  public final MaterialButton searchGalleryButton;

  @NonNull
  public final RecyclerView searchRecycler;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final LinearLayout veldeNixButtons;

  @NonNull
  public final ZeroStateView zeroStateView;

  public SearchFragmentBinding(@NonNull RelativeLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull MaterialButton searchCameraButton, @NonNull MaterialButton searchGalleryButton,
      @NonNull RecyclerView searchRecycler, @NonNull RelativeLayout searchLayout,
      @NonNull LinearLayout veldeNixButtons, @NonNull ZeroStateView zeroStateView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.searchCameraButton = searchCameraButton;
    this.searchGalleryButton = searchGalleryButton;
    this.searchRecycler = searchRecycler;
    this.searchLayout = searchLayout;
    this.veldeNixButtons = veldeNixButtons;
    this.zeroStateView = zeroStateView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View appBar;
      id = R.id.app_bar;
      appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // The include is bound before the remaining lookups. AppBarBinding.bind therefore runs, and
      // may throw its own error, even when a later view is missing.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.search_camera_button;
      MaterialButton searchCameraButton = rootView.findViewById(id);
      if (searchCameraButton == null) {
        break missingId;
      }

      id = R.id.search_gallery_button;
      MaterialButton searchGalleryButton = rootView.findViewById(id);
      if (searchGalleryButton == null) {
        break missingId;
      }

      id = R.id.search_recycler;
      RecyclerView searchRecycler = rootView.findViewById(id);
      if (searchRecycler == null) {
        break missingId;
      }

      // searchLayout is the root itself, so no lookup or id update is needed, and rootView and
      // searchLayout hold the same object. A root that is not a RelativeLayout fails this cast.
      RelativeLayout searchLayout = (RelativeLayout) rootView;

      id = R.id.search_visual_search_buttons;
      // The field name differs from the id search_visual_search_buttons; the id is what must exist
      // in the layout.
      LinearLayout veldeNixButtons = rootView.findViewById(id);
      if (veldeNixButtons == null) {
        break missingId;
      }

      id = R.id.search_zero_state_view;
      ZeroStateView zeroStateView = rootView.findViewById(id);
      if (zeroStateView == null) {
        break missingId;
      }

      return new SearchFragmentBinding((RelativeLayout) rootView, binding_appBar,
          searchCameraButton, searchGalleryButton, searchRecycler, searchLayout,
          veldeNixButtons, zeroStateView);
    }
    // Only reached by a break, so id is the last one assigned, for example R.id.search_recycler
    // when the recycler is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
