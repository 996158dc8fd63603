// Stand-in for MPAndroidChart's CandleData: a type only (no candle data is made here).
package com.github.mikephil.charting.data;

public class CandleData extends BarLineScatterCandleBubbleData<DataSet<Entry>> {}
