/*
 * Builds the list of per-type renderers that a combined chart hands drawing to. Line data gets
 * LineValuesRenderer, and bar, scatter, candle and bubble data get the library's stock renderers.
 * createRenderers walks the chart's draw order and adds one renderer for each entry whose data
 * type is present, so the list follows that order. Every renderer shares the chart, the base
 * animator and the viewport handler.
 */
package welratec.trakzee.widget;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.BubbleChartRenderer;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public final class ComboChartRenderer extends CombinedChartRenderer {
    public ComboChartRenderer(CombinedChart combinedChart, ChartAnimator chartAnimator, ViewPortHandler viewPortHandler) {
        // The base constructor keeps the chart and builds the first renderer list through
        // createRenderers, so the override below already runs during construction.
        super(combinedChart,  chartAnimator, viewPortHandler);
    }

    @Override
    public void createRenderers() {
        // Cleared first so that a repeated call rebuilds the list instead of appending a second
        // set of renderers.
        this.mRenderers.clear();
        // The chart is read through get(); when that yields null the method returns with an empty
        // list.
        CombinedChart chart = (CombinedChart)this.mChart.get();
        if (chart != null) {
            // A type listed twice in the draw order gets two renderers, because nothing here
            // checks for duplicates. A type missing from the order gets none, even when its data
            // is set.
            for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {
                if (order != null) {
                    List<DataRenderer> renderers;
                    ChartAnimator animator;
                    ViewPortHandler viewPortHandler;
                    boolean hasData;
                    switch(order) {
                        case LINE:
                            // A renderer is added only when the chart holds data of that type.
                            // LineValuesRenderer relies on this, because its drawValues reads
                            // getLineData without a null check.
                            hasData = chart.getLineData() != null;
                            if (hasData) {
                                renderers = this.mRenderers;
                                animator = this.mAnimator;
                                viewPortHandler = this.mViewPortHandler;
                                // line values are drawn by the custom line renderer
                                renderers.add(new LineValuesRenderer(chart, animator, viewPortHandler));
                                break;
                            }
                            // break and continue both move on to the next draw-order entry, so the
                            // two exits behave alike. BUBBLE, the last case, simply falls out of
                            // the switch.
                            continue;
                        case BAR:
                            hasData = chart.getBarData() != null;
                            if (hasData) {
                                renderers = this.mRenderers;
                                animator = this.mAnimator;
                                viewPortHandler = this.mViewPortHandler;
                                renderers.add(new BarChartRenderer(chart, animator, viewPortHandler));
                                break;
                            }
                            continue;
                        case SCATTER:
                            hasData = chart.getScatterData() != null;
                            if (hasData) {
                                renderers = this.mRenderers;
                                animator = this.mAnimator;
                                viewPortHandler = this.mViewPortHandler;
                                renderers.add(new ScatterChartRenderer(chart, animator, viewPortHandler));
                                break;
                            }
                            continue;
                        case CANDLE:
                            hasData = chart.getCandleData() != null;
                            if (hasData) {
                                renderers = this.mRenderers;
                                animator = this.mAnimator;
                                viewPortHandler = this.mViewPortHandler;
                                renderers.add(new CandleStickChartRenderer(chart, animator, viewPortHandler));
                                break;
                            }
                            continue;
                        case BUBBLE:
                            hasData = chart.getBubbleData() != null;
                            if (hasData) {
                                renderers = this.mRenderers;
                                animator = this.mAnimator;
                                viewPortHandler = this.mViewPortHandler;
                                renderers.add(new BubbleChartRenderer(chart, animator, viewPortHandler));
                                break;
                            }
                    }
                }
            }
        }

    }
}
