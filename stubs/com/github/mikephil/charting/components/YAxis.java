// Stand-in for MPAndroidChart's YAxis: a value axis on the left or right side.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mAxisDependency;
    private float mMinWidth;
    private boolean mDrawZeroLine;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
        mXOffset = 0f;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }

    /** Minimum width of the label space in dp. */
    public float getMinWidth() { return mMinWidth; }

    public void setMinWidth(float minWidth) { mMinWidth = minWidth; }

    public boolean isDrawZeroLineEnabled() { return mDrawZeroLine; }

    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }

    /** Adds 10% of the range as room above the highest value. */
    @Override
    public void calculate(float dataMin, float dataMax) {
        super.calculate(dataMin, dataMax);
        // Added even to a custom maximum, unlike MPAndroidChart's YAxis.
        mAxisMaximum += mAxisRange * 0.1f;
        mAxisRange = mAxisMaximum - mAxisMinimum;
    }
}
