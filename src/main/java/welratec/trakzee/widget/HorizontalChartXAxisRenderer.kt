package welratec.trakzee.widget

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRendererHorizontalBarChart
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/** X-axis renderer of the driver-behaviour hour chart. */
class HorizontalChartXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    transformer: Transformer,
    val chart: BarChart
) : XAxisRendererHorizontalBarChart(viewPortHandler, xAxis, transformer, chart)
