/*
 * View binding for the zoom screen layout fragment_zoom: inflate builds the tree, and bind finds
 * the back button, a ZoomageView image, a share button and a fourth image button by id. The
 * lookups run in a fixed order, and the first view not found is named in a NullPointerException.
 * The holder exposes the RelativeLayout root and the four views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.lanvetro.coast.R;
import com.jsibbold.zoomage.ZoomageView;

public final class ZoomFragmentBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton back;

  @NonNull
  public final ZoomageView image;

  @NonNull
  public final AppCompatImageButton share;

  @NonNull
  public final AppCompatImageButton veldeNix;

  public ZoomFragmentBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageButton back,
      @NonNull ZoomageView image, @NonNull AppCompatImageButton share,
      @NonNull AppCompatImageButton veldeNix) {
    this.rootView = rootView;
    this.back = back;
    this.image = image;
    this.share = share;
    this.veldeNix = veldeNix;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached and added by hand, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomFragmentBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // This is the same imported R class, written out in full.
      id = com.lanvetro.coast.R.id.image;
      ZoomageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.share;
      AppCompatImageButton share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      // The view with id visual_search is stored in the field veldeNix, so the id and the field
      // name do not match.
      id = R.id.visual_search;
      AppCompatImageButton veldeNix = rootView.findViewById(id);
      if (veldeNix == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a different root type throws ClassCastException.
      return new ZoomFragmentBinding((RelativeLayout) rootView, back, image, share, veldeNix);
    }
    // id still holds the last id tried, so the message names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
