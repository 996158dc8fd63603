// Stand-in for MPAndroidChart's HorizontalBarBuffer: bars laid along the value axis horizontally.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class HorizontalBarBuffer extends BarBuffer {
    public HorizontalBarBuffer(int size, int dataSetCount, boolean containsStacks) {
        super(size, dataSetCount, containsStacks);
    }

    /** Each bar is (value low, x - half width, value high, x + half width). */
    @Override
    public void feed(IBarDataSet data) {
        int count = (int) Math.ceil(data.getEntryCount() * phaseX);
        if (buffer.length < count * 4) buffer = new float[count * 4];
        index = 0;
        float half = mBarWidth / 2f;
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float y = e.getY() * phaseY;
            // mInverted is ignored here, while MPAndroidChart uses it to swap left and right.
            addBar(Math.min(y, 0), e.getX() - half, Math.max(y, 0), e.getX() + half);
        }
    }
}
