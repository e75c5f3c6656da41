/*
 * Makes a scrolling view sit below an app bar and keeps it clear of a bottom navigation view.
 * Whenever the nav's height changes, that height is applied to the view as both its bottom margin
 * and its bottom padding.
 */
package com.lanvetro.app.views.bottomnav

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import timber.log.Timber

class ScrollingWithBottomNavHeightBehavior(context: Context, attrs: AttributeSet?): AppBarLayout.ScrollingViewBehavior(context, attrs) {

    /**
     * Last height applied. Because it starts at 0, a nav measured at 0 height changes nothing.
     */
    private var bottomNavHeight = 0;

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Registering the nav as a dependency makes the coordinator call onDependentViewChanged
        // whenever the nav moves or resizes.
        return super.layoutDependsOn(parent, child, dependency) || dependency is BottomNavigationView
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val handled = super.onDependentViewChanged(parent, child, dependency)
        // Comparing with the cached height turns repeat callbacks into no-ops. For example, a nav
        // 168 px tall is applied once, and later calls with 168 fall through to the parent's
        // result.
        if (dependency is BottomNavigationView && bottomNavHeight != dependency.height) {
            bottomNavHeight = dependency.height
            (child.layoutParams as CoordinatorLayout.LayoutParams).bottomMargin = bottomNavHeight
            child.setPadding(0,0,0, bottomNavHeight)
            Timber.d("PADDING : $bottomNavHeight")
            child.requestLayout()
            // Returns true because the child's layout was changed here.
            return true
        }
        return handled
    }

}
