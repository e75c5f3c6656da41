/*
 * Draws a row of dot indicators for a ViewPager2 and keeps the highlighted dot in step with the
 * selected page. attachPager builds one dot per page, capped at nine when there are more than nine
 * pages and infinite scroll is off. It lays the dots out as a centered packed chain with
 * ConstraintSet and registers a page callback. With more than nine pages, the callback moves the
 * active dot inside a nine-dot window; near the window's edges it calls the recycle methods, which
 * drop a dot at one end, add a small one at the other and animate the shift. All dots share the
 * three drawables built in init, and the order of dotList is the order of the chain on screen.
 */
package com.lanvetro.app.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.transition.AutoTransition
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.viewpager2.widget.ViewPager2
import app.common.ViewHelpers
import app.dialog.DotIndicator
import app.dialog.setState
import com.lanvetro.coast.R
import app.logging.CrashReporter
import java.util.LinkedList
import kotlin.math.min

internal class ImageDotsIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Dots in left-to-right order. A LinkedList lets recycling remove and add at either end;
     * attachPager rebuilds it and the recycle methods reshape it.
     */
    val dotList = LinkedList<DotIndicator>()
    /**
     * Each dot ImageView is 12dp square, the size of the full drawables, so the 8dp small drawable
     * fits inside it.
     */
    val dotImageViewSize = ViewHelpers.dpToPixelsFloat(12f, context).toInt()
    val dotStartMargin = ViewHelpers.dpToPixelsFloat(4f, context).toInt()

    /**
     * Uses the same two colors as unselected, with fill and stroke swapped; one instance is shared
     * by every dot that shows it.
     */
    val selected = GradientDrawable()
    val unselected = GradientDrawable()
    val small = GradientDrawable()
    /**
     * Kept so a later attachPager call, or hiding the indicator, can unregister the earlier
     * callback.
     */
    private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null

    init {
        val stroke = ContextCompat.getColor(context, R.color.pageIndicatorStroke)
        val fill = ContextCompat.getColor(context, R.color.pageIndicatorColor)

        val dpNormal = ViewHelpers.dpToPixelsFloat(12f, context).toInt()
        val dpSmall = ViewHelpers.dpToPixelsFloat(8f, context).toInt()
        val dpStroke = ViewHelpers.dpToPixelsFloat(1f, context).toInt()

        selected.setShape(GradientDrawable.OVAL)
        selected.setColor(stroke)
        selected.setStroke(dpStroke, fill)
        selected.setSize(dpNormal, dpNormal)

        unselected.setShape(GradientDrawable.OVAL)
        unselected.setColor(fill)
        unselected.setStroke(dpStroke, stroke)
        unselected.setSize(dpNormal, dpNormal)

        small.setShape(GradientDrawable.OVAL)
        small.setColor(fill)
        small.setStroke(dpStroke, stroke)
        small.setSize(dpSmall, dpSmall)
    }

    @JvmOverloads
    fun attachPager(viewPager: ViewPager2, infinityScroll: Boolean = false) {
        val adapter = viewPager.adapter
        if (adapter == null) {
            CrashReporter.logError("ViewPager must have an adapter")
            return
        }

        // Three pages with infinite scroll leave only one visible dot between the two hidden end
        // dots, so the indicator is hidden as for a single page. Example: itemCount 3 with
        // infinityScroll true is hidden, while itemCount 3 with infinityScroll false shows three
        // dots.
        val hasInfinityScroll = infinityScroll && adapter.itemCount == 3

        if (adapter.itemCount == 1 || hasInfinityScroll) {
            visibility = View.GONE
            pageChangeListener?.let {
                viewPager.unregisterOnPageChangeCallback(it)
            }
            pageChangeListener = null
            return
        }
        visibility = View.VISIBLE

        // Clears the previous dots so a repeated call starts from an empty row.
        removeAllViews()
        dotList.clear()
        pageChangeListener?.let {
            viewPager.unregisterOnPageChangeCallback(it)
        }
        // Infinite mode makes one dot per adapter item. The first and last dots are INVISIBLE
        // rather than GONE, so they keep their space in the chain while the wrap-around pages show
        // no dot.
        if (infinityScroll) {
            repeat(adapter.itemCount) {
                val dot = if (it == 0) {
                    createDot(State.ACTIVE, selected)
                } else {
                    createDot(State.INACTIVE, unselected)
                }
                dotList.add(dot)
                addView(dot.indicator)
            }

            dotList.first().indicator.visibility = View.INVISIBLE
            dotList.last().indicator.visibility = View.INVISIBLE
        } else {
            // Finite mode makes at most nine dots. With more than nine pages the ninth dot starts
            // SMALL; for example, 12 pages give dots 0–7 at full size and dot 8 small, with dot 0
            // active.
            repeat(min(9, adapter.itemCount)) { index ->
                val dot = when {
                    adapter.itemCount > 9 -> {
                        when {
                            index == 8 -> createDot(State.SMALL, small)
                            index == 0 -> createDot(State.ACTIVE, selected)
                            else -> createDot(State.INACTIVE, unselected)
                        }
                    }
                    index == 0 -> createDot(State.ACTIVE, selected)
                    else -> createDot(State.INACTIVE, unselected)
                }
                dotList.add(dot)
                addView(dot.indicator)
            }
        }

        // Cloning copies the constraints of the just-added children. The chain then ties them
        // between parent left and right, and CHAIN_PACKED keeps them together and centered.
        val constraintSet = ConstraintSet()

        constraintSet.clone(this)

        constraintSet.createHorizontalChain(
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            dotList.map { it.indicator.id }.toIntArray(),
            null,
            ConstraintSet.CHAIN_PACKED
        )

        dotList.forEach { dot ->
            constraintSet.setMargin(dot.indicator.id, ConstraintSet.START, dotStartMargin)
            connectDotVertically(constraintSet, dot.indicator.id)
        }

        constraintSet.applyTo(this)

        // Captured by the callback and reset on each attach; 0 matches the dot made active above.
        var lastPosition = 0

        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Selecting the same page again changes nothing.
                if (position == lastPosition) return
                // In windowed mode the active dot is found by its state, not by page index,
                // because the window may have shifted.
                if (adapter.itemCount > 9 && !infinityScroll) {
                    dotList.forEachIndexed { index, dot ->
                        if (dot.state == State.ACTIVE) {
                            dot.setState(State.INACTIVE, unselected)
                            if (position > lastPosition) {
                                scrollDotsForward(
                                    index = index,
                                    position = position,
                                    adapterSize = adapter.itemCount
                                )
                            } else {
                                scrollDotsBackward(index, position)
                            }
                            lastPosition = position
                            return
                        }
                    }
                } else {
                    // Here the dot index equals the page position, since there is one dot per
                    // page.
                    dotList[lastPosition].apply {
                        setState(State.INACTIVE, unselected)
                    }
                    dotList[position].apply {
                        setState(State.ACTIVE, selected)
                    }
                    lastPosition = position
                }
            }
        }
        pageChangeListener = callback

        viewPager.registerOnPageChangeCallback(callback)
    }

    /**
     * Picks the dot to activate after a forward move, starting from the active dot's index. Traced
     * with 12 pages: pages 1–6 walk the active dot from index 0 to 6, pages 7–9 keep it at index 6
     * and recycle to slide the window, page 10 (adapterSize - 2) activates index 7 and page 11
     * (the last) activates index 8.
     */
    private fun scrollDotsForward(index: Int, position: Int, adapterSize: Int) {
        when {
            index < 6 -> {
                dotList[index + 1].apply {
                    setState(State.ACTIVE, selected)
                }
            }
            position == adapterSize - 1 -> {
                dotList.last().apply {
                    setState(State.ACTIVE, selected)
                }
            }
            position == adapterSize - 2 -> {
                dotList[dotList.size - 2].apply {
                    setState(State.ACTIVE, selected)
                }
            }
            else -> {
                recycleFirstDot(index)
            }
        }
    }

    /**
     * Mirror of scrollDotsForward. The active dot moves left until index 2, then stays there while
     * recycleLastDot slides the window; pages 1 and 0 light indices 1 and 0, so the window ends on
     * its first dot.
     */
    private fun scrollDotsBackward(index: Int, position: Int) {
        when {
            index > 2 -> {
                dotList[index - 1].apply {
                    setState(State.ACTIVE, selected)
                }
            }
            position == 0 -> {
                dotList[0].apply {
                    setState(State.ACTIVE, selected)
                }
            }
            position == 1 -> {
                dotList[1].apply {
                    setState(State.ACTIVE, selected)
                }
            }
            else -> {
                recycleLastDot(index)
            }
        }
    }

    /**
     * Slides the window one page forward. The leftmost view leaves, a new small dot joins at the
     * end, the new first dot turns small, and the old small last dot, now second to last, becomes
     * a normal inactive dot. After the shift, index names the dot that was at index + 1, so the
     * active dot keeps its slot on screen.
     */
    private fun recycleFirstDot(index: Int) {
        // Switch first dot
        val viewToRecycle = dotList.removeFirst().indicator
        dotList.addLast(createDot(State.SMALL, small))
        animateDotsToEnd(viewToRecycle, dotList.last().indicator)
        // Switch second dot
        dotList.first().setState(State.SMALL, small)
        dotList[dotList.size - 2].setState(State.INACTIVE, unselected)
        // Select scrolled dot
        dotList[index].setState(State.ACTIVE, selected)
    }

    /**
     * Slides the window one page back. The last view leaves, a new small dot joins at the start,
     * the new last dot turns small, and dotList[1], the old small first dot, becomes normal. Index
     * now names the dot that was at index - 1.
     */
    private fun recycleLastDot(index: Int) {
        // Switch last dot
        val viewToRecycle = dotList.removeLast().indicator
        dotList.addFirst(createDot(State.SMALL, small))
        animateDotsToStart(viewToRecycle, dotList.first().indicator)
        // Switch penultimate dot
        dotList.last().setState(State.SMALL, small)
        dotList[1].setState(State.INACTIVE, unselected)
        // Select scrolled dot
        dotList[index].setState(State.ACTIVE, selected)
    }

    /**
     * A fresh id is needed because ConstraintSet addresses views by id. The CENTER scale type
     * draws the 8dp small drawable at its own size inside the 12dp view instead of scaling it up.
     */
    private fun createDot(state: State, drawable: GradientDrawable): DotIndicator {
        return DotIndicator(
            state = state,
            indicator = ImageView(context).apply {
                id = ViewGroup.generateViewId()
                setImageDrawable(drawable)
                layoutParams = ConstraintLayout.LayoutParams(dotImageViewSize, dotImageViewSize)
                scaleType = ImageView.ScaleType.CENTER
            }
        )
    }

    /**
     * The delayed transition must begin before removeView and addView so it records the old
     * layout. The exiting dot slides out toward the start while the new one slides in from the
     * end, and AutoTransition moves the other dots, all together over 100ms.
     */
    private fun animateDotsToEnd(viewToExit: View, viewToEnter: View) {
        val enterSlide = Slide(Gravity.END)
        enterSlide.addTarget(viewToEnter)

        val exitSlide = Slide(Gravity.START)
        exitSlide.addTarget(viewToExit)

        val t = AutoTransition()
        t.setOrdering(TransitionSet.ORDERING_TOGETHER)
        t.addTransition(exitSlide)
        t.addTransition(enterSlide)
        t.setDuration(100)

        TransitionManager.beginDelayedTransition(this, t)

        removeView(viewToExit)
        addView(viewToEnter)

        // The chain is rebuilt from dotList, whose ends have changed. Only the new view needs
        // vertical constraints and a margin, because clone kept those of the remaining dots.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.createHorizontalChain(
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            dotList.map { it.indicator.id }.toIntArray(),
            null,
            ConstraintSet.CHAIN_PACKED
        )
        connectDotVertically(constraintSet, viewToEnter.id)
        constraintSet.setMargin(viewToEnter.id, ConstraintSet.START, dotStartMargin)
        constraintSet.applyTo(this)
    }

    /**
     * Same steps as animateDotsToEnd with the directions reversed. addView appends the new first
     * dot at the end of the child list, but its place on screen comes from the chain built from
     * dotList.
     */
    private fun animateDotsToStart(viewToExit: View, viewToEnter: View) {
        val enterSlide = Slide(Gravity.START)
        enterSlide.addTarget(viewToEnter)

        val exitSlide = Slide(Gravity.END)
        exitSlide.addTarget(viewToExit)

        val t = AutoTransition()
        t.setOrdering(TransitionSet.ORDERING_TOGETHER)
        t.addTransition(exitSlide)
        t.addTransition(enterSlide)
        t.setDuration(100)

        TransitionManager.beginDelayedTransition(this, t)

        removeView(viewToExit)
        addView(viewToEnter)

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.createHorizontalChain(
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            dotList.map { it.indicator.id }.toIntArray(),
            null,
            ConstraintSet.CHAIN_PACKED
        )
        connectDotVertically(constraintSet, viewToEnter.id)
        constraintSet.setMargin(
            viewToEnter.id,
            ConstraintSet.START,
            dotStartMargin
        )

        constraintSet.applyTo(this)
    }

    /**
     * Pins the dot's top and bottom to the parent, which centers it vertically in the indicator.
     */
    fun connectDotVertically(constraintSet: ConstraintSet, dotId: Int) {
        constraintSet.connect(dotId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(dotId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
    }
}
