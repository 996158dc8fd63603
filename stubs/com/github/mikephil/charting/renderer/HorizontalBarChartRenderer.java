// Stand-in for MPAndroidChart's HorizontalBarChartRenderer: bars grow to the right.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.buffer.HorizontalBarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class HorizontalBarChartRenderer extends BarChartRenderer {
    public HorizontalBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected BarBuffer newBuffer(int size, int dataSetCount) {
        return new HorizontalBarBuffer(size, dataSetCount, false);
    }

    /**
     * The base class reads this flag for shadows and value placement; MPAndroidChart overrides
     * those drawing methods in the horizontal renderer instead.
     */
    @Override
    protected boolean isHorizontal() { return true; }
}
