/*
 * A RecyclerView holder that only keeps its item view and binds nothing itself.
 */
package com.welratec.report.overview.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
