/*
 * View binding for R.layout.activity_home, whose root view is itself the fragment container.
 * bind() casts the root and passes it as both rootView and homeContainer, so the two fields are
 * the same object. inflate() inflates without attaching, adds the view to the parent when asked,
 * then binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import com.lanvetro.coast.R;

import java.util.Objects;

public final class HomeBinding {
    public final FragmentContainerView rootView;
    public final FragmentContainerView homeContainer;

    public HomeBinding(FragmentContainerView fragmentContainerView, FragmentContainerView fragmentContainerView2) {
        this.rootView = fragmentContainerView;
        this.homeContainer = fragmentContainerView2;
    }

    public static HomeBinding bind(View view) {
        // A null view fails here with the message "rootView" instead of failing at the cast.
        Objects.requireNonNull(view, "rootView");
        FragmentContainerView fragmentContainerView = (FragmentContainerView) view;
        return new HomeBinding(fragmentContainerView, fragmentContainerView);
    }

    public static HomeBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static HomeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflated unattached so that bind() always sees the layout root itself. With z true,
        // viewGroup must not be null, or addView throws.
        View inflate = layoutInflater.inflate(R.layout.activity_home, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public FragmentContainerView getRoot() {
        return this.rootView;
    }
}
