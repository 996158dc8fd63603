/*
 * Checks whether the device has a usable active network, and shows a prompt when it does not.
 * isNetworkAvailable queries ConnectivityManager, using NetworkCapabilities on API 23 and above
 * and the older NetworkInfo below that. showNoInternetDialog loads four localized strings and
 * passes them to the DialogUtils confirm dialog, with a NoInternetDialogListener that can open
 * system settings. Both methods belong to a single instance, reachable as INSTANCE or instance.
 */
package welratec.trakzee.extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.prosoftek.prosoftektrackingpro.R;

import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.util.DialogUtils;

public final class NetworkUtils {

    public static final NetworkUtils INSTANCE = new NetworkUtils();
    /**
     * Alias of INSTANCE; both fields refer to the same object.
     */
    public static final NetworkUtils instance = INSTANCE;
    private NetworkUtils() {
    }

    public final boolean isNetworkAvailable(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        int i2 = Build.VERSION.SDK_INT;
        // Holds 1 when a counted transport is found and 0 otherwise, and is turned into the
        // boolean result at the return.
        int result = 0;
        if (i2 >= Build.VERSION_CODES.M) {
            if (connectivityManager == null) {
                return false;
            }
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            // No capabilities for the active network is treated as offline.
            if (networkCapabilities == null) {
                return false;
            }
            // Transport codes 1, 0 and 3 are WIFI, CELLULAR and ETHERNET; a network with only
            // another transport, such as Bluetooth, leaves result at 0.
            if (networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(0) || networkCapabilities.hasTransport(3)) {
                result = 1;
            }
        } else {
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return false;
            }
            // Type 1 is TYPE_WIFI and 0 is TYPE_MOBILE; ethernet is not counted on this older
            // path.
            if (activeNetworkInfo.getType() == 1 || activeNetworkInfo.getType() == 0) {
                result = 1;
            }
        }
        return result != 0;
    }

    public final void showNoInternetDialog(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        DialogUtils dialogUtils = DialogUtils.INSTANCE;
        String string = mContext.getString(R.string.network_connection);
        Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.network_connection)");
        String string2 = mContext.getString(R.string.internet_connection_not_available);
        Intrinsics.checkNotNullExpressionValue(string2, "mContext.getString(R.str\u2026connection_not_available)");
        String string3 = mContext.getString(R.string.SETTINGS);
        Intrinsics.checkNotNullExpressionValue(string3, "mContext.getString(R.string.SETTINGS)");
        String string4 = mContext.getString(R.string.ok);
        Intrinsics.checkNotNullExpressionValue(string4, "mContext.getString(R.string.ok)");
        // The settings label goes third and the ok label fourth; DialogUtils decides which button
        // fires which listener callback.
        dialogUtils.showConfirmDialog(mContext, string, string2, string3, string4, new NoInternetDialogListener(mContext));
    }

}
