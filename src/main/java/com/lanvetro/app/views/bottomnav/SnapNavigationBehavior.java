/*
 * Slides a bottom navigation child inside a CoordinatorLayout. Nested scrolls and flings feed
 * snap, which moves the child down by its own height or back to 0 and fades a content view found
 * by id. Any Snackbar sibling becomes a dependency whose layout is offset so it sits above the
 * child. The flags hidden, snapEnabled, offsetApplied and snackbarActive are shared by the scroll
 * path, the snackbar callbacks and the inner offset handlers. Content fading only works after
 * onLayoutChild has resolved parentView and contentView, and each layout pass re-derives
 * snapEnabled from scrollLocked.
 */
package com.lanvetro.app.views.bottomnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lanvetro.app.home.VerticalScrollingBehavior;
import com.google.android.material.snackbar.Snackbar;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public final class SnapNavigationBehavior extends VerticalScrollingBehavior {


    public SnapNavigationBehavior() {
    }

    public SnapNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Instance field initializers run before this body, so attributes already holds
        // android.R.attr.id. Index 0 is that attribute, and NO_ID is stored when it is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, attributes);
        snackbarParentId = ta.getResourceId(0, View.NO_ID);
        ta.recycle();
    }

    public static final Interpolator interpolator = new LinearOutSlowInInterpolator();

    public ViewPropertyAnimatorCompat translationAnimator;

    public int[] attributes = new int[]{android.R.attr.id};

    // Id read from the android:id attribute, used to find a ViewGroup inside the child.
    public int snackbarParentId;
    // The ViewGroup found by the above id.
    public ViewGroup parentView;
    // The first child of the above ViewGroup; animated together with the child.
    public View contentView;

    // Currently, whether the navigation view is hidden.
    public boolean hidden = false;

    /**
     * Chosen once per instance: API 21 and above pad the snackbar, and older versions set its
     * bottom margin instead.
     */
    public final SnackbarOffsetHandler snackbarOffsetHandler =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PaddingOffsetHandler() : new MarginOffsetHandler();

    /**
     * -1 means not yet measured. The offset handlers cache the first snackbar height they see
     * here.
     */
    public int snackbarHeight = -1;

    public boolean snackbarActive;

    public boolean snapEnabled = true;

    /**
     * Set once the first snackbar pass has reset a non-zero translation, which switches later
     * passes to hiding the child.
     */
    public boolean offsetApplied = false;

    /**
     * When true, onLayoutChild turns snapping off, which makes every scroll hide the child.
     */
    public boolean scrollLocked = false;

    public static boolean isSnackbarActive(SnapNavigationBehavior behavior) {
        return behavior.snackbarActive;
    }

    public static int getSnackbarHeight(SnapNavigationBehavior behavior) {
        return behavior.snackbarHeight;
    }

    public static int setSnackbarHeight(SnapNavigationBehavior behavior, int height) {
        return behavior.snackbarHeight = height;
    }

    @Override
    public void onUnconsumedNestedVerticalScroll(CoordinatorLayout coordinatorLayout, View child, int direction,
                                           int currentOverScroll, int totalOverScroll) {

    }

    @Override
    public void onDirectionalNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                                    int dx, int dy, int[] consumed, int dyUnconsumed) {
        // Unless snapping is off, snap acts only when this value is 1 or -1; with snapping off,
        // any value hides the child.
        snap(child, dyUnconsumed);
    }

    @Override
    public boolean onDirectionalNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, int dyUnconsumed) {
        snap(child, dyUnconsumed);
        return true;
    }

    public final void animateSnap(View child, int translation) {
        prepareAnimator(child);
        translationAnimator.translationY(translation).start();
        animateContentOffset(translation);
    }

    public final void animateContentOffset(int translation) {
        if (contentView != null) {
            // A positive translation (hiding) fades the content view to 0, and showing fades it
            // back to 1, over the same 150 ms as the slide.
            float amount = translation > 0 ? 0 : 1;
            ViewCompat.animate(contentView).alpha(amount).setDuration(150).start();
        }
    }

    public final void prepareAnimator(View child) {
        // The first call builds and configures the animator. Later calls cancel the running
        // animation, so the new target starts from the child's current position.
        if (translationAnimator == null) {
            translationAnimator = ViewCompat.animate(child);
            translationAnimator.setDuration(150);
            translationAnimator.setInterpolator(interpolator);
        } else
            translationAnimator.cancel();
    }

    public final void findContentView() {
        if (parentView != null)
            contentView = parentView.getChildAt(0);
    }

    public final ViewGroup findParentById(View v) {

        // With the no-argument constructor the id stays 0, so this returns null on every layout
        // and parentView stays unset. A view with the id that is not a ViewGroup throws
        // ClassCastException on the cast.
        if (snackbarParentId == 0)
            return null;
        else
            return (ViewGroup) v.findViewById(snackbarParentId);
    }

    /**
     * Hides the child when scrolling in direction 1 and shows it again in direction -1;
     * while snapping is disabled the child is always hidden.
     */
    public void snap(View child, int dy) {

        if (!snapEnabled) {
            hidden = true;
            animateSnap(child, child.getHeight());
        } else if (dy == -1 && hidden) {
            hidden = false;
            animateSnap(child, 0);
        } else if (dy == 1 && !hidden) {
            hidden = true;
            animateSnap(child, child.getHeight());
        }
    }

    public void setSnapEnabled(final boolean enable) {
        snapEnabled = enable;
    }

    public final void updateSnackbarState(View dependency, View child, boolean enableSnap) {

        // While snackbarActive is set, snackbar changes leave the snap state untouched.
        if (this.snackbarActive)
            return;

        if (dependency instanceof Snackbar.SnackbarLayout) {

            // Snapping is off while the snackbar is shown
            setSnapEnabled(enableSnap);

            // The first pass with a non-zero value resets it to 0 and marks the child shown. Every
            // later pass animates to the child's height.
            if (!offsetApplied && child.getTranslationY() != 0) {
                // Reached only when translation is non-zero. A first pass that finds 0 changes
                // nothing, and offsetApplied stays false until a pass sees a non-zero value.
                child.setTranslationY(0);
                hidden = false;
                offsetApplied = true;
            } else if (offsetApplied) {
                hidden = true;
                animateSnap(child, child.getHeight());
            }
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Offset the snackbar by the child's height
        snackbarOffsetHandler.applyOffset(parent, dependency, child);

        // The offset is applied to every sibling this is asked about, and the handlers skip
        // non-Snackbar views. Returning true for a Snackbar makes it a dependency, which drives
        // onDependentViewChanged and onDependentViewRemoved.
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        // Passing false disables snapping while the snackbar is shown, so later scrolls hide the
        // child.
        updateSnackbarState(dependency, child, false);

        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        // Passing true re-enables snapping once the snackbar is removed.
        updateSnackbarState(dependency, child, true);
        super.onDependentViewRemoved(parent, child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, final View child, int layoutDirection) {

        // Each layout pass replaces any snapEnabled value the snackbar callbacks have set.
        setSnapEnabled(!scrollLocked);

        boolean result = super.onLayoutChild(parent, child, layoutDirection);
        // Looks up the id view only while parentView is null. NO_ID skips the lookup, and a null
        // result lets the next layout try again.
        if (parentView == null && snackbarParentId != View.NO_ID) {
            parentView = findParentById(child);
            findContentView();
        }

        return result;
    }


    public interface SnackbarOffsetHandler {
        void applyOffset(CoordinatorLayout parent, View snackbarLayout, View button);
    }

    public class PaddingOffsetHandler implements SnackbarOffsetHandler {

        @Override
        public void applyOffset(CoordinatorLayout parent, View snackbarLayout, View button) {
            if (!isSnackbarActive(SnapNavigationBehavior.this) && snackbarLayout instanceof Snackbar.SnackbarLayout) {
                // Only the first observed height is cached, so later passes reuse it rather than a
                // height that already includes the padding added here.
                if (getSnackbarHeight(SnapNavigationBehavior.this) == -1)
                    setSnackbarHeight(SnapNavigationBehavior.this, snackbarLayout.getHeight());

                // Example: a 48 px snackbar and a child measured at 56 px give a bottom padding of
                // 104 px.
                int measuredHeight = getSnackbarHeight(SnapNavigationBehavior.this) + button.getMeasuredHeight();

                snackbarLayout.setPadding(snackbarLayout.getPaddingLeft(), snackbarLayout.getPaddingTop(),
                        snackbarLayout.getPaddingRight(), measuredHeight);
            }
        }
    }

    public class MarginOffsetHandler implements SnackbarOffsetHandler {

        @Override
        public void applyOffset(CoordinatorLayout parent, View snackbarLayout, View button) {
            if (!isSnackbarActive(SnapNavigationBehavior.this) && snackbarLayout instanceof Snackbar.SnackbarLayout) {
                if (getSnackbarHeight(SnapNavigationBehavior.this) == -1)
                    setSnackbarHeight(SnapNavigationBehavior.this, snackbarLayout.getHeight());

                int measuredHeight = button.getMeasuredHeight();
                // Example: a child measured at 56 px and translated 56 px while hidden gives a
                // margin of 0; shown at 0, it gives 56.
                int translationY = (int) button.getTranslationY();
                ((ViewGroup.MarginLayoutParams) snackbarLayout.getLayoutParams()).bottomMargin = measuredHeight - translationY;
                button.bringToFront();
                // Before KitKat the parent is laid out and redrawn explicitly after bringToFront.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    button.getParent().requestLayout();
                    ((View) button.getParent()).invalidate();
                }
            }
        }
    }
}
