/*
 * Inflates and binds the about view, which holds a header content asset view, an info content
 * asset view and an included progress layout. inflate always inflates unattached, so the parent
 * only supplies layout parameters. It adds the root itself when asked, then passes it to bind.
 * bind resolves each child by id, stops at the first missing one and throws with its resource
 * name. It wraps the progress layout in its own ProgressLayoutBinding.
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

public final class PremierAboutBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final ContentAssetView contentAssetViewHeader;
    @NonNull
    public final ContentAssetView contentAssetViewInfo;
    @NonNull
    public final ProgressLayoutBinding progressLayout;

    public PremierAboutBinding(@NonNull FrameLayout root, @NonNull ContentAssetView contentAssetViewHeader, @NonNull ContentAssetView contentAssetViewInfo, @NonNull ProgressLayoutBinding progressLayout) {
          this.root = root;
          this.contentAssetViewHeader = contentAssetViewHeader;
          this.contentAssetViewInfo = contentAssetViewInfo;
          this.progressLayout = progressLayout;
    }

    @NonNull
    public static PremierAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets its layout parameters apply to the root, while false leaves
        // attachment to the explicit addView below.
        View root = inflater.inflate(R.layout.view_premier_about, parent, false);
        if (attachToParent) {
                // With attachToParent true and a null parent, this call throws a
                // NullPointerException.
                parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PremierAboutBinding bind(@NonNull View rootView) {
          int id;
          missingId: {
                id = R.id.contentAssetViewHeader;
                ContentAssetView contentAssetViewHeader = rootView.findViewById(id);
                if (contentAssetViewHeader == null) {
                      break missingId;
                }

                id = R.id.contentAssetViewInfo;
                ContentAssetView contentAssetViewInfo = rootView.findViewById(id);
                if (contentAssetViewInfo == null) {
                      break missingId;
                }

                id = R.id.progress_layout;
                // Found as a plain View, then handed to ProgressLayoutBinding.bind. The result of
                // that call becomes the progressLayout field.
                View progressLayout = rootView.findViewById(id);
                if (progressLayout == null) {
                      break missingId;
                }
                ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

                // The cast throws ClassCastException unless the root is a FrameLayout.
                return new PremierAboutBinding((FrameLayout) rootView, contentAssetViewHeader,
                    contentAssetViewInfo, binding_progressLayout);
          }
          // id still holds the lookup that failed, so the message names that resource.
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
