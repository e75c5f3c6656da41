/*
 * A singleton movement method that lets a TextView react only to taps on ClickableSpans. Arbitrary
 * selection is turned off. A press on a link selects the link's text as a highlight, and lifting
 * the finger on a link runs its onClick. Touches that miss every link clear the selection and are
 * not consumed.
 */
package app.common;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickOnlyMovementMethod extends BaseMovementMethod {
    public static ClickOnlyMovementMethod INSTANCE;

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {

        // Start with no selection, so no highlight shows before the first press on a link.
        Selection.removeSelection(text);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getActionMasked();

        // Only down and up are handled; move and cancel events drop through and return false.
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates by removing the padding and adding
            // the scroll. For example, a touch at x=120 with 16 px of left padding and scrollX 0
            // gives layout x 104.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Gets the clickable spans that cover the touched character offset; when several
            // overlap, only the first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length > 0) {

                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }

                return true;
            } else {
                // When the touch misses every link, any earlier highlight is cleared and the event
                // is left to the view.
                Selection.removeSelection(buffer);
            }
        }

        return false;
    }

    public static ClickOnlyMovementMethod getInstance() {
        if (INSTANCE == null)
            INSTANCE = new ClickOnlyMovementMethod();

        return INSTANCE;
    }
}
