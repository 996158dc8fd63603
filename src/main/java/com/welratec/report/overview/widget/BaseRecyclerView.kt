package com.welratec.report.overview.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView that lists its items vertically unless a caller sets another layout manager. */
class BaseRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    init {
        // This is set in init, so a layout manager a caller sets afterwards replaces this one.
        layoutManager = LinearLayoutManager(context)
    }
}
