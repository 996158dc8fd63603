/*
 * Shows a label and its tooltip text in a bottom sheet with a close button that hides it. The
 * content view's parent, created by setContentView, supplies the bottom sheet behavior, and a show
 * listener sets the peek height to the content's height.
 */
package com.welratec.report.detail.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prosoftek.prosoftektrackingpro.R

class LabelTooltipDialog(context: Context, labelText: String, labelTooltipText: String) :
    BottomSheetDialog(context) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_label_tooltip, null)
        setContentView(view)

        val tvLabelText: CustomTextView = view.findViewById(R.id.tvLabelText)
        tvLabelText.text = labelText

        val tvLabelTooltipText: CustomTextView = view.findViewById(R.id.tvLabelTooltipText)
        tvLabelTooltipText.text = labelTooltipText

        val btClose: CustomButton = view.findViewById(R.id.btClose)
        btClose.setOnClickListener {
            hide()
        }

        // setContentView must come first, because the inflated view has no parent before it.
        val parent = view.parent as ViewGroup
        val behavior: BottomSheetBehavior<ViewGroup> = BottomSheetBehavior.from(parent)

        setOnShowListener(PeekHeightOnShowListener(behavior, view))
    }
}
