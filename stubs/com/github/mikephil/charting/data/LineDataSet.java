// Stand-in for MPAndroidChart's LineDataSet: line entries with line and circle styling.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = Utils.convertDpToPixel(2.5f);
    private float mCircleRadius = Utils.convertDpToPixel(4f);
    private boolean mDrawCircles = true;
    private boolean mDrawFilled;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public Mode getMode() { return mMode; }

    public void setMode(Mode mode) { mMode = mode; }

    @Override
    public float getLineWidth() { return mLineWidth; }

    /**
     * Unlike the library, the width is not clamped to 0 to 10 dp first.
     */
    public void setLineWidth(float width) { mLineWidth = Utils.convertDpToPixel(width); }

    @Override
    public float getCircleRadius() { return mCircleRadius; }

    @Override
    public boolean isDrawCirclesEnabled() { return mDrawCircles; }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }

    public boolean isDrawFilledEnabled() { return mDrawFilled; }

    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }

    private int mFillColor = 0xFF8CEAFF;

    public int getFillColor() { return mFillColor; }

    public void setFillColor(int color) { mFillColor = color; }
}
