/*
 * Draws a badge: a filled shape in badgeColor with optional centred text in textColor. Measuring
 * makes the height the text size and the width the text's width plus padding on both sides, never
 * narrower than tall, so empty or one-character text yields a circle or near-circle. onDraw draws
 * a rounded rectangle with half-height corners when there is text and a circle otherwise. Setters
 * that change the measured size also request a layout.
 */
package common.view.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import common.util.CenteredText;

import library.utils.DisplayUtil;

public class BadgeView extends View {
    private int badgeColor = Color.RED;
    private int textColor = Color.WHITE;
    private String text;
    private int textSize; 
    private int textPadding;
    private Paint paint;

    public BadgeView(Context context) {
        super(context);
        init();
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        textSize = DisplayUtil.sp2px(12f);
        textPadding = DisplayUtil.dp2px(2.0);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    // return the badge's height
    private int measureHeight(int measureSpec) {
        // The suggested minimum is overwritten, so the desired height is always textSize in
        // pixels.
        int result = getSuggestedMinimumHeight();
        result = textSize;

        return resolveDimension(measureSpec, result);
    }

    // return the badge's width
    private int measureWidth(int measureSpec) {
        int result = getSuggestedMinimumWidth();
        if (!TextUtils.isEmpty(text)) {
            paint.setTextSize(textSize);
            // The paint's size is reset here because onDraw may have left a smaller size on it.
            int textWidth = (int) paint.measureText(text);
            // For example, text measuring 26 px with 4 px padding asks for 34 px.
            result = textWidth + 2 * textPadding;
        }
        return resolveDimension(measureSpec, result);
    }

    private int resolveDimension(int measureSpec, int specSizes) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;
        // EXACTLY keeps the spec size, UNSPECIFIED takes the desired size, and AT_MOST takes the
        // smaller of the two, so 34 desired under AT_MOST 30 gives 30.
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                result = specSizes;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, specSizes);
                break;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        // Widening to the height keeps the shape at least round: a 24 px tall badge whose text
        // needs 21 px becomes 24 by 24.
        if (width < height) {
            width = height;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int drawableWidth = getWidth();
        int drawableHeight = getHeight();
        RectF r = new RectF();
        r.left = 0;
        r.top = 0;
        r.right = drawableWidth;
        r.bottom = drawableHeight;
        paint.setColor(badgeColor);

        float roundness = r.height() / 2.0f;
        if (!TextUtils.isEmpty(text)) {
            canvas.drawRoundRect(r, roundness, roundness, paint);
        } else {
            canvas.drawCircle(r.centerX(), r.centerY(), roundness, paint);
        }
        if (!TextUtils.isEmpty(text)) {
            // The text shrinks to fit the actual height: with height 20 and padding 4, a 24 px
            // text size is drawn at 16.
            int tempTextSize = drawableHeight - textPadding;
            tempTextSize = textSize <= tempTextSize ? textSize : tempTextSize;
            paint.setColor(textColor);
            paint.setTextSize(tempTextSize);
            CenteredText.drawCentered(canvas, r, text, paint);
        }

    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public int getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeColor(int badgeColor) {
        this.badgeColor = badgeColor;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
        requestLayout();
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Takes sp and stores pixels, so getTextSize returns the converted pixel value.
     */
    public void setTextSize(int sp) {
        this.textSize = DisplayUtil.sp2px(sp);
        invalidate();
        requestLayout();
    }

}
