/*
 * Declares the binding for one leaderboard row: the root ConstraintLayout, the name, rank and
 * step-count text views, and the LeaderBoardCustomer the row shows. setCustomer is abstract and is
 * left to the concrete class. inflate uses the default binding component, and inflateInternal has
 * ViewDataBinding inflate item_leader_board into the given parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer;

public abstract class LeaderBoardItemBinding extends ViewDataBinding {

    /**
     * Customer shown by this row; the concrete setCustomer assigns it and marks it dirty.
     */
    public LeaderBoardCustomer mCustomer;

    public final ConstraintLayout layout;

    public final AppCompatTextView nameText;

    public final AppCompatTextView rankText;

    public final AppCompatTextView stepCountText;

    /**
     * The argument order is name, rank, layout, step count; LeaderBoardItemBindingImpl fills these
     * from slots 2, 1, 0 and 3.
     */
    public LeaderBoardItemBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatTextView nameText,
            AppCompatTextView rankText,
            ConstraintLayout layout,
            AppCompatTextView stepCountText) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.rankText = rankText;
        this.layout = layout;
        this.stepCountText = stepCountText;
    }

    @NonNull
    public static LeaderBoardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setCustomer(@Nullable LeaderBoardCustomer customer);

    @NonNull
    @Deprecated
    public static LeaderBoardItemBinding inflateInternal(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LeaderBoardItemBinding>inflateInternal(inflater, com.lanvetro.coast.R.layout.item_leader_board, root, attachToRoot, component);
    }
}
