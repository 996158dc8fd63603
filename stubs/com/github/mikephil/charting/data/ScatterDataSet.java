// Stand-in for MPAndroidChart's ScatterDataSet: entries drawn as dots.
package com.github.mikephil.charting.data;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> {
    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    private com.github.mikephil.charting.charts.ScatterChart.ScatterShape mShape = com.github.mikephil.charting.charts.ScatterChart.ScatterShape.SQUARE;

    public void setScatterShape(com.github.mikephil.charting.charts.ScatterChart.ScatterShape shape) { mShape = shape; }

    public com.github.mikephil.charting.charts.ScatterChart.ScatterShape getScatterShape() { return mShape; }
}
