/*
 * Wraps an inflated or existing activity_holder view, casting its root to LinearLayout and looking
 * up the toolbar and the nav host container once, at construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.lanvetro.coast.R;

/**
 * View binding of activity_holder (ProfileSectionHolderActivity): the toolbar and the nav host
 * container profile_holder_container.
 */
public final class ActivityHolderBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final FragmentContainerView profileHolderContainer;

    private ActivityHolderBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.profileHolderContainer = rootView.findViewById(R.id.profile_holder_container);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the root is detached and has no
        // parent layout params until the caller sets it as the content view.
        return bind(inflater.inflate(R.layout.activity_holder, null, false));
    }

    @NonNull
    public static ActivityHolderBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the given view is not a LinearLayout; nothing else
        // is checked.
        return new ActivityHolderBinding((LinearLayout) rootView);
    }
}
