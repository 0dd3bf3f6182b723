/*
 * Chart marker view whose text shows a number taken from the given Entry, formatted and followed
 * by a percent sign.
 */
package cn.com.teltator.livesdk.activity.star;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.d.d;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.e;

import java.text.DecimalFormat;

@SuppressLint("ViewConstructor")
public class RadarMarkerView extends MarkerView {

    private TextView valueText;
    private DecimalFormat format;

    @Override
    public void a(Entry e, d highlight) {
        valueText.setText(String.format("%s %%", format.format(e.b())));

        super.a(e, highlight);
    }

    @Override
    public e getOffset() {
        // Offsets by minus half the width and minus the height plus 10, so a 100 by 40 view gets
        // (-50, -50).
        return new e(-(getWidth() / 2),-getHeight() - 10);
    }
}
