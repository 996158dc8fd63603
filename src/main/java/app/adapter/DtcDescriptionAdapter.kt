package app.adapter

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import welratec.trakzee.models.DtcDescription

/** The label and value lines that describe one fault code. */
class DtcDescriptionAdapter : RecyclerView.Adapter<DtcDescriptionAdapter.DescriptionHolder>() {

    private var items = ArrayList<DtcDescription>()

    fun setItems(items: ArrayList<DtcDescription>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DescriptionHolder {
        val tv = AppCompatTextView(parent.context)
        tv.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return DescriptionHolder(tv)
    }

    override fun onBindViewHolder(holder: DescriptionHolder, position: Int) {
        holder.text.text = "${items[position].label}: ${items[position].value}"
    }

    class DescriptionHolder(val text: AppCompatTextView) : RecyclerView.ViewHolder(text)
}
