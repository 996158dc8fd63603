/*
 * Shows a dashboard card that compares two chart values as labelled counts and a proportional
 * two-segment bar, with icons tinted by caller-supplied colours. The card starts with its progress
 * panel visible. populate fills it and hides that panel, and setDateFilter shows or hides the
 * date-filter button. selectedFilterId is shared state: setDateFilter writes it and the filter
 * button's click hands it to the callback. The retry button hides the retry panel and shows the
 * spinner before calling onRetryClick.
 */
package welratec.trakzee.widget.dashboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import app.callbacks.PositionCallback
import app.base.BaseRetryView
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.widget.DashboardLabelTextView

class UsageWidget constructor(context: Context, attrs: AttributeSet? = null) :
    BaseRetryView(context, attrs) {

    /**
     * Stays 0 until setDateFilter runs, so an early filter click reports 0.
     */
    private var selectedFilterId: Int = 0
    /**
     * Inflated without a parent, then attached in init; every view lookup below resolves inside
     * this tree.
     */
    private val rootView: View = inflate(context, R.layout.lay_widget_usage, null)
    /**
     * Set only by the secondary constructor, so with the primary constructor filter clicks do
     * nothing.
     */
    private var filterSelectionCallback: PositionCallback? = null

    /**
     * Holds the last bean passed to populate, or null before the first call.
     */
    var widgetData: ObjectModeBean? = null

    init {
        addView(rootView)

        showProgress()

        // The retry panel is hidden and the spinner shown before the handler runs, so a slow retry
        // still shows activity; a null onRetryClick only swaps the two views.
        findViewById<AppCompatButton>(R.id.viewRetryButton).setOnClickListener {
            findViewById<LinearLayout>(R.id.panelRetry).visibility = View.GONE
            findViewById<ContentLoadingProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            onRetryClick?.invoke()
        }

        findViewById<AppCompatTextView>(R.id.btnDateFilter).setOnClickListener {
            filterSelectionCallback?.onPositionSelected(selectedFilterId)
        }

    }

    constructor(context: Context, openFilterSelectionCallback: PositionCallback) : this(context) {
        this.filterSelectionCallback = openFilterSelectionCallback
    }

    /**
     * Index 0 styles the first segment and index 1 the second. Any alertType not matched falls
     * back to the same pair as 37. Each call builds a new array, and populate calls it twice.
     */
    private fun getLabelBackgrounds(alertType: Int): Array<Int> {
        return when (alertType) {
            37 -> arrayOf(
                R.drawable.bg_widget_web_vs_mobile_one,
                R.drawable.bg_widget_web_vs_mobile_two
            )
            35 -> arrayOf(
                R.drawable.bg_schedule_report_status_one,
                R.drawable.bg_schedule_report_status_two
            )
            38 -> arrayOf(
                R.drawable.bg_application_usage_one,
                R.drawable.bg_application_usage_two
            )
            40 -> arrayOf(
                R.drawable.bg_variable_expense_one,
                R.drawable.bg_variable_expense_two
            )
            41 -> arrayOf(
                R.drawable.bg_fixed_expense_one,
                R.drawable.bg_fixed_expense_two
            )
            else -> arrayOf(
                R.drawable.bg_widget_web_vs_mobile_one,
                R.drawable.bg_widget_web_vs_mobile_two
            )
        }
    }

    override fun hideProgress() {
        rootView.findViewById<View>(R.id.panelUsageProgress).visibility = View.GONE
    }

    /**
     * colors needs at least two entries, because colors[1] is read outside the try block. Entry 0
     * of chartValue fills the first label, and each later entry overwrites the second, so with
     * three entries the third one is shown.
     */
    fun populate(objectModeBean: ObjectModeBean, colors: IntArray, alertType: Int) {
        hideProgress()
        this.widgetData = objectModeBean
        rootView.findViewById<TextView>(R.id.tvTitle).text = objectModeBean.widgetHeader
        rootView.findViewById<ImageView>(R.id.viewIcon)
            .setColorFilter(AppHelper.utils.getAlertColor(context, alertType))

        // colors[0] tints the mobile icon and colors[1] the web icon.
        rootView.findViewById<ImageView>(R.id.viewIconMobile).setColorFilter(colors[0])
        rootView.findViewById<ImageView>(R.id.viewIconWeb).setColorFilter(colors[1])

        rootView.findViewById<View>(R.id.viewLabelOne).background = ContextCompat.getDrawable(
            context,
            getLabelBackgrounds(alertType)[0]
        )
        rootView.findViewById<View>(R.id.viewLabelTwo).background =
            ContextCompat.getDrawable(context, getLabelBackgrounds(alertType)[1])

        objectModeBean.chartData?.let {
            try {
                // An empty list shows the no-data text, and the loop below then does nothing.
                if (it.chartValue.size == 0) {
                    findViewById<Group>(R.id.panelData).visibility = View.INVISIBLE
                    findViewById<AppCompatTextView>(R.id.tvNoData).visibility =
                        View.VISIBLE
                } else {
                    findViewById<Group>(R.id.panelData).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.tvNoData).visibility =
                        View.INVISIBLE
                }
                val yvals = it.chartValue
                // The total of all y1 values is the base that each segment's share is taken from.
                var yvalues: Float = 0f
                for (i in yvals) {
                    yvalues += i.y1
                }
                for (index in it.chartValue.indices) {
                    // The zero check avoids dividing by zero. For y1 values 30 and 10 the total is
                    // 40, giving 75 and 25 percent, so the segments get weights 0.75 and 0.25.
                    val percentageOfProgress: Float = if (yvalues == 0f) {
                        0f
                    } else {
                        ((it.chartValue[index].y1 / yvalues) * 100)
                    }

                    if (index == 0) {
                        rootView.findViewById<DashboardLabelTextView>(R.id.tvLabelOne).text =
                            AppHelper.utils.getLocalizedLabel(
                                "3015",
                                it.chartValue[index].x
                            )
                        rootView.findViewById<AppCompatTextView>(R.id.tvValueOne).text =
                            it.chartValue[index].y1.toInt().toString()
                        // The cast assumes the segment sits in a LinearLayout; any other parent
                        // throws, and the catch below handles it.
                        val param =
                            (rootView.findViewById<View>(R.id.viewLabelOne).layoutParams as LinearLayout.LayoutParams)
                        // The weight is the share as a fraction of 1, so the segments split the
                        // bar in proportion to their values.
                        param.weight = (percentageOfProgress / 100)
                        rootView.findViewById<View>(R.id.viewLabelOne).layoutParams = param
                    } else {
                        rootView.findViewById<DashboardLabelTextView>(R.id.tvLabelTwo).text =
                            AppHelper.utils.getLocalizedLabel("3015", it.chartValue[index].x)
                        rootView.findViewById<AppCompatTextView>(R.id.tvValueTwo).text =
                            it.chartValue[index].y1.toInt().toString()
                        val param =
                            (rootView.findViewById<View>(R.id.viewLabelTwo).layoutParams as LinearLayout.LayoutParams)
                        param.weight = (percentageOfProgress / 100)
                        rootView.findViewById<View>(R.id.viewLabelTwo).layoutParams = param
                    }
                    // With no values at all, the empty third segment fills the bar
                    if (yvalues == 0f) {
                        // This runs once per entry, and each time sets the same weight.
                        val param =
                            (rootView.findViewById<View>(R.id.viewLabelThree).layoutParams as LinearLayout.LayoutParams)
                        param.weight = (1f)
                        rootView.findViewById<View>(R.id.viewLabelThree).layoutParams = param
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } ?: run {
            findViewById<Group>(R.id.panelData).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvNoData).visibility =
                View.VISIBLE
        }
    }

    override fun showProgress() {
        rootView.findViewById<View>(R.id.panelUsageProgress).visibility = View.VISIBLE
    }

    /**
     * Returns the inflated layout, which is already a child of this view.
     */
    fun getView(): View {
        return rootView
    }

    override fun setDateFilter(filterId: Int, selectedFilterValue: String, isVisible: Boolean) {
        // The id is stored even when the button ends up hidden.
        this.selectedFilterId = filterId
        // The button is hidden first, so it is visible only when isVisible is true, and only then
        // does its text change.
        findViewById<AppCompatTextView>(R.id.btnDateFilter).visibility = View.GONE
        if (isVisible) {
            findViewById<AppCompatTextView>(R.id.btnDateFilter).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.btnDateFilter).text = selectedFilterValue
        }
    }
}
