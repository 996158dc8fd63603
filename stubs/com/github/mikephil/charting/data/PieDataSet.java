// Stand-in for MPAndroidChart's PieDataSet: slice entries and where their values would be placed.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    private float mValueLinePart1Length = 0.3f;
    private float mValueLinePart2Length = 0.4f;

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setXValuePosition(ValuePosition position) { mXValuePosition = position; }

    public void setYValuePosition(ValuePosition position) { mYValuePosition = position; }

    public void setValueLinePart1Length(float length) { mValueLinePart1Length = length; }

    public void setValueLinePart2Length(float length) { mValueLinePart2Length = length; }
}
