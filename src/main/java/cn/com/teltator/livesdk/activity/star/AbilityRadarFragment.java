/*
 * Shows six scores from the shared StarDetail as a filled radar chart. initView copies the detail
 * held in StarDetailActivity's static field. initData then finds the chart, styles its web, calls
 * setRadarData to build and attach the data, starts the animation, and configures both axes and
 * the legend. initData reads detail, so initView must run before it.
 */
package cn.com.teltator.livesdk.activity.star;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.parent.ActivityFragment;

public class AbilityRadarFragment extends ActivityFragment {
    /**
     * Copied from StarDetailActivity.detail in initView and read by setRadarData to build the
     * chart entries.
     */
    private StarDetail detail;
    RadarChart radarChart;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutRes.stat_detail_frgm_ldt_info,container,false);
    }

    @Override
    protected void initView(View view) {
        detail = StarDetailActivity.detail;
    }

    public static AbilityRadarFragment newInstance(StarDetail detail) {
        return new AbilityRadarFragment();
    }


    public AbilityRadarFragment() {
        // Required empty public constructor
    }

    @Override
    public void initData() {

        // Must be assigned before setRadarData runs, because that method calls setData and
        // invalidate on this chart.
        radarChart = findView(ResourceIds.IdRes.chart1);
        radarChart.setBackgroundColor(Color.rgb(60, 65, 82));

        radarChart.getDescription().setEnabled(false);

        radarChart.setWebLineWidth(1f);
        radarChart.setWebColor(Color.LTGRAY);
        radarChart.setWebLineWidthInner(1f);
        radarChart.setWebColorInner(Color.LTGRAY);
        // The alpha is on the 0–255 scale, so 100 draws the web lines at roughly 40% opacity over
        // the dark background.
        radarChart.setWebAlpha(100);

        // create a dataset
        setRadarData();


        // Runs after setRadarData so the chart already holds entries to animate; both the X and Y
        // phases take 1400 ms.
        radarChart.animateXY(1400, 1400, Easing.EaseInOutQuad);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setYOffset(0.f);
        xAxis.setXOffset(0.f);
        // Each spoke's x value is its entry index, so index i gets labels[i]; the modulo keeps any
        // index of six or more inside the array, e.g. 7 maps to labels[1]. The entry order in
        // setRadarData, subitem 1 through subitem 6, therefore has to match this label order.
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            private final String[] labels = new String[]{"基础能力", "技能认证", "装维能力", "服务质量", "综合能力", "随销支撑"};

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                return labels[(int) value % labels.length];
            }
        });
        xAxis.setTextColor(Color.WHITE);

        YAxis yAxis = radarChart.getYAxis();
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        // Fixing the range at 0–100 keeps the web's scale the same for every person, rather than
        // fitting it to the largest score.
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(100f);
        // The ring values are hidden, so only the six spoke labels from the X axis appear around
        // the web.
        yAxis.setDrawLabels(false);

        Legend l = radarChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
        l.setTextColor(Color.WHITE);
    }


    /**
     * Builds exactly six entries in a fixed order, one per axis label. Subitems 1–5 of the month
     * portrait are parsed from their string form, and subitem 6 is scaled by ten. Subitems 1–5
     * must be non-null and must parse as floats, or the toString or parseFloat call throws. A null
     * portrait gives six zeros, so the chart still draws a six-spoke web.
     */
    private void setRadarData() {
        ArrayList<RadarEntry> entries = new ArrayList<RadarEntry>();

        StarDetail.PortraitTotal pt = detail.getMonthPortrait();

        if(pt != null){
            entries.add(new RadarEntry(Float.parseFloat(pt.getSubitem1().toString())));
            entries.add(new RadarEntry(Float.parseFloat(pt.getSubitem2().toString())));
            entries.add(new RadarEntry(Float.parseFloat(pt.getSubitem3().toString())));
            entries.add(new RadarEntry(Float.parseFloat(pt.getSubitem4().toString())));
            entries.add(new RadarEntry(Float.parseFloat(pt.getSubitem5().toString())));
            if(pt.getSubitem6() != null){
                // Subitem 6 is multiplied by ten before parsing, so a value of 7 plots at 70 on
                // the 0–100 axis; a null subitem 6 plots as 0.
                entries.add(new RadarEntry(Float.parseFloat(pt.getSubitem6()*10+"")));
            }else{
                entries.add(new RadarEntry(0));
            }
        }else{
            for(int i = 0;i < 6;i++){
                entries.add(new RadarEntry(0));
            }
        }

        // The label is the text the legend shows for this single data set.
        RadarDataSet dataSet = new RadarDataSet(entries, "能力值");
        dataSet.setColor(Color.rgb(121, 162, 175));
        dataSet.setFillColor(Color.rgb(121, 162, 175));
        dataSet.setDrawFilled(true);
        // A fill alpha of 180 out of 255 leaves the web lines faintly visible through the filled
        // area.
        dataSet.setFillAlpha(180);
        dataSet.setLineWidth(2f);
        dataSet.setDrawHighlightCircleEnabled(true);
        dataSet.setDrawHighlightIndicators(false);

        ArrayList<IRadarDataSet> sets = new ArrayList<>();
        sets.add(dataSet);
        RadarData data = new RadarData(sets);
        data.setValueTypeface(typeface);
        data.setValueTextSize(8f);
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);
        radarChart.setData(data);

        // After setData, each set is switched to draw its values, so the point values appear with
        // the white 8f text settings applied just above.
        for (IDataSet set : ((RadarData) radarChart.getData()).getDataSets()) {
            set.setDrawValues(true);
        }

        // Forces a redraw so the newly attached data is shown.
        radarChart.invalidate();
    }

    /**
     * Passed to setValueTypeface in setRadarData for the value labels.
     */
    protected Typeface typeface;

}
