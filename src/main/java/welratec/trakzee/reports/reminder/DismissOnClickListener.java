/*
 * Holds a dialog and dismisses it when the view it is set on is clicked.
 */
package welratec.trakzee.reports.reminder;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

final class DismissOnClickListener implements View.OnClickListener {
    final AppCompatDialog dialog;

    DismissOnClickListener(AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        dialog.dismiss();
    }
}
