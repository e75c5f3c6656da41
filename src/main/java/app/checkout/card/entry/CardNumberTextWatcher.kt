/*
 * Groups card-number input into blocks of four digits split by spaces as the user types.
 * afterTextChanged tests the text with isFormatted. Only when that check fails does it extract up
 * to digitCount digits, rebuild the text with insertSeparators and write it back. When the watcher
 * is attached to that same field, the write re-enters afterTextChanged, which now finds the text
 * formatted and stops.
 */
package app.checkout.card.entry

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class CardNumberTextWatcher(private val editText: EditText) : TextWatcher {
    /**
     * Longest formatted text: 19 is 16 digits plus three separators, and setDigitCount recomputes
     * it.
     */
    private var maxLength = 19
    private var digitCount = 16
    private val groupSize = 5
    private val groupPeriod = groupSize - 1
    private val separator = ' '

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    private fun insertSeparators(digits: CharArray, digitsBetweenGroups: Int, separator: Char): String {
        val sb = StringBuilder()
        for (i in digits.indices) {
            if (digits[i] != '\u0000') {
                sb.append(digits[i])
                // Adds a separator after the 4th, 8th and 12th digit but never after the last
                // array slot; four digits give "1234 " with a trailing space, which isFormatted
                // accepts.
                if (i > 0 && i < digits.size - 1 && (i + 1) % digitsBetweenGroups == 0) {
                    sb.append(separator)
                }
            }
        }
        return sb.toString()
    }

    override fun afterTextChanged(s: Editable) {
        val currentValue = editText.text?.toString() ?: ""
        if (!isFormatted(currentValue, maxLength, groupSize, separator)) {
            val digits = extractDigits(currentValue, digitCount)
            val formatted = currentValue.replaceRange(0, s.length, insertSeparators(digits, groupPeriod, separator))

            // Read before setText, which moves the selection, and clamped below to the rebuilt
            // length.
            val nextIndex = Math.min(maxLength, editText.selectionStart + 1)

            editText.setText(formatted)
            editText.setSelection(Math.min(nextIndex, editText.length()), Math.min(nextIndex, editText.length()))
        }
    }

    private fun extractDigits(value: String, expectedDigits: Int): CharArray {
        var index = 0
        var accumulatedDigits = 0
        val digits = CharArray(expectedDigits)
        while (index < value.length && accumulatedDigits < expectedDigits) {
            if (Character.isDigit(value[index])) {
                digits[accumulatedDigits] = value[index]
                accumulatedDigits++
            }
            index++
        }
        return digits
    }

    private fun isFormatted(value: String, expectedLength: Int, groupLength: Int, separator: Char): Boolean {
        var valid = value.length <= expectedLength
        for (i in value.indices) {
            valid = valid and if (i > 0 && (i + 1) % groupLength == 0) {
                separator == value[i]
            } else {
                Character.isDigit(value[i])
            }
        }
        return valid
    }

    fun setDigitCount(digitCount: Int) {
        this.digitCount = digitCount
        // Adds one separator per started group of four, less one: 16 digits give 16 + 4 - 1 = 19,
        // and 15 give 18.
        maxLength = digitCount + Math.ceil(digitCount.toDouble() / groupPeriod.toDouble()).toInt() - 1
    }
}
