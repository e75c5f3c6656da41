/*
 * Collects static view helpers for unit conversion, keyboard hiding, scrolling, view and share
 * intents, tab label styling and HTML rendering. The HTML paths parse markup with Html.fromHtml,
 * then replace every URLSpan with a ClickableSpan that keeps the same range and flags.
 * setHtmlLinks opens the address itself through openUrl, while setHtmlLinksWithCallback hands it
 * to an OnLinkClickListener. The nested span, runnable and scroller classes carry the state these
 * helpers need.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.coast.R
import com.google.android.material.tabs.TabLayout
import app.logging.CrashReporter

class ViewHelpers {

    companion object {
        /**
         * Scales by the screen's horizontal physical dpi over the 160 baseline, then rounds. For
         * example, 10 dp at an xdpi of 320 gives 20.
         */
        fun dpToPx(context: Context, dp: Int): Int {
            val displayMetrics = context.resources.displayMetrics
            return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
        }

        /**
         * Scales by the density bucket over 160 without rounding. For example, 16 dp at a
         * densityDpi of 480 gives 48.0.
         */
        fun dpToPixelsFloat(dp: Float, context: Context): Float {
            val displayMetrics = context.resources.displayMetrics

            val densityDpi: Float = displayMetrics.densityDpi.toFloat()
            return dp * (densityDpi / DisplayMetrics.DENSITY_DEFAULT)
        }

        /**
         * Posting runs the scroll on a later turn of the UI thread instead of immediately.
         */
        fun scrollToView(scroll: NestedScrollView, view: View) {
            view.post(ScrollToViewRunnable(view, scroll))
        }

        @Suppress("DEPRECATION")
        fun fromHtml(html: String?): Spanned {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(html ?: "")
            }
        }

        /**
         * Works like fromHtml but also passes the image getter and tag handler to the parser;
         * either may be null.
         */
        @Suppress("DEPRECATION")
        fun fromHtmlWithImages(
            html: String?,
            imageGetter: HtmlTextHandler?,
            tagHandler: HtmlTagHandler?
        ): Spanned {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler)
            } else {
                Html.fromHtml(html ?: "", imageGetter, tagHandler)
            }
        }

        /**
         * Reads the resource's raw value with references resolved and returns it as a float, so
         * the resource must hold a plain float value.
         */
        fun getDimenFloat(context: Context, id: Int): Float {
            val value = TypedValue()
            context.resources.getValue(id, value, true)
            return value.float
        }

        /**
         * A null address does nothing. If starting the view intent throws, for instance when no
         * app handles the address, the error is logged and a generic error toast is shown.
         */
        fun openUrl(
            url: String?, context: Context
        ) {
            if (url == null) {
                return
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                CrashReporter.logError(e)
                Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
            }
        }

        /**
         * Hides the soft keyboard for the window that holds the given view; the view itself need
         * not have focus.
         */
        fun hideKeyboard(context: Context, view: View) {
            val imm: InputMethodManager =
                context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Does nothing for a null activity or when nothing in it has focus, since the focused view
         * supplies the window token.
         */
        fun hideActivityKeyboard(activity: Activity?) {
            if (activity == null) {
                return
            }
            val view = activity.currentFocus
            if (view != null) {
                val imm =
                    activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        /**
         * Behaves the same as hideKeyboard.
         */
        fun hideSoftKeyboard(context: Context, view: View) {
            val imm: InputMethodManager =
                context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Null markup leaves the text view untouched. LinkMovementMethod is what lets the replaced
         * spans receive taps.
         */
        fun setHtmlLinks(textView: TextView, html: String?) {
            if (html == null) {
                return
            }

            val textViewWithLinks: Spanned = fromHtml(html)
            val strBuilder = SpannableStringBuilder(textViewWithLinks)
            // The spans are collected before the loop, so adding and removing spans inside it does
            // not disturb the iteration.
            val currentSpans = strBuilder.getSpans(
                0, textViewWithLinks.length, URLSpan::class.java
            )

            for (span in currentSpans) {
                val spanStart = strBuilder.getSpanStart(span)
                val spanEnd = strBuilder.getSpanEnd(span)
                val spanFlags = strBuilder.getSpanFlags(span)
                val clickableSpan: ClickableSpan = LinkClickSpan(textView, span)
                // The new span takes the old span's range and flags and is set before the old one
                // is removed, so the link keeps its extent.
                strBuilder.setSpan(clickableSpan, spanStart, spanEnd, spanFlags)
                strBuilder.removeSpan(span)
            }
            textView.text = strBuilder
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

        /**
         * Works like setHtmlLinks, but each tap sends the span's address to the listener. With a
         * null listener, taps do nothing.
         */
        fun setHtmlLinksWithCallback(
            textView: TextView,
            html: String?,
            mClickListener: OnLinkClickListener?,
            mImageGetter: HtmlTextHandler?,
            tagHandler: HtmlTagHandler
        ) {
            if (html == null) {
                return
            }

            val textViewWithLinks: Spanned = fromHtmlWithImages(html, mImageGetter, tagHandler)
            val strBuilder = SpannableStringBuilder(textViewWithLinks)
            val currentSpans = strBuilder.getSpans(
                0, textViewWithLinks.length, URLSpan::class.java
            )

            for (span in currentSpans) {
                val spanStart = strBuilder.getSpanStart(span)
                val spanEnd = strBuilder.getSpanEnd(span)
                val spanFlags = strBuilder.getSpanFlags(span)
                val clickableSpan: ClickableSpan =
                    CallbackLinkSpan(textView, mClickListener, span)
                strBuilder.setSpan(clickableSpan, spanStart, spanEnd, spanFlags)
                strBuilder.removeSpan(span)
            }
            textView.text = strBuilder
            textView.movementMethod = ClickOnlyMovementMethod.getInstance()
        }

        /**
         * Relies on the tab layout's internal view order: its first child holds one view per tab
         * in position order, and each is a LinearLayout whose second child is the label. The
         * method returns quietly when there is no first child; any other structure makes a cast
         * throw.
         */
        fun setTabTypeface(tabLayout: TabLayout, tab: TabLayout.Tab, bold: Boolean) {
            val tabStrip = tabLayout.getChildAt(0) ?: return
            val tabView = (tabStrip as ViewGroup).getChildAt(tab.position) as LinearLayout

            // 1 - Label

            val label = tabView.getChildAt(1) as TextView

            label.setTypeface(
                ResourcesCompat.getFont(
                    tabLayout.context,
                    R.font.category_tab_section_font
                ), if (bold) {
                    Typeface.BOLD
                } else {
                    Typeface.NORMAL
                }
            )
        }

        fun shareText(context: Context, text: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, text)

            // resolveActivity checks that some app accepts plain-text sends before the chooser is
            // started; otherwise a short toast is shown instead.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(
                    Intent.createChooser(
                        intent,
                        context.getString(R.string.Share_using)
                    )
                )
            } else {
                Toast.makeText(context,
                    R.string.Cant_find_an_app_to_share_this, Toast.LENGTH_SHORT)
                    .show()
            }
        }


        /**
         * Sends the span's address to the listener instead of opening it.
         */
        internal class CallbackLinkSpan
            (private val textView: TextView,
             private val mClickListener: OnLinkClickListener?,
             private val span: URLSpan
        ) :
            ClickableSpan() {
            override fun onClick(view: View) {
                mClickListener?.onLinkClick(span.url)
            }

            override fun updateDrawState(ds: TextPaint) {
                // The colour is set before calling super because ClickableSpan's default drawing
                // applies linkColor to the text and underlines it.
                ds.linkColor = ContextCompat.getColor(textView.context, R.color.textLinks)
                super.updateDrawState(ds)
            }
        }


        class ScrollToViewRunnable(private val view: View,
                                   private val scroll: NestedScrollView)
            : Runnable {
            /**
             * Scrolls so the view's top sits 16 dp below the scroll view's top edge, never past
             * zero. For example, a top of 100 px at 3x density scrolls to 52. view.top is measured
             * from the view's own parent.
             */
            override fun run() {
                scroll.smoothScrollTo(
                    0, Math.max(
                        0, (view.top.toFloat()
                                - ViewHelpers.dpToPixelsFloat(16f, view.context)).toInt()
                    )
                )
            }
        }

         /**
          * A LinearSmoothScroller that applies one snap preference, such as SNAP_TO_START or
          * SNAP_TO_END, to both axes.
          */
         class SnapScroller(
            private val recyclerView: RecyclerView,
            private val snapPreference: Int,
            context: Context) : LinearSmoothScroller(context) {

            override fun getHorizontalSnapPreference(): Int {
                return snapPreference
            }

            override fun getVerticalSnapPreference(): Int {
                return snapPreference
            }
        }

        internal class LinkClickSpan(private val textView: TextView, private val span: URLSpan) :
            ClickableSpan() {

            /**
             * Opens the link through openUrl, so a failure to start it ends in a toast instead of
             * an uncaught exception.
             */
            override fun onClick(view: View) {
                openUrl(span.url, textView.context)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.linkColor = ContextCompat.getColor(textView.context, R.color.textLinks)
                super.updateDrawState(ds)
            }
        }

        /**
         * Smoothly scrolls the list until the item at the position aligns according to the snap
         * preference, by default its start with the list's start. Without a layout manager,
         * nothing happens.
         */
        fun RecyclerView.smoothSnapToPosition(position: Int,
                                              snapPreference: Int = LinearSmoothScroller.SNAP_TO_START) {
            val smoothScroller: RecyclerView.SmoothScroller = SnapScroller(this, snapPreference, this.context)
            smoothScroller.targetPosition = position
            this.layoutManager?.startSmoothScroll(smoothScroller)
        }

    }

    /**
     * Receives the raw address of a tapped link from CallbackLinkSpan.
     */
    interface OnLinkClickListener {
        fun onLinkClick(url: String)
    }

}
