package com.welratec.report.detail.core

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The editable value of a report detail row. */
class ValueEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    fun addInputFilter(filter: InputFilter) {
        // The filter is appended to the existing ones, so filters set in the layout, such as a max
        // length, stay.
        filters = filters + filter
    }
}
