// Stand-in for MPAndroidChart's ScatterDataSet: entries drawn as dots.
package com.github.mikephil.charting.data;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> {
    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }
}
