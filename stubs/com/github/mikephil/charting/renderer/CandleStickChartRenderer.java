// Stand-in for MPAndroidChart's CandleStickChartRenderer: a candle chart part; no candle data is made here, so it draws nothing.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CandleStickChartRenderer extends BarLineScatterCandleBubbleRenderer {
    public CandleStickChartRenderer(BarLineScatterCandleBubbleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        // The chart argument is dropped; MPAndroidChart's renderer keeps it to read the candle
        // data it draws.
        super(animator, viewPortHandler);
    }

    @Override
    public void initBuffers() {}

    @Override
    public void drawData(Canvas c) {}

    @Override
    public void drawValues(Canvas c) {}

    @Override
    public void drawExtras(Canvas c) {}

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {}
}
