/*
 * Customises an AppCompat SearchView: it gives the inner text field the app font and default size
 * and puts a tinted close icon on the clear button. It also tracks whether the soft keyboard is
 * open through a listener attached to the host activity. Back key-downs reach onBackPressListener
 * only while the keyboard is closed. When the view is detached, it hides the keyboard and detaches
 * the keyboard listeners.
 */
package com.lanvetro.app.views.utils

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.common.ActivityUtils
import app.common.SoftKeyboardListener
import app.common.ViewHelpers
import com.lanvetro.coast.R

@Keep
class LanvetroSearchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : SearchView(context, attrs, defStyleAttr) {

    /**
     * Called on a back key-down only while the keyboard is hidden; while the keyboard is open,
     * that press is left to the IME, which closes the keyboard first.
     */
    var onBackPressListener: (() -> Unit)? = null

    /**
     * Written only by the SoftKeyboardListener callback registered in init, and read when a back
     * key arrives.
     */
    private var isKeyboardVisible: Boolean = false

    init {
        setIconifiedByDefault(true)
        val searchBox = findViewById<TextView>(androidx.appcompat.R.id.search_src_text)

        searchBox.typeface = ResourcesCompat.getFont(context, R.font.app_font)
        // getDimension already returns pixels from dp or sp resources, so the size is applied as
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        searchBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.default_font_size))

        ContextCompat.getDrawable(context, R.drawable.ic_close)?.let { icon ->
            DrawableCompat.setTint(icon, ContextCompat.getColor(context, R.color.text))
            findViewById<View>(androidx.appcompat.R.id.search_close_btn)?.let {
                (it as? ImageView)?.setImageDrawable(icon)
            }
        }

        val activity = ActivityUtils.getActivity(context)
        SoftKeyboardListener.attach(activity, object : SoftKeyboardListener.KeyboardToggleCallback {
            override fun onToggleSoftKeyboard(isOpen: Boolean) {
                isKeyboardVisible = isOpen
            }
        })
    }

    /**
     * This method will detect the Back Button pressed and will return the separate callback
     */
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        // Pre-IME dispatch sees the back key before the keyboard can consume it, which is why the
        // keyboard flag is needed here; the event always goes on to super, so invoking the
        // listener does not consume it.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && !isKeyboardVisible) {
            onBackPressListener?.invoke()
        }
        return super.dispatchKeyEventPreIme(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val context = this.context
        val w = ActivityUtils.getActivity(context).currentFocus
        if (w != null) {
            ViewHelpers.hideKeyboard(context, w)
        }
        // Detaching the listeners stops the callback from updating isKeyboardVisible once the view
        // has left the window.
        SoftKeyboardListener.detachAll()
    }
}
