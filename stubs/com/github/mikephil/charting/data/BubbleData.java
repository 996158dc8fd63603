// Stand-in for MPAndroidChart's BubbleData: a type only (no bubble data is made here).
package com.github.mikephil.charting.data;

public class BubbleData extends BarLineScatterCandleBubbleData<DataSet<Entry>> {}
