/*
 * Line-chart renderer for the combined chart whose drawValues draws each visible point's label and
 * icon itself. For each data set that passes shouldDrawValues and has entries, it converts the
 * entries inside the current x bounds to pixel positions. It then draws the formatter's point
 * label a fixed distance above each point, and the entry's icon at the point plus the set's icon
 * offset. ComboChartRenderer creates it only when the chart has line data.
 */
package welratec.trakzee.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public final class LineValuesRenderer extends LineChartRenderer {

    public LineValuesRenderer(CombinedChart combinedChart, ChartAnimator chartAnimator, ViewPortHandler viewPortHandler) {
        super(combinedChart, chartAnimator, viewPortHandler);
    }

    @Override
    public void drawValues(Canvas c) {
        // Assumes line data is present; a null from getLineData would throw on the next line.
        LineData lineData = this.mChart.getLineData();
        List<ILineDataSet> dataSets = lineData.getDataSets();

        for (ILineDataSet dataSet : dataSets) {
            if (!this.shouldDrawValues(dataSet)) {
                continue;
            }

            if (dataSet.getEntryCount() >= 1) {
                this.applyValueTextStyle(dataSet);
                Transformer trans = this.mChart.getTransformer(dataSet.getAxisDependency());
                // values are lifted above the circles, or half as far without circles
                int valOffset = (int) (dataSet.getCircleRadius() * 1.75F);
                if (!dataSet.isDrawCirclesEnabled()) {
                    valOffset /= 2;
                }

                this.mXBounds.set(this.mChart, dataSet);
                float phaseX = this.mAnimator.getPhaseX();
                float phaseY = this.mAnimator.getPhaseY();
                BarLineScatterCandleBubbleRenderer.XBounds bounds = this.mXBounds;
                // The array holds x,y pairs, so point k sits at positions[2k] and positions[2k+1].
                // Point 0 is the entry at mXBounds.min, which is why that offset is added when
                // entries are looked up.
                float[] positions = trans.generateTransformedValuesLine(dataSet, phaseX, phaseY, bounds.min, bounds.max);
                ValueFormatter formatter = dataSet.getValueFormatter();
                // A pooled point is copied from the set's dp offset and converted to pixels once
                // per data set. It goes back to the pool after the loop.
                MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
                iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

                int j = 0;

                for (int length = positions.length; j < length; j += 2) {
                    float x = positions[j];
                    float y = positions[j + 1];
                    // Positions grow with x, so the first point past the right edge ends the loop
                    // for this set.
                    if (!this.mViewPortHandler.isInBoundsRight(x)) {
                        break;
                    }

                    if (this.mViewPortHandler.isInBoundsLeft(x) && this.mViewPortHandler.isInBoundsY(y)) {
                        int i = j / 2;
                        Entry entry = dataSet.getEntryForIndex(i + this.mXBounds.min);
                        if (dataSet.isDrawValuesEnabled()) {
                            String label = formatter.getPointLabel(entry);
                            int textColor = dataSet.getValueTextColor(i);
                            this.drawValue(c, label, x, y - (float) valOffset, textColor);
                        }

                        // Icons depend only on the entry having one and the set enabling icons,
                        // not on whether values are drawn.
                        if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                            Drawable icon = entry.getIcon();
                            int iconX = (int) (x + iconsOffset.x);
                            int iconY = (int) (y + iconsOffset.y);
                            Utils.drawImage(c, icon, iconX, iconY, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                        }
                    }
                }

                MPPointF.recycleInstance(iconsOffset);
            }
        }
    }
}
