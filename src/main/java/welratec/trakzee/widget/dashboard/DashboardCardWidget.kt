package welratec.trakzee.widget.dashboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.base.BaseWidgetView
import app.callbacks.PositionCallback
import welratec.trakzee.models.ChartDataObjectMode
import welratec.trakzee.models.WidgetBean
import welratec.trakzee.widget.DashboardLabelTextView

/**
 * Card shared by the dashboard widgets that have no layout of their own: a title, the widget's
 * date-filter label (a tap reports the widget id to the filter callback), one "label: value" row
 * per value, a progress bar and a retry button.
 */
abstract class DashboardCardWidget(
    context: Context,
    attrs: AttributeSet? = null,
    private val filterCallback: PositionCallback? = null
) : BaseWidgetView(context, attrs) {

    protected val tvTitle = DashboardLabelTextView(context)
    protected val tvDateFilter = DashboardLabelTextView(context)
    protected val llRows = LinearLayout(context)
    private val progressBar = ProgressBar(context)
    private val btnRetry = Button(context)
    private var filterWidgetId = 0
    protected var boundWidgetId = 0

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        llRows.orientation = LinearLayout.VERTICAL
        tvDateFilter.visibility = View.GONE
        // Reports filterWidgetId as it is at tap time, which stays 0 until showFilterLabel runs.
        tvDateFilter.setOnClickListener { filterCallback?.onPositionSelected(filterWidgetId) }
        btnRetry.text = context.getString(com.prosoftek.prosoftektrackingpro.R.string.try_again)
        btnRetry.visibility = View.GONE
        // Retry hides itself and shows progress before asking for a reload of boundWidgetId.
        btnRetry.setOnClickListener {
            btnRetry.visibility = View.GONE
            showProgress()
            onRetryClick?.invoke(boundWidgetId)
        }
        root.addView(tvTitle)
        root.addView(tvDateFilter)
        root.addView(progressBar)
        root.addView(llRows)
        root.addView(btnRetry)
        addView(root)
    }

    /**
     * Progress and rows are never both visible.
     */
    open fun showProgress() {
        progressBar.visibility = View.VISIBLE
        llRows.visibility = View.GONE
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
        llRows.visibility = View.VISIBLE
    }

    fun showRetry() {
        // The rows come back under the retry button, so earlier values stay in view.
        hideProgress()
        btnRetry.visibility = View.VISIBLE
    }

    /** Shows the chosen date filter's label for widget [widgetId]; hidden when the widget has no filters. */
    fun showFilterLabel(widgetId: Int, label: String, hasFilters: Boolean) {
        filterWidgetId = widgetId
        tvDateFilter.text = label
        tvDateFilter.visibility = if (hasFilters) View.VISIBLE else View.GONE
    }

    /** Replaces the rows with [rows] (label to value) under [header]. */
    protected fun showRows(header: String?, rows: List<Pair<String, String>>, onRowClick: ((Int) -> Unit)? = null) {
        hideProgress()
        tvTitle.text = header ?: ""
        // Rows are rebuilt on each call, so row click handlers from the last call go with their
        // views.
        llRows.removeAllViews()
        rows.forEachIndexed { index, row ->
            val tv = DashboardLabelTextView(context)
            tv.text = "${row.first}: ${row.second}"
            // The index is the row's position in rows, which callers use to look the row up again.
            if (onRowClick != null) tv.setOnClickListener { onRowClick(index) }
            llRows.addView(tv)
        }
    }

    protected fun rowsOf(bean: WidgetBean): List<Pair<String, String>> {
        val rows = bean.widgetData.map { data ->
            Pair(data.labels.joinToString(" "), listOf(data.value, data.unit).filter { !it.isNullOrEmpty() }.joinToString(" "))
        }
        // Labels with empty values are used only when there is no widgetData and chartData is
        // present.
        return if (rows.isEmpty() && bean.chartData != null) bean.labels.map { Pair(it, "") } else rows
    }

    protected fun rowsOf(chartData: ChartDataObjectMode?): List<Pair<String, String>> =
        chartData?.chartValue?.map { Pair(it.x, formatValue(it.y1)) } ?: emptyList()

    private fun formatValue(value: Float): String =
        if (value == value.toLong().toFloat()) value.toLong().toString() else value.toString()

    /** Keeps [bean] as the widget's data and shows it. */
    override fun setData(data: WidgetBean) {
        widgetData = data
        boundWidgetId = data.widgetId
        showRows(data.widgetHeader, rowsOf(data))
    }
}
