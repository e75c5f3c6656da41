package app.dialog.switchmap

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
     * Assigned only in create(). Every click listener reads it, so a click before p() has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: AlertDialog
        private set
    private lateinit var binding: ButtonBarBinding
    private var cancelOnTouchOutside = false

    init {
        binding = DataBindingUtil.inflate<ButtonBarBinding>(LayoutInflater.from(context),
            R.layout.dialog_simple, null, false) as ButtonBarBinding
        setView(binding.root)
        // Default OK action. A later setPositiveButton call replaces this listener.
        binding.simpleDialogOkBtn.setOnClickListener { v -> dialog.dismiss() }
    }

    override fun setNegativeButton(textId: Int, onClickListener: DialogInterface.OnClickListener?): MaterialAlertDialogBuilder {
        binding.apply {
            simpleDialogCancelBtn.setText(textId)
            simpleDialogBtnSpace.visibility = View.VISIBLE
            simpleDialogCancelBtn.visibility = View.VISIBLE
            // With a listener, only the listener runs and the dialog is not dismissed here. With
            // null, the button just dismisses.
            simpleDialogCancelBtn.setOnClickListener { v ->
                onClickListener?.onClick(
                    dialog, DialogInterface.BUTTON_NEGATIVE
                ) ?: dialog.dismiss()
            }
        }
        return this
    }

    override fun setNegativeButton(
        negText: CharSequence?,
        onClickListener: DialogInterface.OnClickListener?
    ): MaterialAlertDialogBuilder {
        binding.apply {
            simpleDialogCancelBtn.text = negText
            simpleDialogBtnSpace.visibility = View.VISIBLE
            simpleDialogCancelBtn.visibility = View.VISIBLE
            simpleDialogCancelBtn.setOnClickListener { v ->
                onClickListener?.onClick(
                    dialog,
                    DialogInterface.BUTTON_NEGATIVE
                ) ?: dialog.dismiss()
            }
        }
        return this
    }

    override fun setPositiveButton(textId: Int, onClickListener: DialogInterface.OnClickListener?): MaterialAlertDialogBuilder {
        binding.apply {
            simpleDialogOkBtn.setText(textId)
            // Overrides the default dismiss-only listener set in init. With a null listener it
            // still dismisses.
            simpleDialogOkBtn.setOnClickListener { v ->
                onClickListener?.onClick(
                    dialog, DialogInterface.BUTTON_POSITIVE
                ) ?: dialog.dismiss()
            }
        }
        return this
    }

    override fun setPositiveButton(
        negText: CharSequence?,
        onClickListener: DialogInterface.OnClickListener?
    ): MaterialAlertDialogBuilder {
        binding.apply {
            simpleDialogOkBtn.text = negText
            simpleDialogOkBtn.setOnClickListener { v ->
                onClickListener?.onClick(
                    dialog,
                    DialogInterface.BUTTON_POSITIVE
                ) ?: dialog.dismiss()
            }
        }
        return this
    }

    override fun setTitle(textId: Int): MaterialAlertDialogBuilder {
        binding.simpleDialogTitle.visibility = View.VISIBLE
        binding.simpleDialogTitle.setText(textId)
        return this
    }

    override fun setTitle(title: CharSequence?): MaterialAlertDialogBuilder {
        // A null title leaves the title view's visibility and text unchanged.
        if (title != null) {
            binding.simpleDialogTitle.visibility = View.VISIBLE
            binding.simpleDialogTitle.text = title
        }
        return this
    }

    override fun setMessage(textId: Int): MaterialAlertDialogBuilder {
        binding.simpleDialogMessage.setText(textId)
        return this
    }

    override fun setMessage(title: CharSequence?): MaterialAlertDialogBuilder {
        binding.simpleDialogMessage.text = title
        return this
    }

    fun setCancelOnTouchOutside(cancel: Boolean) {
        // Read only in create(), so it must be set before create() is called.
        cancelOnTouchOutside = cancel
    }

    override fun create(): AlertDialog {
        dialog = super.create()
        dialog.window?.setDimAmount(0.5f)
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
        // The transparent window background applies to one build flavor only.
        if (BuildConfig.FLAVOR == "nastygal") {
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        return dialog
    }

}
