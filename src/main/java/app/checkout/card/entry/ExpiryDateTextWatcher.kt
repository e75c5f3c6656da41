/*
 * Formats expiry input as MM/YY while the user types, with the same steps as the card-number
 * watcher but fixed sizes: up to four digits, a '/' after the second, and at most five characters.
 * Only the layout is checked, so a month such as 13 passes.
 */
package app.checkout.card.entry

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class ExpiryDateTextWatcher(private val editText: EditText) : TextWatcher {
    private val maxLength = 5
    private val digitCount = 4
    /**
     * groupSize 3 makes index 2 the separator slot in isFormatted; groupPeriod 2 makes
     * insertSeparators add '/' after the second digit.
     */
    private val groupSize = 3
    private val groupPeriod = groupSize - 1
    private val separator = '/'

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    private fun insertSeparators(digits: CharArray, digitsBetweenGroups: Int, separator: Char): String {
        val sb = StringBuilder()
        for (i in digits.indices) {
            if (digits[i] != '\u0000') {
                sb.append(digits[i])
                // With four slots only i = 1 qualifies, so "1234" gives "12/34", "12" gives "12/"
                // and "1" stays "1".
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

            // Taken before setText, which moves the selection, and clamped below to the rebuilt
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
        // An empty field passes, as does any prefix of "12/34" such as "12/".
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
}
