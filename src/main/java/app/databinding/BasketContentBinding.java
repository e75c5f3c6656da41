/*
 * Abstract data-binding holder for a layout with text views, two buttons, several containers, a
 * scroll view, a zero-state view and two included layouts. Its constructor passes the first three
 * arguments to ViewDataBinding and stores the rest in final public fields, so the references never
 * change after construction. The one mutable field holds the ProfileMenuViewModel. Concrete
 * subclasses implement setViewModel to connect that model to the views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.home.profile.navigation.ProfileMenuViewModel;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public abstract class BasketContentBinding extends ViewDataBinding {
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final ContentAssetView contentAsset;
    public final AppCompatTextView primaryText;
    public final AppCompatTextView secondaryText;
    public final AppCompatTextView tertiaryText;
    public final AppCompatTextView quaternaryText;
    public final LanvetroButton primaryButton;
    public final LanvetroButton secondaryButton;
    public final AppCompatTextView priceText;
    public final AppCompatTextView quantityText;
    public final AppCompatTextView totalText;
    public final RelativeLayout totalLayout;
    public final AppCompatTextView labelText;
    public final NestedScrollView scrollView;
    public final RelativeLayout overlayLayout;
    public final AppCompatTextView footerText;
    public final AppCompatTextView footerLabel;
    /**
     * The only non-final field. Nothing in this class assigns it, so it stays null unless subclass
     * code sets it.
     */
    public ProfileMenuViewModel mViewModel;
    /**
     * This field and footerPanel hold bindings of included layouts rather than views, so their
     * children are reached through those nested binding objects.
     */
    public final AppBarBinding loyaltyPanel;
    public final BottomNavBinding footerPanel;
    public final RelativeLayout headerLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout actionLayout;
    public final ZeroStateView zeroState;

    /**
     * Parameters do not follow field declaration order: after the three superclass arguments, the
     * app-bar binding is second and the scroll view is twenty-second. Only the assignments below
     * decide which argument ends up in which field. Swapping two same-typed arguments at a call
     * site would compile and quietly bind the wrong views.
     */
    public BasketContentBinding(Object obj, View view, int i2, AppCompatTextView appCompatTextView, AppBarBinding appBarBinding, AppCompatTextView appCompatTextView2, ContentAssetView contentAssetView, BottomNavBinding bottomNavBinding, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView5, AppCompatTextView appCompatTextView6, LinearLayout linearLayout, LinearLayout linearLayout2, LanvetroButton lanvetroButton, LanvetroButton lanvetroButton2, AppCompatTextView appCompatTextView7, AppCompatTextView appCompatTextView8, AppCompatTextView appCompatTextView9, RelativeLayout relativeLayout2, AppCompatTextView appCompatTextView10, NestedScrollView nestedScrollView, RelativeLayout relativeLayout3, AppCompatTextView appCompatTextView11, AppCompatTextView appCompatTextView12, ZeroStateView zeroStateView) {
        // ViewDataBinding receives the binding component, the root view and its count of
        // observable local fields.
        super(obj, view, i2);
        this.titleText = appCompatTextView;
        this.loyaltyPanel = appBarBinding;
        this.subtitleText = appCompatTextView2;
        this.contentAsset = contentAssetView;
        this.footerPanel = bottomNavBinding;
        this.primaryText = appCompatTextView3;
        this.secondaryText = appCompatTextView4;
        this.headerLayout = relativeLayout;
        this.tertiaryText = appCompatTextView5;
        this.quaternaryText = appCompatTextView6;
        this.contentLayout = linearLayout;
        this.actionLayout = linearLayout2;
        this.primaryButton = lanvetroButton;
        this.secondaryButton = lanvetroButton2;
        this.priceText = appCompatTextView7;
        this.quantityText = appCompatTextView8;
        this.totalText = appCompatTextView9;
        this.totalLayout = relativeLayout2;
        this.labelText = appCompatTextView10;
        this.scrollView = nestedScrollView;
        this.overlayLayout = relativeLayout3;
        this.footerText = appCompatTextView11;
        this.footerLabel = appCompatTextView12;
        this.zeroState = zeroStateView;
    }

    /**
     * Abstract, so each concrete binding decides how the model reaches the views.
     */
    public abstract void setViewModel(ProfileMenuViewModel profileMenuViewModel);
}
