package com.welratec.report.detail.core

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatRadioButton

/** One option of a report detail radio row. */
class ReportRadioButton(context: Context, attrs: AttributeSet?) : AppCompatRadioButton(context, attrs) {

    /**
     * Only the text size is set, to 14sp, the same as applyLabelStyle.
     */
    fun applyStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }
}
