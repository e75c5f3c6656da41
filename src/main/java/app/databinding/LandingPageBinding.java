/*
 * View binding for the landing page layout. inflate builds the tree from fragment_landing_page,
 * and bind finds the recycler and zero-state views by id and wraps them with the root FrameLayout.
 * bind throws if either view is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.coast.R;

public final class LandingPageBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ZeroStateView zeroState;

  public LandingPageBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recycler,
      @NonNull ZeroStateView zeroState) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.zeroState = zeroState;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached and added by hand, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandingPageBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      // Views are checked in this order, and the first one missing is the one reported.
      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.zero_state;
      ZeroStateView zeroState = rootView.findViewById(id);
      if (zeroState == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a different root type throws ClassCastException.
      return new LandingPageBinding((FrameLayout) rootView, recycler, zeroState);
    }
    // getResourceName gives the full package:type/name form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
