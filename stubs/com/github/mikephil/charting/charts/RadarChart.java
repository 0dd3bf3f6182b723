/*
 * Stand-in for the outside chart library's RadarChart (MPAndroidChart) under the names the SDK calls:
 * getDescription/getXAxis/getYAxis/getLegend, setWeb*, setData/getData, animateXY(int, int, easing).
 * Draws the web (spokes and inner rings), each data set as a polygon (filled when asked), the spoke labels
 * from the x-axis formatter and the legend; the animation grows the values from the centre.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing.EasingFunction;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

/**
 * This stub has no touch handling. The chart, by default, rotates when dragged and highlights an
 * entry when tapped.
 */
public class RadarChart extends View {

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private final Legend legend = new Legend();
    private RadarData data;
    private float webLineWidth = 1.5f;
    private float webLineWidthInner = 0.75f;
    private int webColor = 0xFF7A7A7A;
    private int webColorInner = 0xFF7A7A7A;
    private int webAlpha = 150;
    private float phase = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setWebLineWidth(float width) {
        webLineWidth = width;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public void setWebLineWidthInner(float width) {
        webLineWidthInner = width;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    public void setData(RadarData data) {
        this.data = data;
        invalidate();
    }

    public RadarData getData() {
        return data;
    }

    /** animateXY: grows the values from 0 to full over the longer of the two durations. */
    public void animateXY(int durationX, int durationY, final EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // One animator on the longer duration drives a single phase that scales every radius. The
        // chart instead runs two animators, each over its own duration: the x phase sweeps the
        // spoke angles and the y phase grows the values. Here animateXY(800, 1200, e) grows only
        // the radii, over 1200 ms.
        animator.setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = easing.getInterpolation((Float) animation.getAnimatedValue());
                invalidate();
            }
        });
        phase = 0f;
        animator.start();
    }

    private float px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int spokes() {
        int n = 0;
        if (data != null) for (IRadarDataSet set : data.getDataSets()) n = Math.max(n, ((RadarDataSet) set).entries.size());
        return n;
    }

    private float maxValue() {
        if (!Float.isNaN(yAxis.max)) return yAxis.max;
        float max = 0f;
        if (data != null) for (IRadarDataSet set : data.getDataSets()) for (RadarEntry e : ((RadarDataSet) set).entries) max = Math.max(max, e.value);
        return max <= 0f ? 1f : max;
    }

    /** Point at distance r on spoke i of n, spoke 0 pointing up. */
    private float[] point(float cx, float cy, float r, int i, int n) {
        double angle = Math.toRadians(-90 + 360.0 * i / n);
        return new float[]{cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle))};
    }

    /**
     * This stub never draws the description. The chart draws the description text in a corner
     * whenever it is enabled, as it is by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = spokes();
        if (n < 3) return;
        float legendHeight = px(legend.textSize) + px(legend.yEntrySpace) * 2;
        float labelSpace = px(xAxis.textSize) * 3;
        float cx = getWidth() / 2f;
        float cy = legendHeight + (getHeight() - legendHeight) / 2f;
        float radius = Math.min(getWidth() / 2f, (getHeight() - legendHeight) / 2f) - labelSpace;
        if (radius <= 0) return;
        float min = Float.isNaN(yAxis.min) ? 0f : yAxis.min;
        float range = Math.max(maxValue() - min, 0.0001f);

        // web: spokes, then the inner rings
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(px(webLineWidth));
        for (int i = 0; i < n; i++) {
            float[] p = point(cx, cy, radius, i, n);
            canvas.drawLine(cx, cy, p[0], p[1], paint);
        }
        paint.setColor(webColorInner);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(px(webLineWidthInner));
        // This stub draws no y-axis labels. The chart writes them along the first spoke unless
        // they are turned off.
        int rings = Math.max(yAxis.labelCount - 1, 1);
        for (int k = 1; k <= rings; k++) {
            Path ring = new Path();
            for (int i = 0; i < n; i++) {
                float[] p = point(cx, cy, radius * k / rings, i, n);
                if (i == 0) ring.moveTo(p[0], p[1]); else ring.lineTo(p[0], p[1]);
            }
            ring.close();
            canvas.drawPath(ring, paint);
        }

        // data sets
        for (IRadarDataSet s : data.getDataSets()) {
            RadarDataSet set = (RadarDataSet) s;
            Path path = new Path();
            for (int i = 0; i < set.entries.size(); i++) {
                float v = Math.max(0f, Math.min(set.entries.get(i).value - min, range));
                float[] p = point(cx, cy, radius * v / range * phase, i, n);
                if (i == 0) path.moveTo(p[0], p[1]); else path.lineTo(p[0], p[1]);
            }
            path.close();
            if (set.drawFilled) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.fillColor);
                paint.setAlpha(set.fillAlpha);
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color);
            paint.setStrokeWidth(px(set.lineWidth));
            canvas.drawPath(path, paint);
            if (set.drawValues) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(data.valueTextColor);
                paint.setTypeface(data.typeface);
                paint.setTextSize(px(data.valueTextSize));
                paint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < set.entries.size(); i++) {
                    float v = Math.max(0f, Math.min(set.entries.get(i).value - min, range));
                    float[] p = point(cx, cy, radius * v / range * phase, i, n);
                    // Values print here as String.valueOf of the float. The chart passes them
                    // through a value formatter, which can be set per data set.
                    canvas.drawText(String.valueOf(set.entries.get(i).value), p[0], p[1], paint);
                }
            }
        }

        // spoke labels
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(null);
        paint.setColor(xAxis.textColor);
        paint.setTextSize(px(xAxis.textSize));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            float[] p = point(cx, cy, radius + px(xAxis.textSize) + px(xAxis.yOffset), i, n);
            canvas.drawText(xAxis.label(i), p[0] + px(xAxis.xOffset), p[1] + px(xAxis.textSize) / 2, paint);
        }

        // legend: a colour box and the label of each set, in a row
        paint.setTextSize(px(legend.textSize));
        paint.setTextAlign(Paint.Align.LEFT);
        float box = px(legend.textSize);
        float width = 0;
        for (IRadarDataSet s : data.getDataSets()) width += box + px(4) + paint.measureText(((RadarDataSet) s).label) + px(legend.xEntrySpace);
        float x = legend.horizontalAlignment == Legend.LegendHorizontalAlignment.CENTER ? (getWidth() - width) / 2f
                : legend.horizontalAlignment == Legend.LegendHorizontalAlignment.RIGHT ? getWidth() - width : 0;
        float y = legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP ? px(legend.yEntrySpace)
                : getHeight() - legendHeight + px(legend.yEntrySpace);
        for (IRadarDataSet s : data.getDataSets()) {
            RadarDataSet set = (RadarDataSet) s;
            paint.setColor(set.color);
            canvas.drawRect(x, y, x + box, y + box, paint);
            x += box + px(4);
            paint.setColor(legend.textColor);
            canvas.drawText(set.label, x, y + box, paint);
            x += paint.measureText(set.label) + px(legend.xEntrySpace);
        }
    }
}
