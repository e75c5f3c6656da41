package com.lanvetro.app.shop.pdp

import android.text.Layout
import android.view.ViewTreeObserver
import android.widget.TextView
import java.util.concurrent.atomic.AtomicInteger

/**
 * On each global layout, stores the number of space-separated pieces on the first line into
 * firstLineWordCount.
 */
class LineWordCounter(private val textView: TextView, private val firstLineWordCount: AtomicInteger) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Before layout the TextView has no Layout, so firstLineWordCount keeps its previous value.
        val textLayout: Layout = textView.layout ?: return
        val fullText: String = textView.text.toString()

        val lineStart: Int = textLayout.getLineStart(0)
        val lineEnd: Int = textLayout.getLineEnd(0)
        val firstLine: String = fullText.substring(lineStart, lineEnd)

        // Example: "red midi dress" gives 3. Two spaces in a row give an empty piece that is also
        // counted.
        val splits: List<String> = Regex(" ").split(firstLine, 0)
        val splitCount = splits.size

        if (splitCount > 0) {
            firstLineWordCount.set(splitCount)
        }
    }
}
