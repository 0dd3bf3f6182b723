/*
 * Draws text centred in a rectangle.
 */
package common.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 在矩形中居中绘制文字
 */
public class CenteredText {

    public static void drawCentered(Canvas canvas, RectF rect, String text, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = rect.centerX() - paint.measureText(text) / 2f;
        // Baseline = centre minus half of (ascent + descent). Ascent is negative, so with ascent
        // -30, descent 8 and centre 100, the baseline is at 111.
        float y = rect.centerY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, x, y, paint);
    }
}
