package welratec.trakzee.widget

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.buffer.BarBuffer
import com.github.mikephil.charting.buffer.HorizontalBarBuffer
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/** Bar renderer whose bar corner radius is set after creation; on a horizontal chart its bars lie along the value axis. */
class ChartBarRenderer(
    chart: BarDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : BarChartRenderer(chart, animator, viewPortHandler) {

    var radius = 0
        /**
         * Renamed on the JVM so the property's private setter does not clash with setRadius(Int),
         * which has the same signature.
         */
        @JvmName("setRadiusInternal") private set

    fun setRadius(radius: Int) {
        this.radius = radius
    }

    /**
     * Decided by the chart's type, so newBuffer always picks the buffer that matches the chart it
     * draws.
     */
    override fun isHorizontal() = mChart is HorizontalBarChart

    override fun newBuffer(size: Int, dataSetCount: Int): BarBuffer =
        if (isHorizontal()) HorizontalBarBuffer(size, dataSetCount, false) else super.newBuffer(size, dataSetCount)
}
