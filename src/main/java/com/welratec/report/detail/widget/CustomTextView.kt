package com.welratec.report.detail.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view whose text can carry a red " *" mark, as required fields show. */
open class CustomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var asteriskMark = false
    private var plainText: CharSequence? = null

    fun setAsteriskMark(asteriskMark: Boolean) {
        // Text set while the super constructor ran is not in plainText, so the shown text is used.
        val current = plainText ?: text
        this.asteriskMark = asteriskMark
        setText(current, BufferType.NORMAL)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // plainText keeps the unmarked text, so toggling the mark never adds a second " *".
        plainText = text
        // A null or empty text gets no mark, so a blank view never shows a lone asterisk.
        if (asteriskMark && !text.isNullOrEmpty()) {
            val marked = SpannableStringBuilder(text).append(" *")
            // The span covers only the last character, so the '*' is red and the space before it
            // is not.
            marked.setSpan(ForegroundColorSpan(Color.RED), marked.length - 1, marked.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            super.setText(marked, type)
        } else {
            super.setText(text, type)
        }
    }

    /** Shows a label and its value on one line, for example "Distance: 12.50 km". */
    fun setLabelValue(label: String, value: String) {
        // This goes through setText, so a mark that is on comes after the value.
        text = "$label: $value"
    }
}
