/*
 * Shows a promotional banner in a list item: it loads the banner image, sets what a tap does, and
 * may add a countdown or a fixed header. During bind, updateCountdownVisibility picks one of four
 * treatments: an overlay countdown, a one-line or two-line header countdown, a live header, or
 * none. For the countdowns it records countdownType and starts a CountDownTimer. On each tick,
 * updateCountdownText reads countdownType to decide which views get the formatted days, hours,
 * minutes and seconds. The timer and the image request belong to this holder, and unbind releases
 * both.
 */
package com.lanvetro.app.zalmelin.viewholders

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.constraintlayout.widget.ConstraintLayout
import app.evtelor.RequestManagers
import app.common.StudentBeansNavigator
import app.zalmelin.ContentAssetListener
import app.zalmelin.viewholders.AssetViewHolder
import app.databinding.ItemAssetBannerBinding
import app.home.tabs.ContentAssetCache
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.lanvetro.app.zalmelin.models.ContentAssetHeaderCountdown
import com.lanvetro.coast.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import timber.log.Timber
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holder for banner assets; the binding holds the image, the title, subtitle and ctaLabel text
 * views, and the overlay countdown layout under contentBinding.
 */
class BannerViewHolder(private val binding: ItemAssetBannerBinding) :
    AssetViewHolder(binding.root) {

    companion object {
        /**
         * The timer ticks once per second, so the displayed seconds value changes on every tick.
         */
        private const val COUNTDOWN_TIMER_INTERVAL_MS = 1000L
    }

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        // Only ContentAssetBanner data may reach this holder; any other asset type throws
        // ClassCastException here.
        val banner = data as ContentAssetBanner

        binding.contentAssetBanner = banner
        // Runs on every bind, so views left visible or styled by a previously bound banner get
        // reset before this banner is configured.
        updateCountdownVisibility(banner)

        if (banner.imageWidth != 0 && banner.imageHeight != 0) {
            loadBannerImage(banner)
        } else {
            // When either dimension is 0, the load is posted to the view's message queue, so it
            // runs after bind returns rather than during it.
            binding.bannerImage.post { loadBannerImage(banner) }
        }

        // A coupon code takes priority over navigation; with neither, any previous click listener
        // is cleared.
        if (!banner.christmasCodeReveal?.couponCode.isNullOrEmpty()) {
            binding.bannerImage.setOnClickListener(CouponClickListener(listener, data))
        } else if (!banner.navigation.isNullOrEmpty()) {
            binding.bannerImage.setOnClickListener {

                // Comparing with true treats a null match result as no match, so the banner falls
                // through to the browser or listener paths.
                if (StudentBeansNavigator.matchesStudentBeansUrl(banner.navigation) == true) {
                    val url = banner.navigation
                    StudentBeansNavigator().openStudentBeans(url, binding.root.context)
                } else if (banner.openBrowser) {
                    // With openBrowser set, the navigation string is handed to any app that can
                    // view that URI; otherwise the listener decides what to show.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(banner.navigation))
                    binding.root.context.startActivity(intent)
                } else listener?.showBanner(banner)
            }
        } else {
            binding.bannerImage.setOnClickListener(null)
        }
    }

    /**
     * Set only by the overlay and header branches of updateCountdownVisibility and read on every
     * tick; the live-header and no-countdown paths leave the previous value in place.
     */
    private var countdownType = CountDownType.NONE

    /**
     * Called when the view is recycled: clearing the image request keeps a late image from landing
     * on the next item, and cancelling the timer stops ticks writing into reused views.
     */
    override fun unbind() {
        RequestManagers.with(binding.bannerImage.context).clear(binding.bannerImage)
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * Static nested class, so it holds only the listener and asset passed in, not the holder; the
     * asset is cast again on each click.
     */
    class CouponClickListener(private val listener: ContentAssetListener?, private val asset: ContentAsset) : View.OnClickListener {
        override fun onClick(v: View) {
            listener?.showChristmasCodeReveal((asset as ContentAssetBanner).christmasCodeReveal)
        }
    }

    private fun loadBannerImage(banner: ContentAssetBanner) {
        val imageHeight = banner.imageHeight
        val imageWidth = banner.imageWidth
        val lp = binding.bannerImage.layoutParams
        lp.width = MATCH_PARENT
        // Width fills the parent; height comes from the banner's own imageHeight, or from the
        // loaded image when that is 0.
        lp.height = if (imageHeight != 0) imageHeight else WRAP_CONTENT

        binding.bannerImage.layoutParams = lp

        // The image is requested at the banner's own width and height, with the disk cache set to
        // RESOURCE and no animation.
        RequestManagers.with(binding.bannerImage)
            .load(banner.imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .dontAnimate()
            .override(imageWidth, imageHeight)
            .into(binding.bannerImage)
    }

    private fun updateCountdownVisibility(banner: ContentAssetBanner) {
        // The overlay starts hidden on every call; only the overlay branch brings it back.
        binding.contentBinding.root.visibility = GONE

        val countdown = banner.overlayCountdown
        val headerCountdown = banner.headerCountdown
        val liveHeader = banner.liveHeader
        if (countdown != null) {
            binding.title.visibility = GONE
            binding.subtitle.visibility = GONE
            binding.ctaLabel.visibility = GONE

            // INVISIBLE keeps the overlay's layout space but draws nothing until the first tick
            // sets it VISIBLE, so empty digit boxes never show.
            binding.contentBinding.root.visibility = View.INVISIBLE

            val layoutParams = binding.contentBinding.root.layoutParams as ConstraintLayout.LayoutParams
            // Percent becomes a ConstraintLayout bias: for example, horizontalPercent 75 gives
            // bias 0.75, which places the overlay three quarters of the way across.
            layoutParams.horizontalBias = countdown.horizontalPercent * 0.01f
            layoutParams.verticalBias = countdown.verticalPercent * 0.01f
            binding.contentBinding.root.layoutParams = layoutParams

            val endTimestamp = parseToMillis(ContentAssetCache.dateFormat, countdown.endDate)
            val startTimestamp = parseToMillis(ContentAssetCache.dateFormat, countdown.startDate)
            // The threshold is 86,400,000 ms, one day. A missing or unparseable start parses as 0,
            // so the span equals the end timestamp and the days boxes show.
            val spansMoreThanADay = endTimestamp - startTimestamp > (1000 * 60 * 60 * 24)

            if (spansMoreThanADay) {
                binding.contentBinding.daysSubtitle.visibility = VISIBLE
                binding.contentBinding.daysTime.visibility = VISIBLE
            } else {
                binding.contentBinding.daysSubtitle.visibility = GONE
                binding.contentBinding.daysTime.visibility = GONE
            }

            // Each colour group is applied only when its getter returns a value; otherwise the
            // views keep whatever colour they already had.
            countdown.getDateBackgroundColour(binding.root.context)?.toInt()?.let {
                binding.contentBinding.daysTime.setBackgroundColor(it)
                binding.contentBinding.hoursTime.setBackgroundColor(it)
                binding.contentBinding.minsTime.setBackgroundColor(it)
                binding.contentBinding.secsTime.setBackgroundColor(it)
            }

            countdown.getCountDownNumbersColour(binding.root.context)?.toInt()?.let {
                binding.contentBinding.daysTime.setTextColor(it)
                binding.contentBinding.hoursTime.setTextColor(it)
                binding.contentBinding.minsTime.setTextColor(it)
                binding.contentBinding.secsTime.setTextColor(it)
            }

            countdown.getCountDownLabelsColour(binding.root.context)?.toInt()?.let {
                binding.contentBinding.daysSubtitle.setTextColor(it)
                binding.contentBinding.hoursSubtitle.setTextColor(it)
                binding.contentBinding.minsSubtitle.setTextColor(it)
                binding.contentBinding.secsSubtitle.setTextColor(it)
            }

            countdownType = CountDownType.OVERLAY
            startCountdown(countdown.startDate, countdown.endDate, banner)
        } else if (headerCountdown != null) {
            binding.contentBinding.root.visibility = GONE

            // With 1, the body text goes in title and the ticking countdown in subtitle. With 2,
            // both go into ctaLabel on two lines. With any other value, no views change and no
            // timer starts.
            when (headerCountdown.lineCount) {
                1 -> {
                    binding.title.visibility = VISIBLE
                    binding.subtitle.visibility = VISIBLE
                    binding.ctaLabel.visibility = GONE

                    headerCountdown.getBackgroundColour(binding.title.context)?.toInt()?.let {
                        binding.title.setBackgroundColor(it)
                    }
                    headerCountdown.getBodyTextColor(binding.title.context)?.toInt()?.let {
                        binding.title.setTextColor(it)
                    }
                    binding.title.text = headerCountdown.bodyText

                    // countdownType must be set before startCountdown, because the first tick
                    // reads it to choose subtitle over ctaLabel.
                    countdownType = CountDownType.HEADER_LINE_1
                    headerCountdown.getBackgroundColour(binding.subtitle.context)?.toInt()?.let {
                        binding.subtitle.setBackgroundColor(it)
                    }

                    startCountdown(headerCountdown.startDate, headerCountdown.endDate, banner)
                }

                2 -> {
                    countdownType = CountDownType.HEADER_LINE_2

                    binding.title.visibility = GONE
                    binding.subtitle.visibility = GONE
                    binding.ctaLabel.visibility = VISIBLE

                    headerCountdown.getBackgroundColour(binding.ctaLabel.context)?.toInt()?.let {
                        binding.ctaLabel.setBackgroundColor(it)
                    }

                    startCountdown(headerCountdown.startDate, headerCountdown.endDate, banner)
                }
            }
        } else if(liveHeader != null) {
            // A live header is static text: no timer is started, and ctaLabel shows only when
            // canDisplayHeader allows it.
            binding.title.visibility = GONE
            binding.subtitle.visibility = GONE
            binding.contentBinding.root.visibility = GONE
            binding.ctaLabel.visibility = if(liveHeader.canDisplayHeader()) VISIBLE else GONE
            // The bold style is applied on top of the label's current typeface.
            binding.ctaLabel.setTypeface(binding.ctaLabel.typeface, Typeface.BOLD)
            liveHeader.getTextColor(binding.ctaLabel.context)?.toInt()?.let {
                binding.ctaLabel.setTextColor(it)
            }

            binding.ctaLabel.text = liveHeader.text

            liveHeader.getBackgroundColor(binding.ctaLabel.context)?.toInt()?.let {
                binding.ctaLabel.setBackgroundColor(it)
            }
        } else {
            hideCountdown()
        }
    }

    /**
     * Also called when the timer finishes and when the current time falls outside the countdown
     * window, so the views and the timer are cleared together.
     */
    private fun hideCountdown() {
        binding.ctaLabel.visibility = GONE
        binding.subtitle.visibility = GONE
        binding.title.visibility = GONE
        binding.contentBinding.root.visibility = GONE
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Returns 0 for a null, empty or unparseable date, logging parse failures, so callers compare
     * against 0 as the epoch instead of failing.
     */
    private fun parseToMillis(sdf: SimpleDateFormat, dateString: String?): Long {
        var result: Long = 0
        try {
            if (!dateString.isNullOrEmpty()) result = sdf.parse(dateString)!!.time
        } catch (ex: ParseException) {
            Timber.e(ex)
        }
        return result
    }

    private fun startCountdown(startDate: String?, endDate: String?, banner: ContentAssetBanner) {
        val now = Date().time
        // The reference time is the wall clock minus ContentAssetCache.assetTimestamp; for
        // example, now 1,000,000 with assetTimestamp 5,000 gives 995,000.
        val referenceTime = now - ContentAssetCache.assetTimestamp
        scheduleCountdown(startDate, endDate, referenceTime, banner)
    }

    private fun scheduleCountdown(startDate: String?, endDate: String?, referenceTimeInMillis: Long, banner: ContentAssetBanner) {
        val endTimestamp = parseToMillis(ContentAssetCache.dateFormat, endDate)

        val startTimestamp = parseToMillis(ContentAssetCache.dateFormat, startDate)
        // The countdown runs only while start ≤ reference < end; for example, start 100 and end
        // 200 run at reference 150 but hide at 200 or at 99.
        if (startTimestamp > referenceTimeInMillis || endTimestamp <= referenceTimeInMillis) {
            hideCountdown()
        } else {
            // The duration is the time left: end 7,200,000 and reference 3,600,000 give an hour of
            // one-second ticks, each passing the milliseconds remaining.
            countDownTimer = object : CountDownTimer(endTimestamp - referenceTimeInMillis, COUNTDOWN_TIMER_INTERVAL_MS) {
                override fun onTick(millisUntilFinished: Long) {
                    Timber.d("tick")
                    updateCountdownText(millisUntilFinished, banner)
                }

                override fun onFinish() {
                    hideCountdown()
                }
            }
            countDownTimer?.start()
        }
    }

    /**
     * Builds " <first><second>", where the leading space separates the units. For " 05h", indices
     * 1 to 3 ("05") get bold and the number colour, and only the final "h" gets the label colour.
     * A longer label such as "hr" would leave "h" bold and number-coloured.
     */
    private fun styleCountdownUnit(first: String, second: String, headerCountdown: ContentAssetHeaderCountdown): Spannable {
        val resultSpannable = SpannableString(" $first$second")

        val activity = binding.root.context
        resultSpannable.setSpan(StyleSpan(Typeface.BOLD), 1, resultSpannable.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        headerCountdown.getCountDownNumbersColour(activity)?.toInt()?.let {
            resultSpannable.setSpan(android.text.style.ForegroundColorSpan(it), 1, resultSpannable.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        headerCountdown.getCountDownLabelsColour(activity)?.toInt()?.let {
            resultSpannable.setSpan(
                android.text.style.ForegroundColorSpan(it),
                resultSpannable.length - 1,
                resultSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return resultSpannable
    }

    private fun updateCountdownText(millis: Long, banner: ContentAssetBanner) {
        // Worked example: 93,784,000 ms is 93,784 s, which gives 1 day, 2 h (7,384 s left over /
        // 3,600), 3 min (184 s / 60) and 4 s.
        val seconds = millis / 1000
        val days = (seconds / (60 * 60 * 24)).toInt()
        val hours = (seconds % (60 * 60 * 24) / (60 * 60)).toInt()
        val mins = (seconds % (60 * 60) / 60).toInt()
        val secs = (seconds % 60).toInt()

        // Days are not zero-padded, while hours, minutes and seconds always have two digits,
        // giving "1", "02", "03", "04" for the example above.
        val daysVal = String.format("%01d", days)
        val hoursVal = String.format("%02d", hours)
        val minsVal = String.format("%02d", mins)
        val secsVal = String.format("%02d", secs)
        when (countdownType) {
            CountDownType.HEADER_LINE_1, CountDownType.HEADER_LINE_2 -> {
                val activity = binding.root.context
                val headerCountdown = banner.headerCountdown

                val countDownSpan = SpannableStringBuilder()

                // In the two-line layout, the body text and a newline come first, coloured with
                // the body colour; the unit spans follow on the second line.
                if (headerCountdown != null && headerCountdown.lineCount == 2) {
                    countDownSpan.append(headerCountdown.bodyText + '\n')
                    val bodyColor = headerCountdown.getBodyTextColor(binding.root.context)?.let {
                        android.text.style.ForegroundColorSpan(it.toInt())
                    }

                    countDownSpan.setSpan(bodyColor, 0, countDownSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                countDownSpan.append(headerCountdown?.let { styleCountdownUnit(daysVal, activity.getString(R.string.countdown_banner_days_short), headerCountdown) })
                countDownSpan.append(headerCountdown?.let { styleCountdownUnit(hoursVal, activity.getString(R.string.countdown_banner_hour_short), headerCountdown) })
                countDownSpan.append(headerCountdown?.let { styleCountdownUnit(minsVal, activity.getString(R.string.countdown_banner_minute_short), headerCountdown) })
                countDownSpan.append(headerCountdown?.let { styleCountdownUnit(secsVal, activity.getString(R.string.countdown_banner_second_short), headerCountdown) })

                if (countdownType == CountDownType.HEADER_LINE_1) {
                    binding.subtitle.text = countDownSpan
                } else {
                    binding.ctaLabel.text = countDownSpan
                }
            }

            CountDownType.OVERLAY -> {
                // This is where the overlay first becomes visible after being set INVISIBLE during
                // setup.
                binding.contentBinding.root.visibility = VISIBLE
                binding.contentBinding.daysTime.text = daysVal
                binding.contentBinding.hoursTime.text = hoursVal
                binding.contentBinding.minsTime.text = minsVal
                binding.contentBinding.secsTime.text = secsVal
            }
            else -> {
            }
        }
    }

    /**
     * NONE is only the starting value; the other three match the countdown branches in
     * updateCountdownVisibility.
     */
    enum class CountDownType {
        HEADER_LINE_1, HEADER_LINE_2, OVERLAY, NONE
    }
}
