/*
 * An image span that centres its drawable on the middle of the font's ascent-to-descent box rather
 * than sitting it on the baseline. getSize stretches the line metrics around that centre to fit
 * the drawable, and draw shifts the canvas to the same position.
 */
package app.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class DrawableImageSpan extends ImageSpan {

    public DrawableImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Baseline y, plus descent, minus half the font height, gives the font's centre; half the
        // drawable height is then subtracted to get its top. For example, y=100, ascent -20,
        // descent 5 and a drawable 10 high give 100+5-12-5=88.
        int transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;
        canvas.translate(x, transY);

        b.draw(canvas);
        canvas.restore();

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {

        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fontMetricsInt != null) {

            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int centerY = fmPaint.ascent + fontHeight / 2;

            int drawableHeight = rect.bottom - rect.top;

            // The line is given exactly the drawable's height, centred on the font centre. For
            // example, ascent -20 and descent 5 give centerY -8, and a drawable 40 high yields
            // ascent -28 and descent 12.
            fontMetricsInt.ascent = centerY - drawableHeight / 2;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = centerY + drawableHeight / 2;
            fontMetricsInt.descent = fontMetricsInt.bottom;
        }

        // The advance width is bounds.right, which equals the drawable's width only when its left
        // bound is 0.
        return rect.right;
    }
}
