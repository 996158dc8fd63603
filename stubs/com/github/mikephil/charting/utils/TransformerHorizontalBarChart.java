// Stand-in for MPAndroidChart's TransformerHorizontalBarChart: point pairs are (y value, x value); x runs downwards.
package com.github.mikephil.charting.utils;

public class TransformerHorizontalBarChart extends Transformer {
    public TransformerHorizontalBarChart(ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
    }

    @Override
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float scaleValue = mViewPortHandler.contentWidth() / (deltaY == 0 ? 1 : deltaY);
        float scaleIndex = mViewPortHandler.contentHeight() / (deltaX == 0 ? 1 : deltaX);
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-yChartMin, -xChartMin);
        mMatrixValueToPx.postScale(scaleValue, scaleIndex);
        mMatrixValueToPx.postTranslate(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
    }
}
