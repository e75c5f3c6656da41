/*
 * Declares the typed handle for a terms layout with a zero-state view. It holds five views and two
 * child binding objects, all fixed by the constructor. It declares no variables or setters, so
 * after construction it only exposes these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.TermsAndPrivacy;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public abstract class TermsZeroStateBinding extends ViewDataBinding {
    public final AppBarBinding headerLayout;
    public final ContentAssetView contentAssetView;
    public final ZeroStateView zeroStateView;
    public final FrameLayout frameLayout;
    public final CheckboxGroupBinding toolbarLayout;
    public final NestedScrollView scrollView;
    public final TermsAndPrivacy termsAndPrivacy;

    /**
     * Fields are assigned by position. headerLayout and toolbarLayout have different binding
     * types, so the compiler rejects a swap of those two, but not a mix-up among views of the same
     * type.
     */
    public TermsZeroStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 AppBarBinding headerLayout, ContentAssetView contentAssetView,
                                 ZeroStateView zeroStateView, FrameLayout frameLayout,
                                 CheckboxGroupBinding toolbarLayout, NestedScrollView scrollView,
                                 TermsAndPrivacy termsAndPrivacy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.contentAssetView = contentAssetView;
        this.zeroStateView = zeroStateView;
        this.frameLayout = frameLayout;
        this.toolbarLayout = toolbarLayout;
        this.scrollView = scrollView;
        this.termsAndPrivacy = termsAndPrivacy;
    }

}
