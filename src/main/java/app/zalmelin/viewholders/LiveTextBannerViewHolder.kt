/*
 * Shows up to four live text lines and an optional header countdown on a banner. bind gives each
 * non-null line its own TextView and a main-thread Handler, which can switch the text between its
 * flash and normal colours every second. It then wires the click to navigation when the banner has
 * a target and sets up the countdown from headerCountdown.lineCount. The countdown is a one-second
 * CountDownTimer whose ticks rebuild a spannable days, hours, minutes and seconds string. When it
 * finishes, or when its window is not open, the countdown views are hidden. unbind clears all
 * posted callbacks and cancels the timer, so no old runnable or tick keeps writing into a reused
 * view.
 */
package app.zalmelin.viewholders

import android.graphics.Typeface
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import app.zalmelin.ContentAssetListener
import app.databinding.LiveTextItemBinding
import app.home.tabs.ContentAssetCache
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner
import com.lanvetro.app.zalmelin.models.LiveTextLine
import com.lanvetro.app.zalmelin.viewholders.BannerViewHolder.CountDownType
import com.lanvetro.coast.R
import app.logging.CrashReporter
import ui.extensions.applyBackgroundColour
import ui.extensions.applyTextColour
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class LiveTextBannerViewHolder(private val binding: LiveTextItemBinding) :
  AssetViewHolder(binding.root) {
  /**
   * One Handler per line, created in bind only when that line exists. unbind clears whatever was
   * posted to each of them.
   */
  private var line0Handler: Handler? = null
  private var line1Handler: Handler? = null
  private var line2Handler: Handler? = null
  private var line3Handler: Handler? = null

  /**
   * Kept so that unbind and hideCountdown can cancel it. It is null when no countdown is running.
   */
  private var countDownTimer: CountDownTimer? = null
  /**
   * Set in applyHeaderCountdown and read on every tick to choose the view that gets the text. NONE
   * makes ticks do nothing.
   */
  private var countDownType: CountDownType = CountDownType.NONE


  override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
    val banner = data as ContentAssetLiveTextBanner
    binding.banner = banner

    // Line0 content
    banner.liveTextLine0?.let { line0 ->
      line0Handler = Handler(Looper.getMainLooper())
      bindLiveTextLine(binding.description, line0, line0Handler!!, banner)
    }

    banner.liveTextLine1?.let { line1 ->
      line1Handler = Handler(Looper.getMainLooper())
      bindLiveTextLine(binding.ctaText, line1, line1Handler!!, banner)
    }

    banner.liveTextLine2?.let { line2 ->
      line2Handler = Handler(Looper.getMainLooper())
      bindLiveTextLine(binding.link, line2, line2Handler!!, banner)
    }

    banner.liveTextLine3?.let { line3 ->
      line3Handler = Handler(Looper.getMainLooper())
      bindLiveTextLine(binding.caption, line3, line3Handler!!, banner)
    }

    // Navigation
    if (!banner.navigation.isNullOrEmpty()) {
      // The listener keeps the asset and casts it back to the live text banner when clicked.
      binding.container.setOnClickListener(NavigationClickListener(listener, data))
    } else {
      // Clearing the listener stops a recycled view from keeping the previous banner's click
      // target.
      binding.container.setOnClickListener(null)
    }

    // Header Countdown
    applyHeaderCountdown(banner)
  }

  override fun unbind() {
    // Passing null removes every callback and message, which stops the flashing runnables that
    // would otherwise repost themselves every second.
    line0Handler?.removeCallbacksAndMessages(null)
    line1Handler?.removeCallbacksAndMessages(null)
    line2Handler?.removeCallbacksAndMessages(null)
    line3Handler?.removeCallbacksAndMessages(null)
    countDownTimer?.cancel()
    countDownTimer = null
  }

  private fun hideCountdown() {
    binding.subtitle.visibility = View.GONE
    binding.title.visibility = View.GONE
    binding.footnote.visibility = View.GONE
    countDownTimer?.cancel()
    countDownTimer = null
  }

  /**
   * Returns 0 for null, empty or unparseable text. So, with a non-negative elapsed time, a missing
   * start counts as already started and a missing end hides the countdown.
   */
  private fun parseDateMillis(dateFormat: SimpleDateFormat, formatted: String?): Long {
    var millis: Long = 0
    if (!formatted.isNullOrEmpty()) {
      try {
        // Only ParseException is caught. The shared format comes from ContentAssetCache.
        millis = dateFormat.parse(formatted)!!.time
      } catch (e: ParseException) {
        CrashReporter.logException(e)
      }
    }
    return millis
  }


  private fun startCountdown(
    start: String?,
    end: String?,
    banner: ContentAssetLiveTextBanner,
  ) {
    // Milliseconds since ContentAssetCache.assetTimestamp. The parsed start and end values are
    // compared with this elapsed time, not with the current date.
    val deltaTime = Date().time - ContentAssetCache.assetTimestamp
    scheduleCountdown(start, end, deltaTime, banner)
  }

  private fun scheduleCountdown(
    start: String?, end: String?,
    deltaTime: Long,
    banner: ContentAssetLiveTextBanner,
  ) {
    val endTime = parseDateMillis(ContentAssetCache.dateFormat, end)
    val startTime = parseDateMillis(ContentAssetCache.dateFormat, start)

    // Example: start 0, end 90000 and elapsed 30000 give a 60000 ms timer ticking each second. An
    // elapsed time of 95000 hides the countdown instead.
    if (startTime <= deltaTime && endTime > deltaTime) {
      countDownTimer = object : CountDownTimer(endTime - deltaTime, 1000) {
        override fun onTick(millisUntilFinished: Long) {
          CrashReporter.logMessage("tick")
          updateCountdownText(millisUntilFinished, banner)
        }

        override fun onFinish() {
          hideCountdown()
        }
      }.start()
    } else {
      hideCountdown()
    }
  }

  private fun formatCountdownSegment(
    value: String,
    description: String,
    banner: ContentAssetLiveTextBanner
  ): Spannable {
    // The leading space separates segments, and the span ranges assume the description is one
    // character. For "05" and "h" the text is " 05h": bold and the number colour cover "05", and
    // the label colour covers "h".
    val spannable = SpannableString(" $value$description")
    spannable.setSpan(StyleSpan(Typeface.BOLD), 1, spannable.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // Without a headerCountdown or a numbers colour, no ForegroundColorSpan is built here.
    spannable.setSpan(
      banner.headerCountdown
        ?.getCountDownNumbersColour(binding.root.context)
        ?.toInt()
        ?.let {
          ForegroundColorSpan(it)
        }, 1, spannable.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    spannable.setSpan(
      banner.headerCountdown
        ?.getCountDownLabelsColour(binding.root.context)
        ?.toInt()
        ?.let {
          ForegroundColorSpan(it)
        }, spannable.length - 1, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannable
  }

  private fun updateCountdownText(
    millisUntilFinished: Long,
    banner: ContentAssetLiveTextBanner
  ) {
    // Seconds are truncated. 90061000 ms is 90061 s, shown as 1 day, 01 hour, 01 minute and 01
    // second, because 90061 % 86400 is 3661, 3661 % 3600 is 61 and 61 % 60 is 1.
    val seconds: Long = millisUntilFinished / 1000
    when (countDownType) {
      CountDownType.HEADER_LINE_1,
      CountDownType.HEADER_LINE_2 -> {
        val context = binding.root.context
        val builder = SpannableStringBuilder()
        banner.headerCountdown?.let { countdown ->
          if (countdown.lineCount == 2) {
            // In the two-line layout the body text comes first, on its own line. The colour span
            // covers only the text appended so far, so the number segments keep their own colours.
            builder.append(countdown.bodyText + "\n")
            countdown.getBodyTextColor(context)?.let { color ->
              builder.setSpan(
                ForegroundColorSpan(color.toInt()),
                0,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
              )
            }
          }
        }
        val days = TimeUnit.SECONDS.toDays(seconds)
        builder.append(
          formatCountdownSegment(
            days.toString(),
            context.getString(R.string.countdown_banner_days_short),
            banner)
        )
        val hours = TimeUnit.SECONDS.toHours(seconds % 86400)
        builder.append(
          formatCountdownSegment(
            String.format("%02d", hours),
            context.getString(R.string.countdown_banner_hour_short),
            banner)
        )
        val minutes = TimeUnit.SECONDS.toMinutes(seconds % 86400 % 3600)
        builder.append(
          formatCountdownSegment(String.format("%02d", minutes),
            context.getString(R.string.countdown_banner_minute_short),
            banner)
        )
        val second = TimeUnit.SECONDS.toSeconds(seconds % 86400 % 3600 % 60)
        builder.append(
          formatCountdownSegment(String.format("%02d", second),
            context.getString(R.string.countdown_banner_second_short),
            banner)
        )
        // HEADER_LINE_1 writes only the numbers into subtitle. HEADER_LINE_2 writes the body
        // text and the numbers into footnote.
        if (countDownType == CountDownType.HEADER_LINE_1) {
          binding.subtitle.text = builder
        } else {
          binding.footnote.text = builder
        }
      }

      else -> {
        // Any other type leaves the views untouched.
        return
      }
    }
  }

  /**
   * A lineCount of 1 uses separate label and time views. A lineCount of 2 puts both into
   * footnote. Any other count, or no headerCountdown, changes nothing and starts no timer.
   */
  private fun applyHeaderCountdown(banner: ContentAssetLiveTextBanner) {
    when (banner.headerCountdown?.lineCount) {
      1 -> {
        countDownType = CountDownType.HEADER_LINE_1
        // In the one-line layout the title holds the body text and the subtitle receives the
        // ticking numbers.
        binding.title.visibility = View.VISIBLE
        binding.subtitle.visibility = View.VISIBLE
        binding.title.apply {
          banner.headerCountdown?.getBackgroundColour(context)?.apply {
            binding.title.applyBackgroundColour(toInt())
          }

          banner.headerCountdown?.getBodyTextColor(context)?.apply {
            binding.title.applyTextColour(toInt())
          }
          text = banner.headerCountdown?.bodyText
        }
        countDownType = CountDownType.HEADER_LINE_1
        // The subtitle only gets a background here. Its text colours come from the spans built on
        // each tick.
        binding.subtitle.apply {
          banner.headerCountdown?.getBackgroundColour(context)?.apply {
            binding.subtitle.applyBackgroundColour(toInt())
          }
        }
        startCountdown(
          banner.headerCountdown?.startDate,
          banner.headerCountdown?.endDate,
          banner
        )
      }

      2 -> {
        countDownType = CountDownType.HEADER_LINE_2
        // In the two-line layout the title and subtitle are hidden, and the footnote receives both
        // the body text and the numbers on each tick.
        binding.title.visibility = View.GONE
        binding.subtitle.visibility = View.GONE
        binding.footnote.apply {
          visibility = View.VISIBLE
          banner.headerCountdown?.getBackgroundColour(context)?.apply {
            binding.footnote.applyBackgroundColour(toInt())
          }

          banner.headerCountdown?.getBodyTextColor(context)?.apply {
            binding.footnote.applyTextColour(toInt())
          }
        }
        startCountdown(
          banner.headerCountdown?.startDate,
          banner.headerCountdown?.endDate,
          banner
        )
      }
    }
  }

  private fun bindLiveTextLine(
    textView: TextView,
    line: LiveTextLine?,
    handler: Handler,
    banner: ContentAssetLiveTextBanner
  ) {
    // A line with null or empty text returns before the view is made visible, so the view keeps
    // the visibility it already had.
    if (line?.text.isNullOrEmpty()) return

    textView.visibility = View.VISIBLE
    line?.let {
      // Text colour
      line.getTextColour(binding.root.context)?.let { color ->
        textView.applyTextColour(color.toInt())
      }
      line.setTextSizeAndFont(binding.root.context, textView, banner.useSecondaryFont)
      textView.text = line.text ?: ""

      // Flashing
      var flash = true
      val flashingRunnable = object : Runnable {
        override fun run() {
          if (flash) {
            flash = false
            line.getFlashColour(binding.root.context)?.let { color ->
              textView.applyTextColour(color.toInt())
            }
          } else {
            flash = true
            line.getTextColour(binding.root.context)?.let { color ->
              textView.applyTextColour(color.toInt())
            }
          }
          // Reposts itself every 1000 ms, alternating between the flash and normal colours, until
          // callbacks are removed from this handler.
          handler.postDelayed(this, 1000)
        }
      }

      if (!line.flashColor.isNullOrEmpty()) {
        handler.postDelayed(flashingRunnable, 1000)
      } else {
        // With no flash colour, any pending flashing on this handler is cleared and the normal
        // colour is restored.
        handler.removeCallbacksAndMessages(null)
        line.getTextColour(binding.root.context)?.let { color ->
          textView.applyTextColour(color.toInt())
        }
      }
    }
  }
}
