/*
 * Builds a Material alert dialog whose content is an inflated custom layout instead of the
 * builder's stock title, message and buttons. The title, message and button setters are overridden
 * to write into that layout. Titles go to the subtitle view, messages to the title view, the
 * negative button to primaryButton and the positive button to secondaryButton. Each button calls
 * the caller's listener with the created dialog and the matching button constant, or dismisses the
 * dialog if no listener was given. create() must run before any click, because the listeners read
 * the dialog it assigns.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding.ButtonBarBinding
import com.lanvetro.coast.BuildConfig
import com.lanvetro.coast.R
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SimpleDialog(ctx: Context) : MaterialAlertDialogBuilder(ctx) {
    /**
     * Assigned only in create(). Every click listener reads it, so a click before create() has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: AlertDialog
        private set
    /**
     * Inflated in init before any override can run, so every setter can write into it.
     */
    private lateinit var binding: ButtonBarBinding
    /**
     * Defaults to false, so taps outside the dialog do not cancel it unless
     * setCancelOnTouchOutside(true) is called.
     */
    private var cancelOnTouchOutside = false

    init {
        // Inflated with a null parent and without attaching, then handed to the builder as its
        // whole custom view.
        binding = DataBindingUtil.inflate<ButtonBarBinding>(LayoutInflater.from(context),
            R.layout.dialog_simple, null, false)
        setView(binding.root)
        // Default OK action. A later setPositiveButton call replaces this listener.
        binding.secondaryButton.setOnClickListener { v -> dialog.dismiss() }
    }

    /**
     * Makes primaryButton and the spacer visible. The ?: falls through to dismiss only when
     * onClickListener is null, because onClick returns Unit rather than null.
     */
    override fun setNegativeButton(textId: Int, onClickListener: DialogInterface.OnClickListener?): MaterialAlertDialogBuilder {
        binding.apply {
            primaryButton.setText(textId)
            spacer.visibility = View.VISIBLE
            primaryButton.visibility = View.VISIBLE
            primaryButton.setOnClickListener { v ->
                onClickListener?.onClick(
                    dialog, DialogInterface.BUTTON_NEGATIVE
                ) ?: dialog.dismiss()
            }
        }
        return this
    }

    /**
     * Works like the resource-id overload but takes text directly. A null negText leaves the
     * button empty yet still visible.
     */
    override fun setNegativeButton(
        negText: CharSequence?,
        onClickListener: DialogInterface.OnClickListener?
    ): MaterialAlertDialogBuilder {
        binding.apply {
            primaryButton.text = negText
            spacer.visibility = View.VISIBLE
            primaryButton.visibility = View.VISIBLE
            primaryButton.setOnClickListener { v ->
                onClickListener?.onClick(
                    dialog,
                    DialogInterface.BUTTON_NEGATIVE
                ) ?: dialog.dismiss()
            }
        }
        return this
    }

    /**
     * Replaces the default dismiss listener set in init. Visibility is left alone, so the button
     * keeps whatever the layout gives it.
     */
    override fun setPositiveButton(textId: Int, onClickListener: DialogInterface.OnClickListener?): MaterialAlertDialogBuilder {
        binding.apply {
            secondaryButton.setText(textId)
            secondaryButton.setOnClickListener { v ->
                onClickListener?.onClick(
                    dialog, DialogInterface.BUTTON_POSITIVE
                ) ?: dialog.dismiss()
            }
        }
        return this
    }

    override fun setPositiveButton(
        text: CharSequence?,
        onClickListener: DialogInterface.OnClickListener?
    ): MaterialAlertDialogBuilder {
        binding.apply {
            secondaryButton.text = text
            secondaryButton.setOnClickListener { v ->
                onClickListener?.onClick(
                    dialog,
                    DialogInterface.BUTTON_POSITIVE
                ) ?: dialog.dismiss()
            }
        }
        return this
    }

    override fun setTitle(textId: Int): MaterialAlertDialogBuilder {
        binding.subtitle.visibility = View.VISIBLE
        binding.subtitle.setText(textId)
        return this
    }

    /**
     * A null title leaves the subtitle unchanged, unlike the id overload, which always shows it.
     */
    override fun setTitle(title: CharSequence?): MaterialAlertDialogBuilder {
        if (title != null) {
            binding.subtitle.visibility = View.VISIBLE
            binding.subtitle.text = title
        }
        return this
    }

    /**
     * Messages are written into the view named title.
     */
    override fun setMessage(textId: Int): MaterialAlertDialogBuilder {
        binding.title.setText(textId)
        return this
    }

    override fun setMessage(message: CharSequence?): MaterialAlertDialogBuilder {
        binding.title.text = message
        return this
    }

    fun setCancelOnTouchOutside(cancel: Boolean) {
        // Read only in create(), so it must be set before create() is called.
        cancelOnTouchOutside = cancel
    }

    override fun create(): AlertDialog {
        // Assigns dialog here, and the button listeners read this field when they are clicked.
        dialog = super.create()
        // Dims what lies behind the dialog to half. When window is null, this call and the
        // background call below are skipped.
        dialog.window?.setDimAmount(0.5f)
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
        // Only for this one build flavor is the window background made transparent.
        if (BuildConfig.FLAVOR == "nastygal") {
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        return dialog
    }

}
