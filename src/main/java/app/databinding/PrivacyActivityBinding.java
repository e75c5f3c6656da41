/*
 * Inflates and binds the privacy screen: a coordinator root holding an app bar, a toolbar and two
 * content asset views. The one-argument inflate passes no parent and no attachment. The
 * three-argument form inflates unattached, adds the root to the parent when asked, then calls
 * bind. bind fetches the four children by id in order and throws naming the first missing one.
 * Otherwise it casts the root to CoordinatorLayout and builds the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A view binding class for the activity_privacy.xml layout file.
 */
public final class PrivacyActivityBinding {
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ContentAssetView contentAssetPrivacy;
    @NonNull
    public final ContentAssetView contentSlotPrivacy;
    @NonNull
    public final Toolbar toolbar;

    public PrivacyActivityBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appBar, @NonNull ContentAssetView contentAssetPrivacy, @NonNull ContentAssetView contentSlotPrivacy, @NonNull Toolbar toolbar) {
          this.root = root;
          this.appBar = appBar;
          this.contentAssetPrivacy = contentAssetPrivacy;
          this.contentSlotPrivacy = contentSlotPrivacy;
          this.toolbar = toolbar;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static PrivacyActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes are not resolved against a container, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrivacyActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding afterwards means bind always receives the inflated root
        // itself, whether or not the caller attaches it.
        View root = inflater.inflate(R.layout.activity_privacy, parent, false);
        if (attachToParent) {
                // A null parent combined with attachToParent true throws a NullPointerException
                // here.
                parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrivacyActivityBinding bind(@NonNull View rootView) {
          int id;
          missingId: {
                // Each id is assigned before its lookup, so the error path after the block can
                // report the one that failed.
                id = R.id.app_bar;
                AppBarLayout appBar = rootView.findViewById(id);
                if (appBar == null) {
                      break missingId;
                }

                id = R.id.content_asset_privacy;
                ContentAssetView contentAssetPrivacy = rootView.findViewById(id);
                if (contentAssetPrivacy == null) {
                      break missingId;
                }

                id = R.id.content_slot_privacy;
                ContentAssetView contentSlotPrivacy = rootView.findViewById(id);
                if (contentSlotPrivacy == null) {
                      break missingId;
                }

                id = R.id.toolbar;
                Toolbar toolbar = rootView.findViewById(id);
                if (toolbar == null) {
                      break missingId;
                }

                // The cast throws ClassCastException unless the root is a CoordinatorLayout.
                return new PrivacyActivityBinding((CoordinatorLayout) rootView, appBar,
                    contentAssetPrivacy, contentSlotPrivacy, toolbar);
          }
          // getResourceName turns the failed id into its full package:type/entry name for the
          // message.
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
