/*
 * Binds each dashboard alert tile from two sources: the statuses list decides how many rows exist
 * and which widgetId each row shows, while widgetBeans holds whatever widget data has arrived,
 * keyed by widgetId. A row whose widgetId has a bean is filled with header, label pairs, count,
 * unit, icon, background and click action. A row without one shows either a progress bar or a
 * retry panel, chosen by its status flag. Pressing retry marks the row as loading, passes its
 * widgetId to onItemClickListener and redraws every row. Both setters redraw the whole list, so
 * statuses and beans can arrive in either order.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AnalyticsHelper
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.DashboardSubWidgetStatus
import welratec.trakzee.models.WidgetBean
import welratec.trakzee.widget.DashboardLabelTextView
import java.util.Hashtable

class AlertWidgetAdapter(val context: Context) :
    RecyclerView.Adapter<AlertWidgetAdapter.AlertViewHolder>() {

    /**
     * Loaded widget data keyed by widgetId; entries are only added or replaced, never removed
     * here.
     */
    private val widgetBeans = Hashtable<Int, WidgetBean>()
    /**
     * Row source: its size is the item count and each entry's widgetId selects the bean to show.
     */
    private var statuses = ArrayList<DashboardSubWidgetStatus>()
    /**
     * Receives the widgetId of a row whose retry button was pressed.
     */
    var onItemClickListener: ((Int) -> Unit)? = null

    inner class AlertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Reads everything through adapterPosition, so the row's status and bean are looked up at
         * bind time rather than captured.
         */
        fun bind() {
            if (widgetBeans.containsKey(statuses[adapterPosition].widgetId)) {
                val widgetBean = widgetBeans[statuses[adapterPosition].widgetId]
                if (widgetBean != null) {
                    itemView.findViewById<DashboardLabelTextView>(R.id.tvAlertTitle).text =
                        widgetBean.widgetHeader
                    // Data is present, so the loading panel is hidden and the status flag is reset
                    // to loading; a later retry then starts from the spinner state.
                    itemView.findViewById<View>(R.id.panelAlertProgress).visibility = View.GONE
                    statuses[adapterPosition].isProgress = true
                    // Only the first data entry is shown; with an empty widgetData list the tile
                    // keeps the header but none of the other fields are changed.
                    if (widgetBean.widgetData.isNotEmpty()) {
                        val widgetData = widgetBean.widgetData[0]
                        val labels = widgetData.labels
                        if (labels.isNotEmpty()) {
                            // Labels are alternating label and value strings, each localized
                            // first. With 2 labels only the first pair shows; with 3 the third is
                            // ignored; with 4 or more both pairs show.
                            ArrayList(labels.map {
                                AppHelper.utils.getLocalizedLabel("3015", it)
                            }).run {
                                if (size > 1) {
                                    itemView.findViewById<DashboardLabelTextView>(R.id.tvAlertOneLabel).text =
                                        this[0].trim()
                                    itemView.findViewById<DashboardLabelTextView>(R.id.tvAlertOneValue).text =
                                        this[1].trim()
                                    itemView.findViewById<DashboardLabelTextView>(R.id.tvAlertTwoLabel).visibility =
                                        View.GONE
                                    itemView.findViewById<DashboardLabelTextView>(R.id.tvAlertTwoValue).visibility =
                                        View.GONE
                                }
                                // With four or more entries this overwrites the first pair again
                                // and shows the second pair, reading indexes 2 and 3.
                                if (size > 3) {
                                    itemView.findViewById<DashboardLabelTextView>(R.id.tvAlertOneLabel).text =
                                        this[0].trim()
                                    itemView.findViewById<DashboardLabelTextView>(R.id.tvAlertOneValue).text =
                                        this[1].trim()
                                    itemView.findViewById<DashboardLabelTextView>(R.id.tvAlertTwoLabel).visibility =
                                        View.VISIBLE
                                    itemView.findViewById<DashboardLabelTextView>(R.id.tvAlertTwoValue).visibility =
                                        View.VISIBLE
                                    itemView.findViewById<DashboardLabelTextView>(R.id.tvAlertTwoLabel).text =
                                        this[2].trim()
                                    itemView.findViewById<DashboardLabelTextView>(R.id.tvAlertTwoValue).text =
                                        this[3].trim()
                                }
                            }
                        }
                        // Unit, count and image always come from the first data entry; the image
                        // key picks both the background and the icon resource.
                        itemView.findViewById<DashboardLabelTextView>(R.id.tvAlert).text = widgetData.unit
                        itemView.findViewById<AppCompatTextView>(R.id.tvAlertCount).text = widgetData.value
                        itemView.findViewById<ConstraintLayout>(R.id.panelMain).background =
                            ContextCompat.getDrawable(
                                context,
                                ImageHelper.getInstance(context).getAlertBackgroundResId(widgetData.image)
                            )
                        itemView.findViewById<AppCompatImageView>(R.id.ivAlertIcon).setImageResource(
                            ImageHelper.getInstance(context).getAlertIconResId(widgetData.image)
                        )
                        // Only the first extra value is used; with none, the percentage text is
                        // not set during this bind.
                        if (widgetData.extraValue.size > 0) {
                            itemView.findViewById<AppCompatTextView>(R.id.tvTotalVehiclesPercentage).text =
                                widgetData.extraValue[0]
                        }
                        // Any listener from an earlier bind is cleared first; a new one is only
                        // attached when clickable.
                        itemView.setOnClickListener(null)
                        // The click captures this bind's widgetData and widgetBean, so it opens
                        // the table for the data shown at that moment.
                        if (widgetData.isClickable) {
                            itemView.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    AppHelper.utils.openDashboardTable(
                                        context,
                                        widgetData.table,
                                        widgetData.value
                                    )
                                    AnalyticsHelper.logSelectContent(
                                        context,
                                        "dashboard_widget_detail",
                                        widgetBean.widgetHeader
                                    )
                                }
                            })
                        }
                    }
                }
            } else {
                // Widget data not loaded yet: show either the progress bar or the retry panel
                itemView.findViewById<View>(R.id.panelAlertProgress).visibility = View.VISIBLE
                // False means a load was attempted and did not finish, so the retry panel shows;
                // true shows the spinner.
                val isProgress = statuses[adapterPosition].isProgress
                itemView.findViewById<View>(R.id.panelAlertProgress)
                    .findViewById<LinearLayout>(R.id.panelRetry).visibility =
                    if (isProgress) View.GONE else View.VISIBLE
                itemView.findViewById<View>(R.id.panelAlertProgress)
                    .findViewById<ContentLoadingProgressBar>(R.id.progressBar).visibility =
                    if (isProgress) View.VISIBLE else View.GONE
            }
            // The retry handler is set on every bind, in both branches, though the button sits
            // inside the loading panel that is hidden when data is present.
            itemView.findViewById<View>(R.id.panelAlertProgress)
                .findViewById<AppCompatButton>(R.id.btnRetry)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Setting the flag before the redraw makes the rebound row show the
                        // spinner instead of the retry panel.
                        statuses[adapterPosition].isProgress = true
                        onItemClickListener?.invoke(statuses[adapterPosition].widgetId)
                        notifyDataSetChanged()
                    }
                })
        }
    }

    /**
     * Merges beans into the table; a bean with an existing widgetId replaces the earlier one.
     */
    fun putWidgetBeans(alWidgetBean: ArrayList<WidgetBean>) {
        alWidgetBean.forEach { widgetBean ->
            widgetBeans[widgetBean.widgetId] = widgetBean
        }
        notifyDataSetChanged()
    }

    /**
     * Keeps the given list instance itself, so later changes to that list by the caller change the
     * rows once the adapter is redrawn.
     */
    fun setStatuses(alDefaultWidgetId: ArrayList<DashboardSubWidgetStatus>) {
        statuses = alDefaultWidgetId
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return statuses.size
    }

    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder {
        return AlertViewHolder(
            LayoutInflater.from(context).inflate(R.layout.lay_widget_alert_item, parent, false)
        )
    }
}
