// Stand-in for MPAndroidChart's BarData: bar data sets, the bar width and grouping.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends BarLineScatterCandleBubbleData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) { super(dataSets); }

    public BarData(List<IBarDataSet> dataSets) { super(dataSets); }

    public float getBarWidth() { return mBarWidth; }

    public void setBarWidth(float barWidth) { mBarWidth = barWidth; }

    /** Places the bars of equal index side by side: each group is barSpace apart per bar plus groupSpace. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // A single set is grouped too. MPAndroidChart's BarData throws for fewer than two.
        int sets = mDataSets.size();
        int maxCount = 0;
        for (IBarDataSet set : mDataSets) maxCount = Math.max(maxCount, set.getEntryCount());
        float groupWidth = sets * (mBarWidth + barSpace) + groupSpace;
        for (int i = 0; i < maxCount; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : mDataSets) {
                x += barSpace / 2f + mBarWidth / 2f;
                if (i < set.getEntryCount()) set.getEntryForIndex(i).setX(x);
                x += mBarWidth / 2f + barSpace / 2f;
            }
        }
        for (IBarDataSet set : mDataSets) {
            if (set instanceof DataSet) ((DataSet<?>) set).calcMinMax();
        }
        calcMinMax();
    }
}
