package com.lanvetro.app.home;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Expects behavior to be set to a view, inside a CoordinatorLayout with a
 * NestedScroll target.
 * <p/>
 * Determines the scroll direction when onNestedPreScroll, onNestedScroll and onNestedFling
 * are called and passes it on to the abstract methods.
 */
public abstract class VerticalScrollingBehavior extends CoordinatorLayout.Behavior {

    /**
     * Unconsumed vertical scroll accumulated since the last change of direction
     */
    public int unconsumedScrollY = 0;
    /**
     * Pre-scroll distance accumulated since the last change of direction
     */
    public int consumedScrollY = 0;
    /**
     * Direction of the unconsumed scroll: 1 for positive dy, -1 for negative dy
     */
    public int unconsumedScrollDirection = 0;
    /**
     * Direction of the pre-scroll or fling: 1 for positive, -1 for negative
     */
    public int scrollDirection = 0;

    public VerticalScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollingBehavior() {
    }

    /**
     * The accumulators are not reset here, so sums and directions carry over into the next gesture
     * until a reversal resets them.
     */
    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, View view, WindowInsetsCompat insets) {
        return super.onApplyWindowInsets(coordinatorLayout, view, insets);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        // The super result is ignored, and the subclass decides the return value. A velocity of
        // exactly zero counts as direction -1.
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        scrollDirection = velocityY > 0 ? 1 : -1;
        return onDirectionalNestedFling(coordinatorLayout, child, target, velocityX, velocityY, scrollDirection);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Resets only on a reversal against a non-zero sum. For example, sum 30 then dy -5 resets
        // to 0, sets direction -1, and leaves the sum at -5. While the sum is 0 the direction is
        // not updated, so it starts at 0 until the first reversal.
        if (dy > 0 && consumedScrollY < 0 || dy < 0 && consumedScrollY > 0) {
            consumedScrollY = 0;
            scrollDirection = dy > 0 ? 1 : -1;
        }

        consumedScrollY += dy;
        // scrollDirection is the pre-scroll or fling direction, which a fling can also change, not
        // the direction of this dy alone.
        onDirectionalNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, scrollDirection);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Same reversal rule as the pre-scroll sum, applied to unconsumed scroll. With a zero sum,
        // unconsumedScrollDirection keeps its previous value.
        if (dyUnconsumed > 0 && unconsumedScrollY < 0 || dyUnconsumed < 0 && unconsumedScrollY > 0) {
            unconsumedScrollY = 0;
            unconsumedScrollDirection = dyUnconsumed > 0 ? 1 : -1;
        }

        unconsumedScrollY += dyUnconsumed;
        // Passes dyConsumed as currentOverScroll and the accumulated unconsumed sum as
        // totalOverScroll.
        onUnconsumedNestedVerticalScroll(coordinatorLayout, child, unconsumedScrollDirection, dyConsumed, unconsumedScrollY);
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        // Claims any nested scroll with a vertical axis. Horizontal-only scrolls never reach the
        // callbacks above.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout coordinatorLayout, View child) {
        return super.onSaveInstanceState(coordinatorLayout, child);
    }

    /**
     * Child of coordinator layout is consuming nested scroll
     */
    public abstract void onDirectionalNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int scrollDirection);

    /**
     * Child of coordinator layout receives a nested fling
     */
    public abstract boolean onDirectionalNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, int scrollDirection);

    /**
     * Child of coordinator layout is not consuming nested scroll
     */
    public abstract void onUnconsumedNestedVerticalScroll(CoordinatorLayout coordinatorLayout, View child, int scrollDirection, int currentOverScroll, int totalOverScroll);
}
