/*
 * Extends Html.fromHtml rendering with list and code tags. Opening and closing ul, ol and dd tags
 * push and pop entries in openTags, and its size sets the indent depth. Each closing li ends the
 * line and gives it a bullet or a numbered margin. An opening code tag leaves a zero-length
 * monospace marker span, and the closing tag turns the text from that marker to the end monospace.
 */
package app.common;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.TypefaceSpan;

import java.util.Vector;

import org.xml.sax.XMLReader;

import timber.log.Timber;

/**
 * Class to support OL, UL and code tags
 */
public class HtmlTagHandler implements Html.TagHandler {

    public int olIndex = 0;
    public Vector<String> openTags = new Vector<>();

    /**
     * Returns the first span whose flags are exactly SPAN_MARK_MARK, scanning the getSpans array
     * from its end. Returns null when there are no spans of the class or none carries that flag.
     */
    public final Object findLastSpan(Editable output, @SuppressWarnings("rawtypes") Class _class) {
        Object[] spans = output.getSpans(0, output.length(), _class);
        if (spans.length == 0)
            return null;

        // iterate backward through spans; find the opening span marked as SPAN_MARK_MARK
        for (int i = spans.length; i > 0; i--)
            if (output.getSpanFlags(spans[i - 1]) == Spannable.SPAN_MARK_MARK)
                return spans[i - 1];
        return null;
    }

    public final void applyListItemSpan(Editable editable) {
        if (openTags.lastElement().equals("ul")) {
            editable.append("\n");
            String[] lines = editable.toString().split("\n");
            int lastLineIndex = lines.length - 1;
            // Start offset of the item's line. With text "Item" the editable becomes "Item\n", and
            // split drops the trailing empty piece, leaving ["Item"]. So last = 5 - 4 - 1 = 0 and
            // the span covers 0 to 5.
            int last = editable.length() - lines[lastLineIndex].length() - 1;
            // The indent grows with nesting at 15 per open tag, so it is 30 at depth two.
            editable.setSpan(new BulletSpan(15 * openTags.size()), last, editable.length(), 0);
        } else if (openTags.lastElement().equals("ol") ) {
            olIndex++;
            editable.append("\n");
            String[] lines = editable.toString().split("\n");
            int lastLineIndex = lines.length - 1;
            int last = editable.length() - lines[lastLineIndex].length() - 1;
            // The number is inserted at the line start, and the margin span then starts at that
            // same offset, so it covers the "1. " prefix too.
            editable.insert(last, olIndex + ". ");
            editable.setSpan(new LeadingMarginSpan.Standard(15 * openTags.size()), last, editable.length(), 0);
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equals("ul") || tag.equals("ol") || tag.equals("dd")) {
            if (opening)
                openTags.add(tag);
            else {
                // Removes the most recent matching entry, and ignores a close with no matching
                // open.
                int index = openTags.lastIndexOf(tag);
                if (index >= 0)
                    openTags.remove(index);
            }
            // Any list open or close resets the counter, so ol items that follow a nested list
            // count again from 1.
            olIndex = 0;
        } else if (tag.equals("li") && !opening) {
            applyListItemSpan(output);
        } else if (tag.equalsIgnoreCase("code")) {
            if (opening) {
                // Turn on monospace and mark
                output.setSpan(new TypefaceSpan("monospace"), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
            } else {
                // The span set here has flags 0, so a later findLastSpan still sees only the
                // opening marker spans.
                Timber.d("Code tag encountered");
                // Find the MARK...convert to monospace
                output.setSpan(new TypefaceSpan("monospace"),
                        output.getSpanStart(findLastSpan(output, TypefaceSpan.class)),
                        output.length(), 0);
            }
        }
    }
}
