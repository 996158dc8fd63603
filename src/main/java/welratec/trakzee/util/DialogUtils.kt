package welratec.trakzee.util

import android.content.Context
import com.prosoftek.prosoftektrackingpro.R
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder

object DialogUtils {
    fun showConfirmDialog(
        context: Context, title: String, message: String, positiveText: String,
        negativeText: String, callback: ConfirmCallback?
    ) {
        val alertDialog = DialogBuilder(context, R.style.MyDialogStyle).apply {
            o(title)
            i(message)
            j(negativeText, NegativeListener(callback))
            l(positiveText, PositiveListener(callback))
        }.a()
        alertDialog.show()
    }

    fun showCheckboxDialog(
        context: Context, title: String, message: String, positiveText: String,
        negativeText: String, isCheckboxChecked: Boolean, callback: ConfirmCallback?
    ) {
        val alertDialog = DialogBuilder(context, R.style.MyDialogStyle).apply {
            o(title)
            i(message)
            d(isCheckboxChecked)
            j(negativeText, CheckboxNegativeListener(callback))
            l(positiveText, CheckboxPositiveListener(callback))
        }.a()
        alertDialog.show()
    }

    fun showSingleButtonDialog(
        context: Context,
        title: String,
        message: String,
        btnText: String,
        isCancel: Boolean,
        callback: ActionCallback?
    ) {
        val alertDialog = DialogBuilder(context, R.style.MyDialogStyle).apply {
            o(title)
            i(message)
            d(isCancel)
            j(btnText, SingleButtonListener(callback))
        }.a()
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
                d(isCancel)
                o(title)
                setSingleChoiceItems(data, -1, null)
                l(positiveText, ListSelectListener(callback))
                j(negativeText, ListCancelListener(callback))
            }
        alertDialog.q()
    }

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
