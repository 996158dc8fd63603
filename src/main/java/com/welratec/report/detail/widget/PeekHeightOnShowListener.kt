package com.welratec.report.detail.widget

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

// Passes the content view's measured height to the bottom sheet behavior once shown
internal class PeekHeightOnShowListener(
    private val behavior: BottomSheetBehavior<*>,
    private val view: View
) :
    DialogInterface.OnShowListener {
    /**
     * The height is read at show time because the view has been laid out by then. Read any
     * earlier, it would still be zero.
     */
    override fun onShow(di: DialogInterface) {
        behavior.setPeekHeight(view.height)
    }
}
