/*
 * Abstract data-binding base for the pedometer screen that only holds final references to its
 * eighteen parts. Two of those parts, the app bar and the warning view, are nested bindings rather
 * than views. The constructor hands the component, root and local field count to ViewDataBinding,
 * then stores each argument in its same-named field. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.fragment_pedometer and cast the result to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentPedometerBinding extends ViewDataBinding {
    /**
     * This is a nested binding, not a view; reach the app bar's views through it.
     */
    @NonNull
    public final AppBarBinding appBar2;

    @NonNull
    public final AppCompatTextView challengeTimeLeft;

    @NonNull
    public final RecyclerView challengesRecycler;

    @NonNull
    public final TabLayout challengesTabLayout;

    @NonNull
    public final ConstraintLayout contentLayout2;

    @NonNull
    public final LanvetroButton leaveChallengeButton;

    @NonNull
    public final AppCompatImageView pedometerIcon;

    @NonNull
    public final ContentAssetView pedometerAsset;

    @NonNull
    public final NestedScrollView pedometerScrollView;

    @NonNull
    public final LinearLayout progressCenterInfo;

    @NonNull
    public final AppCompatTextView stepCount;

    @NonNull
    public final AppCompatTextView stepGoal;

    @NonNull
    public final CircularProgressIndicator stepProgressBar;

    @NonNull
    public final AppCompatTextView stepShare;

    @NonNull
    public final ViewSwitcher switcher;

    @NonNull
    public final AppCompatTextView textEmpty;

    /**
     * Also a nested binding. PedometerScreenBinding registers it as local field 0 and forwards
     * invalidation and the lifecycle owner to it.
     */
    @NonNull
    public final WarningViewBinding warningView;

    @NonNull
    public final ZeroStateView zeroStateView;

    /**
     * The arguments are positional and do not follow field order. challengeTimeLeft, stepCount,
     * stepGoal, stepShare and textEmpty are all AppCompatTextView, so swapping any two compiles
     * but binds the wrong view.
     */
    public FragmentPedometerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarBinding appBar2, AppCompatTextView challengeTimeLeft,
            RecyclerView challengesRecycler, TabLayout challengesTabLayout,
            LanvetroButton leaveChallengeButton, ContentAssetView pedometerAsset,
            ConstraintLayout contentLayout2, AppCompatImageView pedometerIcon,
            NestedScrollView pedometerScrollView, LinearLayout progressCenterInfo,
            AppCompatTextView stepCount, AppCompatTextView stepGoal,
            CircularProgressIndicator stepProgressBar, AppCompatTextView stepShare,
            ViewSwitcher switcher, AppCompatTextView textEmpty, WarningViewBinding warningView,
            ZeroStateView zeroStateView) {
        // _localFieldCount sizes the table of observed fields whose indexes onFieldChange receives
        // as localFieldId.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar2 = appBar2;
        this.challengeTimeLeft = challengeTimeLeft;
        this.challengesRecycler = challengesRecycler;
        this.challengesTabLayout = challengesTabLayout;
        this.leaveChallengeButton = leaveChallengeButton;
        this.pedometerAsset = pedometerAsset;
        this.contentLayout2 = contentLayout2;
        this.pedometerIcon = pedometerIcon;
        this.pedometerScrollView = pedometerScrollView;
        this.progressCenterInfo = progressCenterInfo;
        this.stepCount = stepCount;
        this.stepGoal = stepGoal;
        this.stepProgressBar = stepProgressBar;
        this.stepShare = stepShare;
        this.switcher = switcher;
        this.textEmpty = textEmpty;
        this.warningView = warningView;
        this.zeroStateView = zeroStateView;
    }

    @NonNull
    public static FragmentPedometerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil.getDefaultComponent() as the component. Use the four-argument form to pass one explicitly.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated; the three-argument overload above calls it with the default component.
     */
    @NonNull
    @Deprecated
    public static FragmentPedometerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The cast assumes the binding created for fragment_pedometer extends this class;
        // otherwise it throws ClassCastException.
        return (FragmentPedometerBinding) ViewDataBinding.inflateInternal(
                inflater, R.layout.fragment_pedometer, root, attachToRoot, component);
    }
}
