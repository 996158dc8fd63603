/*
 * Builds and shows themed AlertDialogs and reports button presses through small callback
 * interfaces. Each show method wires its buttons to a separate DialogInterface.OnClickListener
 * class, which calls the callback and then dismisses the dialog. Callers implement
 * ConfirmCallback, ActionCallback or ListChoiceCallback; passing null gives a dialog whose buttons
 * only close it.
 */
package welratec.trakzee.util

import android.content.Context
import com.prosoftek.prosoftektrackingpro.R
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder

object DialogUtils {
    /**
     * Two-button dialog that never calls setCancelable, so the builder's default applies. A back
     * press or an outside tap can close it without reaching either callback method.
     */
    fun showConfirmDialog(
        context: Context, title: String, message: String, positiveText: String,
        negativeText: String, callback: ConfirmCallback?
    ) {
        val alertDialog = DialogBuilder(context, R.style.MyDialogStyle).apply {
            setTitle(title)
            setMessage(message)
            setNegativeButton(negativeText, NegativeListener(callback))
            setPositiveButton(positiveText, PositiveListener(callback))
        }.create()
        alertDialog.show()
    }

    fun showCheckboxDialog(
        context: Context, title: String, message: String, positiveText: String,
        negativeText: String, isCheckboxChecked: Boolean, callback: ConfirmCallback?
    ) {
        val alertDialog = DialogBuilder(context, R.style.MyDialogStyle).apply {
            setTitle(title)
            setMessage(message)
            // The checkbox flag decides only whether the dialog can be cancelled without pressing
            // a button; no checkbox view is added here.
            setCancelable(isCheckboxChecked)
            setNegativeButton(negativeText, CheckboxNegativeListener(callback))
            setPositiveButton(positiveText, CheckboxPositiveListener(callback))
        }.create()
        alertDialog.show()
    }

    /**
     * One-button dialog; the single button sits in the negative slot and reports through
     * ActionCallback.onButtonClick.
     */
    fun showSingleButtonDialog(
        context: Context,
        title: String,
        message: String,
        btnText: String,
        isCancel: Boolean,
        callback: ActionCallback?
    ) {
        val alertDialog = DialogBuilder(context, R.style.MyDialogStyle).apply {
            setTitle(title)
            setMessage(message)
            setCancelable(isCancel)
            setNegativeButton(btnText, SingleButtonListener(callback))
        }.create()
        alertDialog.show()
    }

    fun showListDialog(
        context: Context,
        title: String,
        positiveText: String,
        negativeText: String,
        data: Array<String>,
        isCancel: Boolean,
        callback: ListChoiceCallback?
    ) {
        val alertDialog =
            DialogBuilder(context, R.style.MyDialogStyle).apply {
                setCancelable(isCancel)
                setTitle(title)
                // Checked index -1 starts with no row selected, and the null listener means a tap
                // only moves the selection. ListSelectListener reads the choice when the positive
                // button is pressed.
                setSingleChoiceItems(data, -1, null)
                setPositiveButton(positiveText, ListSelectListener(callback))
                setNegativeButton(negativeText, ListCancelListener(callback))
            }
        // Builder.show() creates the dialog and shows it in one call, so no separate create() is
        // needed here.
        alertDialog.show()
    }

    /**
     * Two-button result: the dialog's button listeners decide which of these methods each button
     * calls.
     */
    interface ConfirmCallback {
        fun onPositive()
        fun onNegative()
    }

    interface ActionCallback {
        fun onButtonClick()
    }

    interface ListChoiceCallback {
        fun onItemSelected(position: Int)
        fun onCancel()
    }
}
