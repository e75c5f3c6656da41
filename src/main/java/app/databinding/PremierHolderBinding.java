/*
 * View binding for R.layout.activity_holder_premier: a FrameLayout root holding a fragment
 * container and a toolbar. bind() looks up both children by id and throws if either is missing.
 * inflate() inflates without attaching, adds the view to the parent when asked, and then binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;

import com.lanvetro.coast.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class PremierHolderBinding {
    public final FragmentContainerView premierHolderContainer;
    public final FrameLayout rootView;
    public final MaterialToolbar toolbar;

    public PremierHolderBinding(FrameLayout frameLayout, FragmentContainerView fragmentContainerView, MaterialToolbar materialToolbar) {
        this.rootView = frameLayout;
        this.premierHolderContainer = fragmentContainerView;
        this.toolbar = materialToolbar;
    }

    public static PremierHolderBinding bind(View view) {
        // i tracks the id being looked up, so the exception names the first missing view. For
        // example, with the container found but no toolbar, the message names the toolbar's
        // resource.
        int i = R.id.premier_holder_container;
        FragmentContainerView fragmentContainerView = (FragmentContainerView) view.findViewById(R.id.premier_holder_container);
        if (fragmentContainerView != null) {
            i = R.id.toolbar;
            MaterialToolbar materialToolbar = (MaterialToolbar) view.findViewById(R.id.toolbar);
            if (materialToolbar != null) {
                // The root is cast to FrameLayout, so a root of another type throws
                // ClassCastException.
                return new PremierHolderBinding((FrameLayout) view, fragmentContainerView, materialToolbar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static PremierHolderBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static PremierHolderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // With z true, viewGroup must not be null, or addView throws.
        View inflate = layoutInflater.inflate(R.layout.activity_holder_premier, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }
}
