// Stand-in for MPAndroidChart's XAxisRendererHorizontalBarChart: the x axis on the left, labels down the side.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRendererHorizontalBarChart extends XAxisRenderer {
    protected BarChart mChart;

    public XAxisRendererHorizontalBarChart(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, BarChart chart) {
        super(viewPortHandler, xAxis, trans);
        mChart = chart;
    }

    @Override
    protected float position(float value) {
        float[] p = {0, value};
        mTrans.pointValuesToPixel(p);
        return p[1];
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        applyStyle();
        mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
        // Labels always go left of the content whatever the axis position; MPAndroidChart places
        // them by the position setting.
        float x = mViewPortHandler.contentLeft() - mXAxis.getXOffset();
        for (float v : mXAxis.mEntries) {
            float y = position(v);
            if (y >= mViewPortHandler.contentTop() - 1 && y <= mViewPortHandler.contentBottom() + 1) {
                c.drawText(mXAxis.getFormattedLabel(v), x, y + mAxisLabelPaint.getTextSize() / 3, mAxisLabelPaint);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) return;
        applyStyle();
        for (float v : mXAxis.mEntries) {
            float y = position(v);
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) return;
        applyStyle();
        c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mAxisLinePaint);
    }
}
