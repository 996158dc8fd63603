// Stand-in for MPAndroidChart's ChartData: the data sets of a chart and their value bounds.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;
    protected float mXMin, mXMax;
    protected float mLeftAxisMin, mLeftAxisMax, mRightAxisMin, mRightAxisMax;
    private boolean mHasLeft, mHasRight;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
        calcMinMax();
    }

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
        calcMinMax();
    }

    public void calcMinMax() {
        mXMin = mLeftAxisMin = mRightAxisMin = Float.MAX_VALUE;
        mXMax = mLeftAxisMax = mRightAxisMax = -Float.MAX_VALUE;
        mHasLeft = mHasRight = false;
        for (T set : mDataSets) {
            if (set == null || set.getEntryCount() == 0) continue;
            mXMin = Math.min(mXMin, set.getXMin());
            mXMax = Math.max(mXMax, set.getXMax());
            if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                mHasLeft = true;
                mLeftAxisMin = Math.min(mLeftAxisMin, set.getYMin());
                mLeftAxisMax = Math.max(mLeftAxisMax, set.getYMax());
            } else {
                mHasRight = true;
                mRightAxisMin = Math.min(mRightAxisMin, set.getYMin());
                mRightAxisMax = Math.max(mRightAxisMax, set.getYMax());
            }
        }
        // With no non-empty data set this stub reports 0 for the x bounds; MPAndroidChart leaves
        // the float extremes in place.
        if (mXMin > mXMax) mXMin = mXMax = 0;
    }

    /** An axis with no data set of its own takes the bounds of the other axis. */
    public float getYMin(YAxis.AxisDependency axis) {
        boolean left = axis == YAxis.AxisDependency.LEFT ? mHasLeft || !mHasRight : !mHasRight && mHasLeft;
        return !mHasLeft && !mHasRight ? 0 : left ? mLeftAxisMin : mRightAxisMin;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        boolean left = axis == YAxis.AxisDependency.LEFT ? mHasLeft || !mHasRight : !mHasRight && mHasLeft;
        return !mHasLeft && !mHasRight ? 0 : left ? mLeftAxisMax : mRightAxisMax;
    }

    public float getXMin() { return mXMin; }

    public float getXMax() { return mXMax; }

    public List<T> getDataSets() { return mDataSets; }

    public int getDataSetCount() { return mDataSets.size(); }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public Entry getEntryForHighlight(Highlight h) {
        T set = getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        // This stub returns only an entry whose x equals the highlight's exactly and whose y
        // matches unless the highlight's y is NaN; MPAndroidChart looks up the entry closest to
        // the highlighted x instead.
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX() && (e.getY() == h.getY() || Float.isNaN(h.getY()))) return e;
        }
        return null;
    }
}
