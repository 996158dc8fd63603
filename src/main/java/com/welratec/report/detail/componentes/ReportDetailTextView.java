package com.welratec.report.detail.componentes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.core.ReportLabelView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A report detail row with a label and a value text side by side, and a divider underneath. An
 * openable row shows an arrow and runs its click action when the value is tapped; a read-only row
 * ignores taps. The label text comes from the layout's app:labelText.
 */
public class ReportDetailTextView extends LinearLayout {
    private final ReportLabelView labelTextView;
    private final AppCompatTextView valueTextView;
    /**
     * A tap runs this action only while the row is not read-only and an action is set.
     */
    private Function0<Unit> onValueClick;
    private boolean readOnly;

    public ReportDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        labelTextView = new ReportLabelView(context, null);
        labelTextView.setGravity(Gravity.CENTER_VERTICAL);
        labelTextView.applyLabelStyle();
        valueTextView = new AppCompatTextView(context);
        valueTextView.setGravity(Gravity.CENTER_VERTICAL);
        // The value shows one line by default. setMultiLine lifts the limit.
        valueTextView.setMaxLines(1);
        // The listener is set once, here. setOnValueTextViewClick only swaps the action, so it can
        // be called before or after the read-only state changes.
        valueTextView.setOnClickListener(v -> {
            if (!readOnly && onValueClick != null) {
                onValueClick.invoke();
            }
        });
        row.addView(labelTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.4f));
        row.addView(valueTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.6f));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // If app:labelText is missing, getString gives null and the label shows empty. The
        // TypedArray is recycled right after.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.labelText});
        labelTextView.setText(a.getString(0));
        a.recycle();
    }

    public ReportLabelView getLabelTextView() {
        return labelTextView;
    }

    public AppCompatTextView getValueTextView() {
        return valueTextView;
    }

    public void setLabelText(String labelText) {
        labelTextView.setText(labelText);
    }

    public String getValueText() {
        return String.valueOf(valueTextView.getText());
    }

    public void setValueText(String valueText) {
        valueTextView.setText(valueText);
    }

    public void setOnValueTextViewClick(Function0<Unit> onClick) {
        onValueClick = onClick;
    }

    public void setMultiLine(boolean multiLine) {
        valueTextView.setMaxLines(multiLine ? Integer.MAX_VALUE : 1);
    }

    public void setOpenableLayout(boolean openable) {
        // The arrow sits on the end side, which is the right in left-to-right layouts. 0 clears
        // it.
        valueTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, openable ? android.R.drawable.arrow_down_float : 0, 0);
    }

    /** Read-only rows ignore taps and show their value greyed; hideArrow also drops the arrow. */
    public void setReadOnly(boolean readOnly, boolean hideArrow) {
        this.readOnly = readOnly;
        valueTextView.setEnabled(!readOnly);
        // hideArrow wins over readOnly. With hideArrow false, a read-only row keeps whatever arrow
        // it had, and an editable row gets the arrow.
        if (hideArrow) {
            setOpenableLayout(false);
        } else if (!readOnly) {
            setOpenableLayout(true);
        }
    }

    public void setArrowShow(boolean show) {
        setOpenableLayout(show);
    }

    /** Called with true to lock the row (read-only, no arrow), as in edit mode. */
    public void setTextEnable(boolean locked) {
        // true gives read-only with no arrow. false gives editable with the arrow shown.
        setReadOnly(locked);
    }

    public void setReadOnly(boolean readOnly) {
        // Both flags follow readOnly: a read-only row hides the arrow and an editable row shows
        // it.
        setReadOnly(readOnly, readOnly);
    }

    public void setReadOnlyMode(boolean readOnly) {
        setReadOnly(readOnly, readOnly);
    }

    public void makeEditable(boolean readOnly, boolean hideArrow) {
        setReadOnly(readOnly, hideArrow);
    }
}
