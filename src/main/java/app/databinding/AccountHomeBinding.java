/*
 * Binds the account home screen to a ProfileMenuViewModel. The constructor places the layout's
 * views into the superclass fields, creates twelve click wrappers and requests a first full
 * rebind. executeBindings() reads login state and inbox data from the view model to set view
 * visibilities and the unread-count text. On a full rebind it also attaches the click listeners
 * and loads the content slot. Clicks come back through onPositionClicked(), whose case number
 * picks a navigation key, a login call or a logout call on the view model. The setters and the
 * binding pass share the view model reference and the dirty-flag word, which is guarded by
 * synchronized(this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;
import app.client.core.databinding.callback.ClickWrapper;
import app.home.profile.navigation.ProfileMenuViewModel;

/**
 * Implements ClickWrapper.ClickListener so that each wrapper built in the constructor reports back
 * to onPositionClicked() on this binding.
 */
public class AccountHomeBinding extends BasketContentBinding implements ClickWrapper.ClickListener {

    /**
     * No includes are passed to mapBindings. The app bar and bottom navigation includes are
     * instead bound by hand in the constructor from their id slots.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout resource ids to slots 17 to 24 of the array that mapBindings fills; the
     * constructor reads each of these slots.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * The layout root, taken from slot 0 and kept in this class.
     */
    public final RelativeLayout mboundView0;

    /**
     * Field numbers do not match the case numbers their wrappers carry. For example, mCallback9 is
     * built with 10, so a click on subtitleText runs the app_settings branch, and mCallback4
     * carries 1, the inbox branch, on headerLayout.
     */
    public final View.OnClickListener mCallback9;

    public final View.OnClickListener mCallback10;

    public final View.OnClickListener mCallback11;

    public final View.OnClickListener mCallback12;

    public final View.OnClickListener mCallback13;

    public final View.OnClickListener mCallback14;

    public final View.OnClickListener mCallback1;

    public final View.OnClickListener mCallback4;

    public final View.OnClickListener mCallback5;

    public final View.OnClickListener mCallback6;

    public final View.OnClickListener mCallback7;

    public final View.OnClickListener mCallback8;

    /**
     * Bit 1 marks a view model change and bit 2 a full rebind. invalidateAll() replaces the starting value
     * with 2 before any pass runs.
     */
    public long mDirtyFlags = -1L;

    static {
        // Slots 17 and 18 hold the roots of the app bar and bottom navigation includes, which the
        // constructor turns into child bindings.
        sViewsWithIds.put(R.id.app_bar, 17);
        sViewsWithIds.put(R.id.bottom_navigation, 18);
        sViewsWithIds.put(R.id.scroll_view, 19);
        sViewsWithIds.put(R.id.store_credit, 20);
        sViewsWithIds.put(R.id.store_credit_amount, 21);
        sViewsWithIds.put(R.id.inbox_label, 22);
        sViewsWithIds.put(R.id.pedometer_button, 23);
        sViewsWithIds.put(R.id.zero_state, 24);
    }

    public AccountHomeBinding(DataBindingComponent dataBindingComponent, View view) {
        // Asks for 25 slots, covering indices 0 to 24, which the delegating constructor reads.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 25, sIncludes, sViewsWithIds));
    }

    public AccountHomeBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Each slot is handed to the superclass in the order of its parameters. Slots 17 and 18
        // become AppBarBinding and BottomNavBinding only when mapBindings found that view;
        // otherwise null is passed in their place.
        super(dataBindingComponent, view, 0, (AppCompatTextView) objArr[9], objArr[17] != null ? AppBarBinding.bind((View) objArr[17]) : null, (AppCompatTextView) objArr[14], (ContentAssetView) objArr[2], objArr[18] != null ? BottomNavBinding.bind((View) objArr[18]) : null, (AppCompatTextView) objArr[11], (AppCompatTextView) objArr[15], (RelativeLayout) objArr[3], (AppCompatTextView) objArr[4], (AppCompatTextView) objArr[22], (LinearLayout) objArr[1], (LinearLayout) objArr[12], (LanvetroButton) objArr[13], (LanvetroButton) objArr[16], (AppCompatTextView) objArr[5], (AppCompatTextView) objArr[8], (AppCompatTextView) objArr[6], (RelativeLayout) objArr[23], (AppCompatTextView) objArr[7], (NestedScrollView) objArr[19], (RelativeLayout) objArr[20], (AppCompatTextView) objArr[21], (AppCompatTextView) objArr[10], (ZeroStateView) objArr[24]);
        // Clears the tags that mapBindings matched on each bound view, including the root at slot
        // 0.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.contentAsset.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.headerLayout.setTag(null);
        this.tertiaryText.setTag(null);
        this.contentLayout.setTag(null);
        this.actionLayout.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        RelativeLayout relativeLayout = (RelativeLayout) objArr[0];
        this.mboundView0 = relativeLayout;
        relativeLayout.setTag(null);
        this.priceText.setTag(null);
        this.quantityText.setTag(null);
        this.totalText.setTag(null);
        this.labelText.setTag(null);
        this.footerLabel.setTag(null);
        // Stores this binding as the root view's tag so the binding can be looked up from the
        // view.
        setRootTag(view);
        // Each wrapper gets this binding as its listener and a case number from 1 to 12, each
        // number used once, matching a branch of onPositionClicked().
        this.mCallback9 = new ClickWrapper(this, 10);
        this.mCallback5 = new ClickWrapper(this, 6);
        this.mCallback13 = new ClickWrapper(this, 2);
        this.mCallback7 = new ClickWrapper(this, 11);
        this.mCallback8 = new ClickWrapper(this, 7);
        this.mCallback10 = new ClickWrapper(this, 8);
        this.mCallback11 = new ClickWrapper(this, 4);
        this.mCallback14 = new ClickWrapper(this, 12);
        this.mCallback6 = new ClickWrapper(this, 3);
        this.mCallback1 = new ClickWrapper(this, 9);
        this.mCallback12 = new ClickWrapper(this, 5);
        this.mCallback4 = new ClickWrapper(this, 1);
        // Sets only the full-rebind bit, so the first pass both attaches the listeners and
        // computes the visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting rather than OR-ing is enough, because executeBindings() tests bit 2 inside both of its
            // masks (3 and 2).
            this.mDirtyFlags = 2;
        }
        // Schedules a binding pass; any flags set before it runs are handled together in that one
        // pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change is still waiting for executeBindings() to apply it.
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Each case copies mViewModel into a local once, so a click that arrives before a view model
     * is set does nothing. Case 9 calls onLoginClicked(), case 12 calls onLogoutRequested(false),
     * and the other cases pass a destination key to onNavigate(). Any other number falls to the
     * default and is ignored.
     */
    @Override
    public final void onPositionClicked(int i, View view) {
        boolean z = false;
        switch (i) {
            case 1:
                ProfileMenuViewModel profileMenuViewModel = this.mViewModel;
                if (profileMenuViewModel != null) {
                    z = true;
                }
                if (z) {
                    profileMenuViewModel.onNavigate("inbox");
                    return;
                }
                return;
            case 2:
                ProfileMenuViewModel profileMenuViewModel2 = this.mViewModel;
                if (profileMenuViewModel2 != null) {
                    z = true;
                }
                if (z) {
                    profileMenuViewModel2.onNavigate("orders");
                    return;
                }
                return;
            case 3:
                ProfileMenuViewModel profileMenuViewModel3 = this.mViewModel;
                if (profileMenuViewModel3 != null) {
                    z = true;
                }
                if (z) {
                    profileMenuViewModel3.onNavigate("pedometer");
                    return;
                }
                return;
            case 4:
                ProfileMenuViewModel profileMenuViewModel4 = this.mViewModel;
                if (profileMenuViewModel4 != null) {
                    z = true;
                }
                if (z) {
                    profileMenuViewModel4.onNavigate("details");
                    return;
                }
                return;
            case 5:
                ProfileMenuViewModel profileMenuViewModel5 = this.mViewModel;
                if (profileMenuViewModel5 != null) {
                    z = true;
                }
                if (z) {
                    profileMenuViewModel5.onNavigate("password");
                    return;
                }
                return;
            case 6:
                ProfileMenuViewModel profileMenuViewModel6 = this.mViewModel;
                if (profileMenuViewModel6 != null) {
                    z = true;
                }
                if (z) {
                    profileMenuViewModel6.onNavigate("address_book");
                    return;
                }
                return;
            case 7:
                ProfileMenuViewModel profileMenuViewModel7 = this.mViewModel;
                if (profileMenuViewModel7 != null) {
                    z = true;
                }
                if (z) {
                    profileMenuViewModel7.onNavigate("wallet");
                    return;
                }
                return;
            case 8:
                ProfileMenuViewModel profileMenuViewModel8 = this.mViewModel;
                if (profileMenuViewModel8 != null) {
                    z = true;
                }
                if (z) {
                    profileMenuViewModel8.onNavigate("contact_prefs");
                    return;
                }
                return;
            case 9:
                ProfileMenuViewModel profileMenuViewModel9 = this.mViewModel;
                if (profileMenuViewModel9 != null) {
                    z = true;
                }
                if (z) {
                    profileMenuViewModel9.onLoginClicked();
                    return;
                }
                return;
            case 10:
                ProfileMenuViewModel profileMenuViewModel10 = this.mViewModel;
                if (profileMenuViewModel10 != null) {
                    z = true;
                }
                if (z) {
                    profileMenuViewModel10.onNavigate("app_settings");
                    return;
                }
                return;
            case 11:
                ProfileMenuViewModel profileMenuViewModel11 = this.mViewModel;
                if (profileMenuViewModel11 != null) {
                    z = true;
                }
                if (z) {
                    profileMenuViewModel11.onNavigate("help_and_support");
                    return;
                }
                return;
            case 12:
                ProfileMenuViewModel profileMenuViewModel12 = this.mViewModel;
                if (profileMenuViewModel12 != null) {
                    z = true;
                }
                if (z) {
                    profileMenuViewModel12.onLogoutRequested(false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Always false, so no field change ever marks this binding dirty. Only setViewModel and
        // invalidateAll() trigger rebinds.
        return false;
    }

    /**
     * Sets only bit 1, so a new view model refreshes visibilities and the unread text but does not
     * re-attach listeners. That is enough because the click handler reads mViewModel at click
     * time.
     */
    @Override
    public void setViewModel(ProfileMenuViewModel profileMenuViewModel) {
        this.mViewModel = profileMenuViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies observers of this binding's property change before the rebind is scheduled.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        boolean z;
        long j;
        boolean z2;
        int i;
        int i2 = 0;
        int i3;
        int i4;
        int i5;
        long j3;
        long j4;
        synchronized (this) {
            // Takes a snapshot of the flags and clears them under the lock, so a setter called
            // during the pass marks bits for the next pass instead of losing them.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ProfileMenuViewModel profileMenuViewModel = this.mViewModel;
        String str2 = null;
        // Bit 1 marks a view model change, bit 2 a full rebind that also wires the click listeners.
        long j5 = j & 3;
        if (j5 != 0) {
            // With no view model the screen binds as logged out, with no inbox items and an unread
            // count of 0.
            if (profileMenuViewModel != null) {
                boolean isLoggedIn = profileMenuViewModel.isLoggedIn();
                i = profileMenuViewModel.getInboxUnreadCount();
                z = profileMenuViewModel.hasInboxItems();
                z2 = isLoggedIn;
            } else {
                z2 = false;
                z = false;
                i = 0;
            }
            if (j5 != 0) {
                if (z2) {
                    j3 = j | 8;
                    j4 = 128;
                } else {
                    j3 = j | 4;
                    j4 = 64;
                }
                j = j3 | j4;
            }
            if ((j & 3) != 0) {
                j |= z ? 32 : 16;
            }
            // 0 is View.VISIBLE and 8 is View.GONE. Example: logged in with 3 unread and items
            // present gives actionLayout 8, contentLayout and secondaryButton 0, headerLayout 0,
            // and tertiaryText showing "3".
            i5 = z2 ? 8 : 0;
            i4 = z2 ? 0 : 8;
            boolean z3 = i > 0;
            // A count of 0 still sets the text "0", but i3 then hides tertiaryText, so nothing
            // shows.
            str2 = String.valueOf(i);
            i2 = z ? 0 : 8;
            if ((j & 3) != 0) {
                j |= z3 ? 512 : 256;
            }
            i3 = z3 ? 0 : 8;
        } else {
            i3 = 0;
            i4 = 0;
            i5 = 0;
        }
        // Listener wiring and the slot load run only when bit 2 is set, which after construction
        // happens only through invalidateAll().
        if ((2 & j) != 0) {
            this.titleText.setOnClickListener(this.mCallback5);
            this.subtitleText.setOnClickListener(this.mCallback9);
            // Asks ContentAssetView to load the content slot keyed "app-profile-global" into
            // contentAsset.
            ContentAssetView.loadSlotFor(this.contentAsset, "app-profile-global");
            this.primaryText.setOnClickListener(this.mCallback10);
            this.secondaryText.setOnClickListener(this.mCallback7);
            this.headerLayout.setOnClickListener(this.mCallback4);
            this.primaryButton.setOnClickListener(this.mCallback1);
            this.secondaryButton.setOnClickListener(this.mCallback14);
            this.priceText.setOnClickListener(this.mCallback13);
            this.quantityText.setOnClickListener(this.mCallback12);
            this.totalText.setOnClickListener(this.mCallback6);
            this.labelText.setOnClickListener(this.mCallback11);
            this.footerLabel.setOnClickListener(this.mCallback8);
        }
        // Skipped when neither bit is set, so the zero defaults from the else branch are never
        // written to the views.
        if ((j & 3) != 0) {
            this.headerLayout.setVisibility(i2);
            // The unread count and the secondary button follow the same computed values: the
            // button shares contentLayout's login-driven visibility.
            TextViewBindingAdapter.setText(this.tertiaryText, str2);
            this.tertiaryText.setVisibility(i3);
            this.contentLayout.setVisibility(i4);
            this.actionLayout.setVisibility(i5);
            this.secondaryButton.setVisibility(i4);
        }
    }
}
