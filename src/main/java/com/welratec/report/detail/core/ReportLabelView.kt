/*
 * Label view for report rows. applyLabelStyle sets 14 sp text and normal style, and it keeps the
 * current typeface family by passing the existing typeface back in.
 */
package com.welratec.report.detail.core

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import com.welratec.report.detail.widget.CustomTextView

/** The label of a report detail row. */
class ReportLabelView(context: Context, attrs: AttributeSet?) : CustomTextView(context, attrs) {

    fun applyLabelStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setTypeface(typeface, Typeface.NORMAL)
    }
}
