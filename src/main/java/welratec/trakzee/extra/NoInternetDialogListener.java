/*
 * Handles the no-internet confirm dialog: the negative choice opens the system Settings screen,
 * and the positive choice does nothing.
 */
package welratec.trakzee.extra;

import android.content.Context;
import android.content.Intent;

import welratec.trakzee.util.DialogUtils;

public final class NoInternetDialogListener implements DialogUtils.ConfirmCallback {

    final Context context ;

    NoInternetDialogListener(Context context) {
        this.context = context;
    }
    @Override
    public void onPositive() {

    }

    @Override
    public void onNegative() {
        Intent intent = new Intent("android.settings.SETTINGS");
        // NEW_TASK lets startActivity work when the stored context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
