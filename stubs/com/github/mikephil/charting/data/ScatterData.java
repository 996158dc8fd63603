// Stand-in for MPAndroidChart's ScatterData: scatter data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public class ScatterData extends BarLineScatterCandleBubbleData<ScatterDataSet> {
    public ScatterData(List<ScatterDataSet> dataSets) { super(dataSets); }

    public ScatterData(ScatterDataSet... dataSets) { super(dataSets); }
}
