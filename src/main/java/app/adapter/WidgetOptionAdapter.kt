package app.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.WidgetArrangementItem
import welratec.trakzee.widget.DashboardLabelTextView

/** The dashboard widgets that hold sub-widgets; a tap opens that widget's sub-widget order. */
class WidgetOptionAdapter(
    private val context: Context,
    private val listener: OnWidgetSelectedListener
) : RecyclerView.Adapter<WidgetOptionAdapter.OptionHolder>() {

    interface OnWidgetSelectedListener {
        fun onWidgetSelected(widgetArrangementItem: WidgetArrangementItem)
    }

    private var items: List<WidgetArrangementItem> = ArrayList()

    fun setItems(items: List<WidgetArrangementItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
        val tv = DashboardLabelTextView(context)
        tv.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return OptionHolder(tv)
    }

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val item = items[position]
        holder.name.text = AppHelper.utils.getLocalizedLabel("3015", item.widgetName)
        holder.name.setOnClickListener { listener.onWidgetSelected(item) }
    }

    class OptionHolder(val name: DashboardLabelTextView) : RecyclerView.ViewHolder(name)
}
