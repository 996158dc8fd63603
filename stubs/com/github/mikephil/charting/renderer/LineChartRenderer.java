// Stand-in for MPAndroidChart's LineChartRenderer: draws straight lines, circles, values and a highlight line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected LineDataProvider mChart;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {}

    private float[] positions(ILineDataSet set) {
        mXBounds.set(mChart, set);
        return mChart.getTransformer(set.getAxisDependency())
                .generateTransformedValuesLine(set, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            float[] p = positions(set);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            // Always straight segments; MPAndroidChart also draws cubic and stepped modes.
            for (int j = 0; j + 3 < p.length; j += 2) c.drawLine(p[j], p[j + 1], p[j + 2], p[j + 3], mRenderPaint);
            // Circles are drawn here in the line colour; MPAndroidChart draws them in drawExtras
            // with the set's circle colours.
            if (set.isDrawCirclesEnabled()) {
                for (int j = 0; j + 1 < p.length; j += 2) c.drawCircle(p[j], p[j + 1], set.getCircleRadius(), mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled() || set.getEntryCount() == 0) continue;
            applyValueTextStyle(set);
            float[] p = positions(set);
            for (int j = 0; j + 1 < p.length; j += 2) {
                String text = set.getValueFormatter().getPointLabel(set.getEntryForIndex(j / 2 + mXBounds.min));
                // The offset is not halved when circles are off, as MPAndroidChart does.
                drawValue(c, text, p[j], p[j + 1] - set.getCircleRadius() * 1.75f, set.getValueTextColor(j / 2));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {}

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        // Only a vertical line at the stored draw x, in the paint's own colour; MPAndroidChart
        // computes and sets the draw position from the entry and uses the set's highlight colour
        // and width.
        for (Highlight h : indices) {
            c.drawLine(h.getDrawX(), mViewPortHandler.contentTop(), h.getDrawX(), mViewPortHandler.contentBottom(), mHighlightPaint);
        }
    }
}
