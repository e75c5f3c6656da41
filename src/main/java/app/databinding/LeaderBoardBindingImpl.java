/*
 * Binds a leaderboard screen to one customer's rank, step count, name and initials, and to a title
 * string. Each setter owns one dirty bit: 0x1 for the customer and 0x2 for the title.
 * invalidateAll sets 0x4, which both masks in executeBindings include. executeBindings takes and
 * clears the bits under the lock and updates only the views whose inputs changed, so changing the
 * title leaves the customer fields alone and the reverse. The app bar is an included layout, bound
 * through AppBarBinding.bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.coast.R;
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer;

public class LeaderBoardBindingImpl extends LeaderBoardBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // The values are bindings-array slots 7 to 18 for views found by id; slots 0 to 6 are read
        // directly in the constructor.
        VIEWS_WITH_IDS.put(R.id.app_bar, 7);
        VIEWS_WITH_IDS.put(R.id.rank_info, 8);
        VIEWS_WITH_IDS.put(R.id.current_rank_label, 9);
        VIEWS_WITH_IDS.put(R.id.current_rank_div, 10);
        VIEWS_WITH_IDS.put(R.id.total_steps_label, 11);
        VIEWS_WITH_IDS.put(R.id.total_steps_div, 12);
        VIEWS_WITH_IDS.put(R.id.days_remaining_label, 13);
        VIEWS_WITH_IDS.put(R.id.ranking_layout, 14);
        VIEWS_WITH_IDS.put(R.id.ranking, 15);
        VIEWS_WITH_IDS.put(R.id.ranking_stat, 16);
        VIEWS_WITH_IDS.put(R.id.leader_board_rankings, 17);
        VIEWS_WITH_IDS.put(R.id.zero_state, 18);
    }

    public final FrameLayout container;
    public final LinearLayout footer;
    public long mDirtyFlags;

    public LeaderBoardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 19 is the bindings array size, covering slots 0 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, INCLUDES, VIEWS_WITH_IDS));
    }

    public LeaderBoardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If slot 7 is empty, the app bar binding is passed as null instead of calling bind on a
        // missing view.
        super(bindingComponent, root, 0, bindings[7] != null ? AppBarBinding.bind((View) bindings[7]) : null,
            (AppCompatTextView) bindings[4], (View) bindings[10], (AppCompatTextView) bindings[9],
            (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[3],
            (RecyclerView) bindings[17], (AppCompatTextView) bindings[2], (LinearLayout) bindings[8],
            (AppCompatTextView) bindings[15], (ConstraintLayout) bindings[14],
            (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[5],
            (View) bindings[12], (AppCompatTextView) bindings[11],
            (ZeroStateView) bindings[18]);
        // The all-ones value is replaced by invalidateAll at the end of the constructor.
        this.mDirtyFlags = -1;
        this.rankText.setTag(null);
        this.avatarText.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.footer = (LinearLayout) bindings[1];
        this.footer.setTag(null);
        this.nameText.setTag(null);
        this.stepsText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the bit for everything, and it falls in both the 0x5 and the 0x6 masks, so a
            // full invalidate refreshes every view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setCustomer(LeaderBoardCustomer Customer) {
        this.mCustomer = Customer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 10 is the property id reported to listeners for the customer.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 11 is the property id reported to listeners for the title.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Swapping under the lock keeps bits set by a setter during this pass for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String stringRankNameInitialsGetRank = null;
        Integer ranking = null;
        Long androidxDatabindingViewDataBindingSafeUnboxLeaderBoardCustomerSteps = null;
        String title = this.mTitle;
        LeaderBoardCustomer leaderBoardCustomer = this.mCustomer;
        String stringRankNameInitialsGetRank1 = null;

        String initials = null;
        String name = null;
        // Mask 0x5 is the customer bit or the invalidate-all bit. With a null customer, name and
        // initials become null, but rank and steps still show "0" because safeUnbox turns null
        // into 0.
        if ((dirtyFlags & 0x5L) != 0) {
            if (leaderBoardCustomer != null) {
                // read leaderBoardCustomer.getSteps()
                androidxDatabindingViewDataBindingSafeUnboxLeaderBoardCustomerSteps = leaderBoardCustomer.getSteps();
                // read leaderBoardCustomer.initials()
                initials = leaderBoardCustomer.initials();
                // read leaderBoardCustomer.getRank()
                ranking = leaderBoardCustomer.getRank();
                // read leaderBoardCustomer.customerName()
                name = leaderBoardCustomer.customerName();
            }
            // For example, a rank of 12 becomes the text "12".
            stringRankNameInitialsGetRank = String.valueOf(safeUnbox(ranking));
            // Steps is a Long, so for example 10500 becomes "10500", and null becomes "0".
            stringRankNameInitialsGetRank1 = String.valueOf(safeUnbox(androidxDatabindingViewDataBindingSafeUnboxLeaderBoardCustomerSteps));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.rankText, stringRankNameInitialsGetRank);
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.avatarText, initials);
            TextViewBindingAdapter.setText(this.stepsText, stringRankNameInitialsGetRank1);
        }
        // Mask 0x6 is the title bit or the invalidate-all bit, so setting only the customer leaves
        // the title text untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
}
