/*
 * Draws an animated scan overlay across the whole view: four green corner brackets, a red centre
 * line and a scan-line image that slides right 5 pixels per frame and wraps to the left edge.
 * While resultBitmap is null, each onDraw schedules the next redraw 10 ms later, so the animation
 * runs continuously; with a result bitmap that bitmap is drawn instead and no redraw is scheduled.
 */
package vehiclenum.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.com.teltator.livesdk.ResourceIds;

public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 10L;
    private static final int OPAQUE = 0xFF;
    /**
     * Static, so the density of the most recently constructed instance is shared by all.
     */
    private static float density;
    /**
     * 四个绿色边角对应的长度
     */
    private int cornerLength;

    private final int maskColor;
    private final int resultColor;

    private Paint paint;
    private Bitmap resultBitmap;
    /**
     * 扫描线的横向位置
     */
    private int scanLineX;
    /**
     * Set on the first draw, when the frame bounds and scan start are recorded once.
     */
    boolean initialized;
    private int frameRight;
    private int frameBottom;
    private int frameTop;


    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Converts the 20 dp corner length to pixels: at density 2.0 corners are 40 pixels long.
        density = context.getResources().getDisplayMetrics().density;
        // 将dp转换成像素
        cornerLength = (int) (20 * density);

        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(ResourceIds.ColorRes.viewfinder_mask);
        resultColor = resources.getColor(ResourceIds.ColorRes.result_view);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The frame is the whole view, so the overlay spans every pixel of it.
        Rect frame = new Rect(0, 0, getWidth(), getHeight());

        if (!initialized) {
            initialized = true;
            frameTop = frame.top;
            frameBottom = frame.bottom;
            scanLineX = frame.left;
            frameRight = frame.right;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Mask colour normally, result colour once resultBitmap is set.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(OPAQUE);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // Each corner is two 5-pixel-thick bars of cornerLength, one horizontal and one
            // vertical, drawn inside the frame edges.
            paint.setColor(Color.GREEN);
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength,
                    frame.top + 5, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 5, frame.top
                    + cornerLength, paint);
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right,
                    frame.top + 5, paint);
            canvas.drawRect(frame.right - 5, frame.top, frame.right, frame.top
                    + cornerLength, paint);
            canvas.drawRect(frame.left, frame.bottom - 5, frame.left
                    + cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength,
                    frame.left + 5, frame.bottom, paint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom - 5,
                    frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 5, frame.bottom - cornerLength,
                    frame.right, frame.bottom, paint);

            // With frame.top at 0 this line sits at half the view height.
            paint.setColor(Color.RED);
            canvas.drawLine(0, frame.top + frame.bottom / 2, frame.right, frame.top
                    + frame.bottom / 2, paint);
            // Advances 5 pixels per frame and wraps at the right edge; on a 1080-pixel-wide view
            // one sweep takes 216 frames.
            scanLineX += 5;
            if (scanLineX >= frame.right)
                scanLineX = frame.left;
            Rect linerect = new Rect();
            // 扫描线宽度
            linerect.left = scanLineX;
            // The line image is stretched into an 18-pixel-wide strip the full height of the
            // frame.
            linerect.right = scanLineX + 18;
            // 扫描线上下范围与取景框一致
            linerect.top = frame.top;
            linerect.bottom = frame.bottom;

            BitmapDrawable bmpDraw = (BitmapDrawable) getResources().getDrawable(ResourceIds.DrawableRes2.qrcode_scan_line);
            Bitmap bmp = bmpDraw.getBitmap();
            canvas.drawBitmap(bmp, null, linerect, paint);

            // Only the frame area is invalidated, 10 ms later, which keeps the scan line moving.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
                    frame.right, frame.bottom);
        }
    }
}
