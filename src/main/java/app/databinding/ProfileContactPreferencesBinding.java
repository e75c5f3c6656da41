/*
 * Concrete binding for fragment_profile_contact_preferences. It finds the views of
 * TermsZeroStateBinding: the app bar by id through AppBarBinding.bind, the content asset by its
 * binding tag, the included toggles by their include tag wrapped in NotifyPreferencesBindingImpl,
 * and the rest by id. No expressions are bound, so every rebinding hook is a no-op.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.lanvetro.app.views.TermsAndPrivacy;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;

/**
 * The binding DataBinderMapperImpl builds for fragment_profile_contact_preferences: the views of
 * TermsZeroStateBinding, with the included toggles (global_contact_prefs_elements) bound through
 * their own binding. The layout binds no expressions.
 */
public class ProfileContactPreferencesBinding extends TermsZeroStateBinding {

    public ProfileContactPreferencesBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields. The include tag "layout/global_contact_prefs_elements_0" is how
        // the included root is found, and the nested binding is built on it with the same
        // component.
        super(bindingComponent, root, 0,
                AppBarBinding.bind(root.findViewById(R.id.app_bar)),
                (ContentAssetView) root.findViewWithTag("binding_1"),
                (ZeroStateView) root.findViewById(R.id.zero_state),
                (FrameLayout) root.findViewById(R.id.frame_layout),
                new NotifyPreferencesBindingImpl(bindingComponent, root.findViewWithTag("layout/global_contact_prefs_elements_0")),
                (NestedScrollView) root.findViewById(R.id.scroll_view),
                (TermsAndPrivacy) root.findViewById(R.id.terms_and_privacy));
        // Marks the root with this binding so later lookups of the view's binding find this
        // object.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false; this layout has no expressions, so executePendingBindings has nothing to
        // do at this level.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
