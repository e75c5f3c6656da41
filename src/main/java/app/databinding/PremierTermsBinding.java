/*
 * View binding for the premier terms and conditions layout: inflate builds the tree from
 * view_premier_terms_and_conditions, and bind finds a ContentAssetView and a progress layout by
 * id. The progress layout is itself wrapped in a nested ProgressLayoutBinding, so this holder
 * exposes that binding instead of a bare view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;

public final class PremierTermsBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ContentAssetView contentAssetViewInfo;

  @NonNull
  public final ProgressLayoutBinding progressLayout;

  public PremierTermsBinding(@NonNull FrameLayout rootView,
      @NonNull ContentAssetView contentAssetViewInfo,
      @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.contentAssetViewInfo = contentAssetViewInfo;
    this.progressLayout = progressLayout;
  }

  @NonNull
  public static PremierTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached and added by hand, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_premier_terms_and_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremierTermsBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      // The content asset view is checked first, so it is reported if both views are missing.
      id = R.id.contentAssetViewInfo;
      ContentAssetView contentAssetViewInfo = rootView.findViewById(id);
      if (contentAssetViewInfo == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      // The included layout is found as a plain View and handed to ProgressLayoutBinding.bind,
      // which may throw its own missing-view error for views inside it.
      View progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      // The root is cast to FrameLayout, so a different root type throws ClassCastException.
      return new PremierTermsBinding((FrameLayout) rootView, contentAssetViewInfo,
          binding_progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
