/*
 * Shows a dashboard card that splits distance into up to four classified segments, each with a
 * label, a value whose unit is drawn smaller, and a weighted bar segment, plus a total distance
 * and a no-data notice. Construction inflates the layout, wires the retry and date-filter buttons,
 * and shows the progress panel. setData then fills every view from a DistanceClassificationBean
 * and hides the progress panel. The date-filter button reports the index last stored by
 * showDateFilter to the callback passed to the secondary constructor, and the bean is kept for
 * getWidgetData.
 */
package welratec.trakzee.widget.dashboard

import android.content.Context
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ContentLoadingProgressBar
import app.ViewIds
import app.base.BaseRetryView
import app.callbacks.PositionCallback
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.DistanceClassificationBean
import welratec.trakzee.models.TotalDistance
import welratec.trakzee.models.WidgetData
import welratec.trakzee.widget.DashboardLabelTextView

class DistanceClassificationWidget(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    BaseRetryView(context, attributeSet) {

    /**
     * Layout inflated without a parent and then added as this view's child; setData finds its
     * views through it.
     */
    private val rootView: View
    /**
     * Last bean given to setData or setWidgetData.
     */
    private var classificationBean: DistanceClassificationBean? = null
    /**
     * Stays 0 until showDateFilter stores an index.
     */
    private var filterIndex = 0

    init {
        rootView = inflate(context, R.layout.lay_widget_distance_classification, null)
        addView(rootView)
        // Retry swaps the retry panel for the progress bar before invoking the inherited
        // onRetryClick, which may be null.
        findViewById<AppCompatButton>(ViewIds.btnRetry).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.panelRetry).visibility = View.GONE
            findViewById<ContentLoadingProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            onRetryClick?.invoke()
        }
        // The callback is read when the button is clicked, so one set by the secondary constructor
        // after init is still used.
        findViewById<AppCompatTextView>(ViewIds.btnDateFilter).setOnClickListener {
            openFilterSelectionCallback?.onPositionSelected(filterIndex)
        }
        // The card stays in its loading state until setData calls hideProgress.
        showProgress()
    }

    private var openFilterSelectionCallback: PositionCallback? = null

    /**
     * The only constructor that supplies a filter callback; without it, date-filter clicks do
     * nothing.
     */
    constructor(context: Context, openFilterSelectionCallback: PositionCallback) : this(context) {
        this.openFilterSelectionCallback = openFilterSelectionCallback
    }

    fun getView(): View {
        return rootView
    }

    override fun hideProgress() {
        rootView.findViewById<View>(ViewIds.panelDistanceClassificationProgress).visibility = View.GONE
    }

    override fun showProgress() {
        rootView.findViewById<View>(ViewIds.panelDistanceClassificationProgress).visibility = View.VISIBLE
    }

    /**
     * The index is stored even when the button stays hidden. The button is hidden first and its
     * text is only updated when it is shown.
     */
    override fun showDateFilter(index: Int, selectedFilterValue: String, visible: Boolean) {
        filterIndex = index
        findViewById<AppCompatTextView>(ViewIds.btnDateFilter).visibility = View.GONE
        if (visible) {
            findViewById<AppCompatTextView>(ViewIds.btnDateFilter).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(ViewIds.btnDateFilter).text = selectedFilterValue
        }
    }

    fun setData(distanceClassificationBean: DistanceClassificationBean) {
        classificationBean = distanceClassificationBean
        rootView.findViewById<DashboardLabelTextView>(ViewIds.tvTitle).text =
            distanceClassificationBean.widgetHeader

        val parts = arrayListOf<String>()
        var total = 0.0f
        // With null widgetData this block is skipped, so labels, values and bar weights keep
        // whatever the previous call set.
        distanceClassificationBean.widgetData?.let { widgetDataList ->
            for (i in widgetDataList) {
                // Each value must parse as a float, because String.toFloat throws otherwise. The
                // sum covers every entry, including any past index 3, so extra entries shrink the
                // four drawn segments.
                total += i.value.toFloat()
            }
            val size = widgetDataList.size
            for (i in 0 until size) {
                val widgetData = widgetDataList[i]
                // For value "12.5" and unit "km", valueStr is "12.5 km" and the span covers
                // indices 4 to 7, so " km" is drawn at 75% size.
                val valueStr = widgetData.value + " ${widgetData.unit}"
                val spannableString = SpannableString(valueStr)
                spannableString.setSpan(
                    RelativeSizeSpan(0.75f), widgetData.value.length,
                    valueStr.length, 0
                )
                // Labels are collected before the position check, so parts gets the first label of
                // each entry in order. The same list instance is handed to every listener.
                if (widgetData.labels.isNotEmpty()) {
                    parts.add(widgetData.labels[0])
                }
                val layoutId: Int
                // Positions 0 to 3 map to the business, personal, unclassified and invalid views
                // in that fixed order; later positions skip the bar-weight step through continue.
                when (i) {
                    0 -> {
                        layoutId = ViewIds.viewBusiness
                        if (widgetData.labels.isNotEmpty()) {
                            rootView.findViewById<DashboardLabelTextView>(ViewIds.tvBusinessLabel).text =
                                widgetData.labels[0]
                        }
                        rootView.findViewById<AppCompatTextView>(ViewIds.tvBusinessValue).text = spannableString
                        rootView.findViewById<View>(ViewIds.panelBusiness)
                            .setOnClickListener(
                                BusinessClickListener(
                                    widgetData,
                                    this,
                                    total,
                                    parts
                                )
                            )
                    }
                    1 -> {
                        layoutId = ViewIds.viewPersonal
                        if (widgetData.labels.isNotEmpty()) {
                            rootView.findViewById<DashboardLabelTextView>(ViewIds.tvPersonalLabel)
                                .text = widgetData.labels[0]
                        }
                        rootView.findViewById<AppCompatTextView>(ViewIds.tvPersonalValue)
                            .text = spannableString
                        rootView.findViewById<View>(ViewIds.panelPersonal)
                            .setOnClickListener(
                                PersonalClickListener(
                                    widgetData,
                                    this,
                                    total,
                                    parts
                                )
                            )
                    }
                    2 -> {
                        layoutId = ViewIds.viewUnclassified
                        if (widgetData.labels.isNotEmpty()) {
                            rootView.findViewById<DashboardLabelTextView>(ViewIds.tvUnclassifiedLabel)
                                .text = widgetData.labels[0]
                        }
                        rootView.findViewById<AppCompatTextView>(ViewIds.tvUnclassifiedValue)
                            .text = spannableString
                        rootView.findViewById<View>(ViewIds.panelUnclassified)
                            .setOnClickListener(
                                UnclassifiedClickListener(
                                    widgetData,
                                    this,
                                    total,
                                    parts
                                )
                            )
                    }
                    3 -> {
                        layoutId = ViewIds.viewInvalid
                        if (widgetData.labels.isNotEmpty()) {
                            rootView.findViewById<DashboardLabelTextView>(ViewIds.tvInvalidLabel).text =
                                widgetData.labels[0]
                        }
                        rootView.findViewById<AppCompatTextView>(ViewIds.tvInvalidValue).text = spannableString
                        rootView.findViewById<View>(ViewIds.panelInvalid)
                            .setOnClickListener(
                                InvalidClickListener(
                                    widgetData,
                                    this,
                                    total,
                                    parts
                                )
                            )
                    }
                    else -> continue
                }

                // Each bar segment is weighted by its share of the summed values
                val percentage = widgetData.value.toFloat() / total
                // For values 30, 10, 0 and 10 the total is 50, so the weights become 0.6, 0.2, 0
                // and 0.2.
                val existingLayoutParams =
                    rootView.findViewById<View>(layoutId).layoutParams as LinearLayout.LayoutParams
                existingLayoutParams.weight = percentage
                // The params are assigned back because View.setLayoutParams requests a new layout,
                // which mutating the weight alone does not do.
                rootView.findViewById<View>(layoutId)
                    .layoutParams = existingLayoutParams
            }
        }

        // The total and no-data views are only touched when chartData is present, even though they
        // read totalDistance.
        if (distanceClassificationBean.chartData != null) {
            try {
                val totalDistance: TotalDistance? = distanceClassificationBean.totalDistance
                val totalValue: Long = totalDistance?.let {
                    // The value is converted before either text is set, so if conversion throws,
                    // both total views and tvNoData keep their previous state.
                    val parsedValue = it.value.toLong()
                    rootView.findViewById<DashboardLabelTextView>(ViewIds.tvTotalKMLabel).text = it.unit
                    rootView.findViewById<AppCompatTextView>(ViewIds.tvTotalKMValue).text = it.value.toString()
                    parsedValue
                } ?: 0

                if (totalValue == 0L) {
                    rootView.findViewById<AppCompatTextView>(ViewIds.tvNoData).visibility = View.VISIBLE
                } else {
                    rootView.findViewById<AppCompatTextView>(ViewIds.tvNoData).visibility = View.GONE
                }

            } catch (e: Exception) {
                // Failures here are only printed, so setData still goes on to hide the progress
                // panel.
                e.printStackTrace()
            }
        }
        // Reached on every path unless an exception escapes the widget-data loop above.
        hideProgress()
    }

    fun getWidgetData(): DistanceClassificationBean? {
        return classificationBean
    }

    /**
     * Only replaces the stored bean; the views are not redrawn, so they may differ from what
     * getWidgetData returns.
     */
    fun setWidgetData(widgetData: DistanceClassificationBean?) {
        classificationBean = widgetData
    }

    /**
     * Opens the dashboard table for a segment, passing the widget's context, the entry's table and
     * its value, but only when the entry is clickable. total and parts are held but not read in
     * onClick.
     */
    private class BusinessClickListener(
        private val data: WidgetData,
        private val widget: DistanceClassificationWidget,
        private val total: Float,
        private val parts: ArrayList<String>
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (data.isClickable) {
                AppHelper.utils.openDashboardTable(
                    widget.context,
                    data.table,
                    data.value
                )
            }
        }
    }

    /**
     * Same behaviour as BusinessClickListener, attached to the personal panel.
     */
    private class PersonalClickListener(
        private val data: WidgetData,
        private val widget: DistanceClassificationWidget,
        private val total: Float,
        private val parts: ArrayList<String>
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (data.isClickable) {
                AppHelper.utils.openDashboardTable(
                    widget.context,
                    data.table,
                    data.value
                )
            }
        }
    }

    /**
     * Same behaviour as BusinessClickListener, attached to the unclassified panel.
     */
    private class UnclassifiedClickListener(
        private val data: WidgetData,
        private val widget: DistanceClassificationWidget,
        private val total: Float,
        private val parts: ArrayList<String>
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (data.isClickable) {
                AppHelper.utils.openDashboardTable(
                    widget.context,
                    data.table,
                    data.value
                )
            }
        }
    }

    /**
     * Same behaviour as BusinessClickListener, attached to the invalid panel.
     */
    private class InvalidClickListener(
        private val data: WidgetData,
        private val widget: DistanceClassificationWidget,
        private val total: Float,
        private val parts: ArrayList<String>
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // An entry whose isClickable is false makes the tap do nothing.
            if (data.isClickable) {
                AppHelper.utils.openDashboardTable(
                    widget.context,
                    data.table,
                    data.value
                )
            }
        }
    }

}
