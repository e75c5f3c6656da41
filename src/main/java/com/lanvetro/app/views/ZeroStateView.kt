/*
 * Shows an overlay with either a looping loading animation or an error message, with an optional
 * image and action button, and fades it in and out. Each public show call configures one shared
 * Loader through its builder methods. Each builder queues a lambda, and show() first hides every
 * child of the container, then runs the lambdas in the order they were queued, then fades the view
 * in. currentState records which mode is on screen and guards repeated loading calls. All child
 * lookups go through findViewCached.
 */
package com.lanvetro.app.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.common.ViewHelpers
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.lanvetro.coast.R
import android.view.ViewPropertyAnimator

class ZeroStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    // Every access hands out a freshly reset loader
    private val loader: Loader = Loader(this)
        get() = field.reset()

    /**
     * Lazily created map from view id to the looked-up child; stays null until the first
     * findViewCached call.
     */
    var viewCache: HashMap<Int, View?>? = null

    /**
     * Starts as HIDDEN to match the GONE visibility set in init; showLoading, showError and
     * hideAnimated update it.
     */
    var currentState = State.HIDDEN

    init {
        // attachToRoot is true, so the layout's children become children of this view.
        LayoutInflater.from(context).inflate(R.layout.zero_state_view, this, true)
        visibility = View.GONE
    }

    /**
     * Copies the padding onto the inner container as well, because the container is the part that
     * draws the background colour.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        (findViewCached(R.id.zeroStateViewContainer) as LinearLayout)
            .setPadding(left, top, right, bottom)
    }

    /**
     * On a first lookup the view is fetched with findViewById and stored. A null result is stored
     * too, but it is looked up again on the next call because the null check cannot tell "absent"
     * from "not cached".
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()

        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun isLoading() = currentState == State.LOADING

    fun showLoading(
        message: String = context.getString(R.string.Loading),
        @RawRes animRes: Int = R.raw.lottie_anim_loading,
        @ColorInt backgroundColor: Int = ContextCompat.getColor(
            context, R.color.defaultBackground
        )
    ) {
        // Stops a second loading call from restarting the animation. A call while in ERROR or
        // HIDDEN state proceeds.
        if (currentState == State.LOADING) return

        // The width comes from a dimension resource, and the height is 64dp converted to pixels;
        // on a density 3.0 screen that is 192 px.
        loader
            .withText(message)
            .withLoadingAnimation(
                animRes,
                width = resources.getDimension(R.dimen.default_loading_lottie_width).toInt(),
                height = ViewHelpers.dpToPixelsFloat(64f, context).toInt()
            ).withBackgroundColor(backgroundColor)
            .show()

        currentState = State.LOADING
    }

    fun showError(
        message: CharSequence? = context.getString(R.string.error),
        buttonText: String? = context.getString(R.string.retry),
        @RawRes animRes: Int? = R.raw.lottie_anim_out_of_stock,
        @DrawableRes imageRes: Int? = null,
        imageWidth: Int = 24,
        imageHeight: Int = 24,
        textColor: Int? = null,
        @ColorInt backgroundColor: Int = ContextCompat.getColor(
            context, R.color.emptyScreenBackground
        ),
        onButtonAction: (() -> Unit)?
    ) {
        // Each builder below queues its change, so the icon tint, image and button are applied in
        // this order when show() runs. Because the image is queued after the animation, it is set
        // last when both are given.
        val iconTint = ContextCompat.getColor(context, R.color.iconTint)

        loader
            .withText(message)
            .withLoadingAnimation(animRes)
            .withColor(iconTint)
            .withImage(imageRes, imageWidth, imageHeight)
            .withBackgroundColor(backgroundColor)
            .withTypefaceStyle(
                if (message is String) Typeface.BOLD else Typeface.NORMAL
            ).withActionText(buttonText, onButtonAction)
            .show()

        // Runs after show() has applied the queued actions, so this colour wins. resetLayout does
        // not restore text colour, so the colour stays for later shows.
        textColor?.let {
            (findViewCached(R.id.zeroStateViewTV) as AppCompatTextView).setTextColor(it)
        }

        currentState = State.ERROR
    }

    /**
     * Reading loader cancels any running fade-in and clears queued actions before the fade-out
     * starts.
     */
    fun hide() = loader.hideAnimated()

    /**
     * With true in ERROR state this switches to loading; with false it is a no-op when already
     * HIDDEN.
     */
    fun setLoading(loading: Boolean) {
        if (loading) showLoading()
        else hide()
    }

    /**
     * Builder whose with-methods return the same instance, so calls chain; nothing touches the
     * views until show().
     */
    class Loader(private val zeroStateView: ZeroStateView) {

        /**
         * The last fade started, kept so reset() can cancel it along with its end action.
         */
        private var animator: ViewPropertyAnimator? = null

        /**
         * Pending view changes, run in insertion order by show() and cleared by reset().
         */
        private val actions: MutableList<(() -> Unit)> = mutableListOf()

        fun reset(): Loader {
            animator?.cancel()
            actions.clear()
            return this
        }

        fun show(): ZeroStateView {
            // Hides every container child first, so only the views that the queued actions make
            // visible appear.
            resetLayout()

            actions.forEach { it() }

            zeroStateView.visibility = View.VISIBLE
            // Starts from fully transparent so the 50 ms animation always fades in from zero, even
            // if a fade-out was midway.
            zeroStateView.alpha = 0f
            animator = zeroStateView.animate()
                .alpha(1f)
                .setDuration(50L)

            animator?.start()

            return zeroStateView
        }

        fun hideAnimated() {
            // Prevents a second hide from restarting the 600 ms fade on an already hidden view.
            if (zeroStateView.currentState == State.HIDDEN) return

            // Mark the view hidden now and remove it once the animation has stopped
            zeroStateView.currentState = State.HIDDEN
            animator = zeroStateView.animate()
                .alpha(0f)
                .withEndAction {
                    // currentState is already HIDDEN, so a showLoading call during the fade-out
                    // proceeds and its reset cancels this end action.
                    zeroStateView.visibility = View.GONE
                }
                .setDuration(600L)

            animator?.start()
        }

        fun withActionText(text: CharSequence?, onClick: (() -> Unit)?) =
            apply {
                // With no click handler nothing is queued, so the button is never made visible;
                // the text alone has no effect.
                onClick ?: return@apply
                actions += {
                    (zeroStateView.findViewCached(R.id.zeroStateActionButton) as LanvetroButton)
                        .visibility = View.VISIBLE
                    (zeroStateView.findViewCached(R.id.zeroStateActionButton) as LanvetroButton)
                        .text = text
                    (zeroStateView.findViewCached(R.id.zeroStateActionButton) as LanvetroButton)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                onClick.invoke()
                            }
                        })
                }
            }

        fun withImage(
            @DrawableRes imageRes: Int?,
            imageWidth: Int,
            imageHeight: Int
        ) = apply {
            // A null image queues nothing, leaving the Lottie view as the other actions set it.
            imageRes ?: return@apply
            actions += {
                (zeroStateView.findViewCached(R.id.zeroStateViewLottieView) as LottieAnimationView)
                    .apply {
                        visibility = View.VISIBLE
                        setImageResource(imageRes)
                    }

                val densityMultiplier = zeroStateView.context.resources.displayMetrics.density

                (zeroStateView.findViewCached(R.id.zeroStateViewLottieView) as LottieAnimationView)
                    .apply {
                        // Sizes are taken as dp and scaled by density: the default 24 at density
                        // 2.0 gives 48 px.
                        layoutParams.width = (imageWidth * densityMultiplier).toInt()
                        layoutParams.height = (imageHeight * densityMultiplier).toInt()
                    }
            }
        }

        /**
         * Passing the current typeface keeps its family and changes only the style. showError
         * picks BOLD for a plain String and NORMAL for other CharSequence types such as styled
         * text.
         */
        fun withTypefaceStyle(typefaceStyle: Int) =
            apply {
                actions += {
                    (zeroStateView.findViewCached(R.id.zeroStateViewTV) as AppCompatTextView)
                        .setTypeface((zeroStateView.findViewCached(R.id.zeroStateViewTV) as AppCompatTextView).typeface,
                            typefaceStyle
                        )
                }
            }

        fun withText(text: CharSequence?) =
            apply {
                actions += {
                    (zeroStateView.findViewCached(R.id.zeroStateViewTV) as AppCompatTextView)
                        .apply {
                            visibility = View.VISIBLE
                            this.text = text

                            // Bold text only in some app flavours
                            if ("brand_one" == "brand_two" || "brand_one" == "brand_three") {
                                (zeroStateView.findViewCached(R.id.zeroStateViewTV) as AppCompatTextView)
                                    .setTypeface(null, Typeface.BOLD)
                            }
                        }
                }
            }

        /**
         * The "**" key path matches every layer, and SRC_ATOP replaces each drawn pixel's colour
         * with lottieColor while keeping its alpha.
         */
        fun withColor(@ColorInt lottieColor: Int) =
            apply {
                actions += {
                    (zeroStateView.findViewCached(R.id.zeroStateViewLottieView) as LottieAnimationView)
                        .addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                            PorterDuffColorFilter(
                                /* color = */ lottieColor,
                                /* mode = */ PorterDuff.Mode.SRC_ATOP
                            )
                        }
                }
            }

        /**
         * Colours the inner container, not this view, so the container's padding area gets the
         * colour too.
         */
        fun withBackgroundColor(@ColorInt color: Int) =
            apply {
                actions += {
                    (zeroStateView.findViewCached(R.id.zeroStateViewContainer) as LinearLayout)
                        .setBackgroundColor(color)
                }
            }

        fun withLoadingAnimation(
            @RawRes rawRes: Int?,
            width: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
            height: Int = LinearLayout.LayoutParams.WRAP_CONTENT
        ) = apply {
            // Null skips the action, so the Lottie view stays GONE unless withImage shows it.
            rawRes ?: return@apply
            actions += {
                (zeroStateView.findViewCached(R.id.zeroStateViewLottieView) as LottieAnimationView)
                    .apply {
                        visibility = View.VISIBLE
                        setAnimation(rawRes)
                        playAnimation()
                        // Loops the animation until the view is hidden or reconfigured.
                        repeatCount = LottieDrawable.INFINITE
                    }
                (zeroStateView.findViewCached(R.id.zeroStateViewLottieView) as LottieAnimationView)
                    .apply {
                        (zeroStateView.findViewCached(R.id.zeroStateViewLottieView) as LottieAnimationView)
                            .layoutParams.apply {
                                this.width = width
                                this.height = height
                            }.let { layoutParams = it }
                    }
            }
        }

        /**
         * Restores wrap-content size on the Lottie view so a size from an earlier show does not
         * carry over.
         */
        private fun resetLayout() {
            // Setup initial/default layout
            (zeroStateView.findViewCached(R.id.zeroStateViewLottieView) as LottieAnimationView)
                .apply {
                    (zeroStateView.findViewCached(R.id.zeroStateViewLottieView) as LottieAnimationView)
                        .layoutParams.apply {
                            width = LinearLayout.LayoutParams.WRAP_CONTENT
                            height = LinearLayout.LayoutParams.WRAP_CONTENT
                        }.let { layoutParams = it }
                }

            // Walks every direct child of the container by index and sets it to GONE.
            for (i in 0 until (zeroStateView.findViewCached(R.id.zeroStateViewContainer) as LinearLayout)
                .childCount) {
                (zeroStateView.findViewCached(R.id.zeroStateViewContainer) as LinearLayout)
                    .getChildAt(i).visibility = View.GONE
            }
        }
    }

    /**
     * Mode currently on screen; HIDDEN is set as soon as a fade-out starts, not when it ends.
     */
    enum class State {
        LOADING,
        HIDDEN,
        ERROR
    }
}
