/*
 * Lets the user enter a store credit amount, apply it through a PaymentCalculator and clear it
 * again. Nothing is wired until showStoreCredit runs: it stores and binds the calculator, shows
 * the view, and attaches the click listeners and the input watcher. Submitting parses the field,
 * truncates it to two decimals, and replaces the text with the formatted value the calculator
 * returns. The watcher updates the binding's required flag as the text changes.
 */
package com.lanvetro.app.checkout.payment.views.storecredit

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.databinding.FormFieldBaseBinding
import app.payment.PaymentCalculator
import app.common.CurrencyFormatter
import app.common.alignTextViewStart
import com.lanvetro.coast.R
import java.math.BigDecimal
import java.math.RoundingMode

class StoreCreditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(
    context, attrs, defStyle
) {
    val binding: FormFieldBaseBinding

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_store_credit, this, true)
    }

    private var callback: PaymentCalculator? = null

    private fun applyEnteredAmount() {
        callback?.run {
            // Truncates rather than rounds, so 12.349 becomes 12.34. Empty text, or text that is
            // not a plain number such as an already formatted price, makes toBigDecimal throw
            // NumberFormatException.
            val amount = binding.inputField.text.toString().toBigDecimal().setScale(2, RoundingMode.DOWN)
            val value = calculateInstallment(amount, context)
            // A null result from calculateInstallment leaves the field and the hint unchanged.
            if (value != null) {
                binding.run {
                    inputField.setText(CurrencyFormatter.formatPrice(context, value.toDouble(), callback!!.currencyCode))
                    setHintText(null)
                    executePendingBindings()
                }
            }
        }
    }

    /**
     * Each further call adds another TextWatcher, while the click listeners are simply replaced.
     */
    fun showStoreCredit(callback: PaymentCalculator) {
        this.callback = callback
        binding.setItem(callback)
        this.visibility = View.VISIBLE
        setupClickListeners()
        binding.inputField.alignTextViewStart()
        watchAmountInput()
        binding.executePendingBindings()
    }

    private fun watchAmountInput() {
        binding.inputField.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    try {
                        // Required only for a positive number: "5" sets true, "0" or "-3" sets
                        // false, and unparsable text such as "abc" sets false through the catch.
                        binding.setRequired(s.length !=0 && s.toString().toDouble() > 0)
                    } catch (exception: Exception) {
                        binding.setRequired(false)
                    }
                }
                binding.required
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun clearCredit(){
        // The calculator is cleared before the field. Emptying the field fires the watcher with
        // empty text, which sets required to false.
        callback?.clear()
        binding.run {
            inputField.text = null
            executePendingBindings()
        }
    }

    private fun setupClickListeners() {
        binding.run {
            submitButton.setOnClickListener { applyEnteredAmount() }
            clearButton.setOnClickListener { clearCredit() }
            executePendingBindings()
        }
    }
}
