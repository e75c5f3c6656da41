/*
 * Compound view that inflates a layout with one action button and sends text, click listener,
 * clickable and enabled state to that button rather than to the frame. The overridden getters read
 * the button, so they always agree with the setters below.
 */
package app.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lanvetro.coast.R
import kotlinx.android.synthetic.main.floating_footer_generic_button.view.*

class FloatingFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Attaches the layout to this frame, so action_button resolves here. This must happen
        // before any accessor below touches the button.
        inflate(context, R.layout.floating_footer_generic_button, this)
    }

    override fun isClickable(): Boolean {
        return action_button.isClickable
    }

    override fun isEnabled(): Boolean {
        return action_button.isEnabled
    }

    fun setButtonText(text: String?) {
        action_button.text = text
    }

    override fun setClickable(clickable: Boolean) {
        action_button.isClickable = clickable
    }

    override fun setEnabled(enabled: Boolean) {
        action_button.isEnabled = enabled
    }

    fun setOnActionClicked(onClickListener: View.OnClickListener) {
        action_button.setOnClickListener(onClickListener)
    }

    /** Toggles the enabled state of the action button. */
    override fun setSaveEnabled(saveEnabled: Boolean) {
        // Changes only the button's enabled flag and leaves the frame's own save-state flag alone.
        action_button.isEnabled = saveEnabled
    }
}
