/*
 * Binds a banner asset into a list row. It first sizes and loads the image, or, when the image
 * dimensions are missing, matches the image height to the live-text block once layout is done. It
 * then wires a click to the listener only when navigation is present. Finally it fills up to four
 * text views: the upto line and three live-text lines, each of which can flash between two colours
 * on its own main-looper handler. bind hides every text view before showing the ones in use, and
 * unbind clears the image request and removes all pending handler callbacks.
 */
package com.lanvetro.app.zalmelin.viewholders

import android.graphics.Typeface
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import app.evtelor.RequestManagers
import app.common.withNonNullPair
import app.zalmelin.ContentAssetListener
import app.zalmelin.viewholders.AssetViewHolder
import app.databinding.UltimateBannerItemBinding
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetUltimateBanner
import com.lanvetro.app.zalmelin.models.LiveTextLine
import com.lanvetro.app.zalmelin.models.TextJustification
import com.lanvetro.coast.R
import java.util.Locale
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy

class UltimateBannerViewHolder(
    private val binding: UltimateBannerItemBinding
) : AssetViewHolder(
    binding.root
) {

    /**
     * One handler per text view, so each flash loop runs on its own queue; bind creates a fresh
     * handler for each line present, and unbind removes callbacks from the most recent ones.
     */
    private var uptoHandler: Handler? = null
    private var line1Handler: Handler? = null
    private var line2Handler: Handler? = null
    private var line3Handler: Handler? = null
    private var countDownTimer: CountDownTimer? = null
    private var countDownType = BannerViewHolder.CountDownType.NONE

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        // Any other asset type fails here with a ClassCastException.
        val banner = data as ContentAssetUltimateBanner
        banner.let { ultimateBanner ->
            this.binding.setBanner(ultimateBanner)

            // A null or zero value in either dimension takes this path, so no image request is
            // made for such banners.
            if (ultimateBanner.imageWidth == null || ultimateBanner.imageWidth == 0 ||
                ultimateBanner.imageHeight == null || ultimateBanner.imageHeight == 0
            ) {
                // Without known image dimensions the image takes the height of the live text
                binding.actionsLayout.post {
                    // Posting defers the copy until actionsLayout has been laid out, when its
                    // height is known rather than still unmeasured.
                    val layoutParams = this.binding.icon.layoutParams
                    layoutParams.height = this.binding.actionsLayout.height
                    this.binding.icon.layoutParams = layoutParams
                }
            } else {
                this.populateImage(ultimateBanner)
            }

            // Both null and empty navigation count as absent.
            if (!ultimateBanner.navigation.isNullOrEmpty()) {
                this.binding.icon.setOnClickListener { listener?.showUltimateBanner(data) }
            } else {
                this.binding.icon.setOnClickListener(null)
                // Setting a click listener also makes a view clickable, so a recycled view must be
                // made unclickable again here.
                this.binding.icon.isClickable = false
            }

            // Views from an earlier bind are hidden, and bindLiveText shows the ones in use.
            this.binding.actionsLayout.visibility = View.GONE
            this.binding.footerText.visibility = View.GONE
            this.binding.priceText.visibility = View.GONE
            this.binding.oldPriceText.visibility = View.GONE
            this.binding.badgeText.visibility = View.GONE

            // With no live text, every text view and the actions layout stay hidden.
            val liveText = ultimateBanner.liveText
            if (liveText != null) {
                this.binding.actionsLayout.visibility = View.VISIBLE

                if (ultimateBanner.uptoText != null) {
                    this.uptoHandler = Handler(Looper.getMainLooper())
                    // Passing a null line makes bindLiveText apply only the upto colour and text,
                    // with no size, font or flashing.
                    this.bindLiveText(this.binding.footerText, null, this.uptoHandler!!, ultimateBanner)
                    // Matching ignores case, and both the enum's CENTRE name and "CENTER" centre
                    // the text, e.g. "center" becomes "CENTER"; null or unknown values fall back
                    // to START.
                    when (ultimateBanner.uptoAlignment?.uppercase(Locale.ROOT)) {
                        TextJustification.CENTRE.name, "CENTER" -> this.binding.footerText.gravity = Gravity.CENTER
                        TextJustification.RIGHT.name -> this.binding.footerText.gravity = Gravity.END
                        else -> this.binding.footerText.gravity = Gravity.START
                    }
                }

                liveText.liveTextLine1?.let { liveTextLine1 ->
                    this.line1Handler = Handler(Looper.getMainLooper())
                    this.bindLiveText(this.binding.priceText, liveTextLine1, this.line1Handler!!, ultimateBanner)
                }
                liveText.liveTextLine2?.let { liveTextLine2 ->
                    this.line2Handler = Handler(Looper.getMainLooper())
                    this.bindLiveText(this.binding.oldPriceText, liveTextLine2, this.line2Handler!!, ultimateBanner)
                }
                liveText.liveTextLine3?.let { liveTextLine3 ->
                    this.line3Handler = Handler(Looper.getMainLooper())
                    this.bindLiveText(this.binding.badgeText, liveTextLine3, this.line3Handler!!, ultimateBanner)
                }
            }
        }
    }

    override fun unbind() {
        // Clearing the request keeps a late-loading image from an earlier bind out of the recycled
        // view.
        RequestManagers.with(binding.icon.context).clear(binding.icon)

        // Passing null removes every pending runnable, which stops the self-reposting flash loops.
        this.uptoHandler?.removeCallbacksAndMessages(null)
        this.line1Handler?.removeCallbacksAndMessages(null)
        this.line2Handler?.removeCallbacksAndMessages(null)
        this.line3Handler?.removeCallbacksAndMessages(null)
        this.countDownTimer?.cancel()
        this.countDownTimer = null
    }

    private fun populateImage(ultimateBanner: ContentAssetUltimateBanner) {
        withNonNullPair(ultimateBanner.imageHeight, ultimateBanner.imageWidth) { bannerHeight, bannerWidth ->
            val layoutParams = this.binding.icon.layoutParams
            // Width fills the parent while height is the banner height in pixels, and the decode
            // is overridden to width by height, so a 1080 by 400 banner is loaded at that size
            // with no fade animation.
            layoutParams.width = MATCH_PARENT
            layoutParams.height = bannerHeight
            this.binding.icon.layoutParams = layoutParams

            RequestManagers.with(this.binding.icon)
                .load(ultimateBanner.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .override(bannerWidth, bannerHeight)
                .into(this.binding.icon)
        }
    }

    private fun bindLiveText(textView: TextView, liveTextLine: LiveTextLine?, handler: Handler, ultimateBanner: ContentAssetUltimateBanner) {
        val context = this.binding.root.context
        textView.visibility = View.VISIBLE

        // This runs for line views too whenever upto text exists, but a line's own text and
        // non-null colour below replace it.
        if (ultimateBanner.uptoText != null) {
            ultimateBanner.parseColor(context, ultimateBanner.uptoTextColour)?.let { colour ->
                textView.setTextColor(colour.toInt()) // Setting text colour
            }
            textView.text = ultimateBanner.uptoText
        }

        if (liveTextLine != null) {
            liveTextLine.getTextColour(this.binding.root.context)?.let { colour ->
                textView.setTextColor(colour.toInt()) // Setting text colour
            }

            // "large" gets the large dimension plus bold, "medium" and "small" get their
            // dimensions at normal weight, a null size uses the default font size, and any other
            // string leaves whatever size the recycled view already had.
            var typefaceStyle: Int = Typeface.NORMAL
            val size = liveTextLine.size
            if (size != null) {
                when (size.lowercase(Locale.ROOT)) {
                    "large" -> {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.live_text_ultimate_banner_large))
                        typefaceStyle = Typeface.BOLD
                    }
                    "medium" -> {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.live_text_ultimate_banner_medium))
                    }
                    "small" -> {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.live_text_ultimate_banner_small))
                    }
                }
            } else {
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimension(R.dimen.default_font_size)
                )
            }
            textView.setTypeface(ResourcesCompat.getFont(context, R.font.category_tab_section_font), typefaceStyle)
            textView.text = liveTextLine.text ?: ""

            // Each run swaps the colour and re-posts itself, so with FLASH_DELAY at 1000 ms the
            // flash colour shows at 1 s, the text colour at 2 s, and so on, a 2 s cycle. A null
            // flash or text colour just keeps the current colour for that tick.
            var needToShowFlashColour = true
            val runnable = object : Runnable {
                override fun run() {
                    if (needToShowFlashColour) {
                        needToShowFlashColour = false
                        liveTextLine.getFlashColour(this@UltimateBannerViewHolder.binding.root.context)?.let { colour ->
                            textView.setTextColor(colour.toInt()) // Setting text colour
                        }
                    } else {
                        needToShowFlashColour = true
                        liveTextLine.getTextColour(this@UltimateBannerViewHolder.binding.root.context)?.let { colour ->
                            textView.setTextColor(colour.toInt()) // Setting text colour
                        }
                    }
                    handler.postDelayed(this, FLASH_DELAY)
                }
            }
            // With no flash colour the line holds its text colour, and the handler is cleared so
            // no flash runnable is left queued.
            if (liveTextLine.flashColor.isNullOrEmpty()) {
                handler.removeCallbacksAndMessages(null)
                liveTextLine.getTextColour(this.binding.root.context)?.let { colour ->
                    textView.setTextColor(colour.toInt()) // Setting text colour
                }
            } else {
                // Once posted, the loop only stops when its handler's callbacks are removed.
                handler.postDelayed(runnable, FLASH_DELAY)
            }

            // Live-text lines use liveTextAlignment under the same matching rule as the upto line,
            // which bind aligns separately with uptoAlignment.
            when (ultimateBanner.liveTextAlignment?.uppercase(Locale.ROOT)) {
                TextJustification.CENTRE.name, "CENTER" -> textView.gravity = Gravity.CENTER
                TextJustification.RIGHT.name -> textView.gravity = Gravity.END
                else -> textView.gravity = Gravity.START
            }
        }
    }

    companion object {
        /**
         * Milliseconds between colour swaps in a flashing line.
         */
        private const val FLASH_DELAY = 1000L
    }
}
