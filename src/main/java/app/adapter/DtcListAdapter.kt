/*
 * Lists DTC error strings, one per row, each shown in the tvDtcValue text view of an inflated item
 * layout.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R

/** Simple list of DTC error values. */
class DtcListAdapter(private val context: Context) :
    RecyclerView.Adapter<DtcListAdapter.ErrorViewHolder>() {

    private var errors = ArrayList<String>()

    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear after the next
     * refresh.
     */
    fun setErrors(errorList: ArrayList<String>) {
        errors = errorList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ErrorViewHolder, position: Int) {
        holder.textView.text = errors[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ErrorViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.lay_dtc_error_item, parent, false)
        return ErrorViewHolder(view)
    }

    override fun getItemCount() = errors.size

    class ErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, so binding only has to set the text.
         */
        val textView: AppCompatTextView = itemView.findViewById<View>(R.id.tvDtcValue) as AppCompatTextView
    }
}
