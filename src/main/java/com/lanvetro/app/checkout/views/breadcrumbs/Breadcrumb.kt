/*
 * A step indicator view that shows a number and label and recolors its oval background when its
 * selection changes. The constructor inflates the layout and binds it, then reads the number and
 * label from XML attributes. It then draws the number over a deselected-colored oval. setSelected
 * sets the text colors at once and starts a fade-in color filter toward the selected or deselected
 * color, while showStep and showTick swap the number for a tick.
 */
package com.lanvetro.app.checkout.views.breadcrumbs

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.databinding.StepIndicatorBinding
import com.lanvetro.coast.R

class Breadcrumb(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {
    var step: String? = null
    var label: String = ""
    var binding: StepIndicatorBinding

    init {
        // The layout is inflated into this view and bound before setUp runs, because setUp writes
        // into the bound views.
        binding = StepIndicatorBinding.bind(inflate(context, R.layout.view_breadcrumb, this))
        setUp(attributeSet)
    }

    private fun setInfo(attributeSet: AttributeSet) {
        context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.Breadcrumb,
            0,
            0
        ).apply {
            // Index 1 holds the step number, index 0 the label
            step = getInt(1, 0).toString()
            // A missing label attribute makes getString return null, and the !! then throws, so
            // the label attribute is required in XML.
            label = getString(0)!!
            // The attribute array is recycled here and is not used after this point.
            recycle()
        }
    }

    private fun setUp(attributeSet: AttributeSet) {
        setInfo(attributeSet)
        binding.step.text = step
        binding.breadcrumbText.text = label
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        // The oval keeps this base color, and the animations only tint it through a color filter
        // on top.
        drawable.setColor(ContextCompat.getColor(context, R.color.deselectedBreadCrumb))
        binding.numberContainer.background = drawable
    }

    /**
     * Only alpha is scaled, and the result is rounded; for example, alpha 255 with a scale of 0.5
     * gives round(127.5) = 128, with RGB unchanged.
     */
    fun scaleColorAlpha(color: Int, scale: Float): Int {
        val alpha = Math.round(Color.alpha(color) * scale)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }

    fun animateToDeselected() {
        val color = ContextCompat.getColor(context, R.color.deselectedBreadCrumb)
        // Going from 0 to 1 fades the tint in from fully transparent to full strength.
        val animator: ValueAnimator = ObjectAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { animation ->
            val animatedValue: Float = animation.animatedValue as Float
            val newColor = scaleColorAlpha(color, animatedValue)
            binding.numberContainer.background.setColorFilter(
                newColor,
                PorterDuff.Mode.SRC_ATOP
            )
            // At value zero the filter is removed rather than set with zero alpha.
            if (animatedValue == 0f) {
                binding.numberContainer.background.colorFilter = null
            }
        }
        // The deselect fade takes 500 ms, shorter than the 750 ms select fade.
        animator.duration = 500
        animator.start()
    }

    fun animateToSelected() {
        val color = ContextCompat.getColor(context, R.color.selectedBreadCrumb)
        val animator: ValueAnimator = ObjectAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { animation ->
            val animatedValue: Float = animation.animatedValue as Float
            val newColor = scaleColorAlpha(color, animatedValue)
            binding.numberContainer.background.setColorFilter(
                newColor,
                PorterDuff.Mode.SRC_ATOP
            )
            if (animatedValue == 0f) {
                binding.numberContainer.background.colorFilter = null
            }
        }
        animator.duration = 750
        animator.start()
    }

    /**
     * showStep and showTick always leave exactly one of the number and the tick visible.
     */
    fun showStep() {
        binding.step.visibility = View.VISIBLE
        binding.tick.visibility = View.GONE
    }

    fun showTick() {
        binding.step.visibility = View.GONE
        binding.tick.visibility = View.VISIBLE
    }

    override fun setSelected(selected: Boolean) {
        // The step text is written again on every selection change, so it matches the step value
        // read from attributes.
        binding.step.text = step
        if (selected) {
            animateToSelected()
            binding.breadcrumbText.setTextColor(ContextCompat.getColor(context, R.color.text))
            binding.step.setTextColor(ContextCompat.getColor(context, R.color.breadCrumbText))
        } else {
            animateToDeselected()
            binding.breadcrumbText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.secondaryText
                )
            )
            binding.step.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.deselectedBreadCrumbText
                )
            )
        }
    }
}
