/*
 * Builds a labelled, editable row in code. A vertical layout holds a horizontal row and then a
 * one-pixel light grey divider. The row puts the label on 40% of its width and a ValueEditText on
 * the other 60%. After construction every accessor and setter works on the inner ValueEditText,
 * and the label text comes from the layout attribute.
 */
package com.welratec.report.detail.componentes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.core.ReportLabelView;
import com.welratec.report.detail.core.ValueEditText;

/**
 * A report detail row with a label and an editable value side by side, and a divider underneath.
 * The label text comes from the layout's app:labelText.
 */
public class ReportDetailEditText extends LinearLayout {
    private final ReportLabelView labelTextView;
    private final ValueEditText valueEditText;

    public ReportDetailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        // Both children get null attributes, so attributes written on this row in XML reach only
        // the outer layout. The children get only the styling set in code.
        labelTextView = new ReportLabelView(context, null);
        labelTextView.setGravity(Gravity.CENTER_VERTICAL);
        labelTextView.applyLabelStyle();
        valueEditText = new ValueEditText(context, null);
        // Width 0 with weights 0.4 and 0.6 splits the row's width. On a 500 px row the label gets
        // 200 px and the value gets 300 px, whatever their content.
        row.addView(labelTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.4f));
        row.addView(valueEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.6f));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        // A height of 1 is in raw pixels, not dp, so the divider is one pixel thick on every
        // screen density.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // The array asks for one attribute, so index 0 is labelText. If the layout leaves that
        // attribute out, getString gives null and the label is empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.labelText});
        labelTextView.setText(a.getString(0));
        // A TypedArray must be recycled once it has been read, so it is released here, after the
        // label text is copied out.
        a.recycle();
    }

    public ReportLabelView getLabelTextView() {
        return labelTextView;
    }

    public ValueEditText getValueEditText() {
        return valueEditText;
    }

    public String getValueText() {
        // String.valueOf turns the live Editable into a plain String snapshot. Later edits don't
        // change the returned value.
        return String.valueOf(valueEditText.getText());
    }

    public void setValueText(String valueText) {
        valueEditText.setText(valueText);
    }

    public void setTextWatcher(TextWatcher watcher) {
        // Watchers are added, not replaced. Each call attaches one more TextWatcher, and the
        // earlier ones keep firing.
        valueEditText.addTextChangedListener(watcher);
    }

    public void setIsEditable(boolean editable) {
        // Disabling stops user edits. setValueText still changes the shown text.
        valueEditText.setEnabled(editable);
    }
}
