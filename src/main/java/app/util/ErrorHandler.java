/*
 * Turns a failed API result into feedback on the current screen. Connection and unknown-host
 * failures give a generic server-error toast when the network is up, but clear the session with no
 * toast when it is down. An IllegalStateException with a non-blank message shows that message, and
 * every other exception shows the generic server-error text. handleError only forwards to handle.
 */
package app.util;

import androidx.fragment.app.FragmentActivity;

import com.prosoftek.prosoftektrackingpro.R;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.UnknownHostException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.base.ApiResult;

import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.widget.BaseActivity;

public final class ErrorHandler {
   public static final void handle(ApiResult.Failure $this$makeToastForServerException, FragmentActivity fragmentActivity) {
      Intrinsics.checkNotNullParameter($this$makeToastForServerException, "$this$makeToastForServerException");
      Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
      // The cast throws ClassCastException unless the activity is a BaseActivity, which supplies
      // clearSession and showToast.
      BaseActivity activity = (BaseActivity)fragmentActivity;
      String message = "";
      Exception exception = $this$makeToastForServerException.getException();
      // For these two exception types, the branch is chosen by the device's current network state,
      // not by the exception's message.
      if (!(exception instanceof ConnectException) && !(exception instanceof UnknownHostException)) {
         // A JsonParseException is excluded here even when it carries a message, so it falls
         // through to the generic text.
         if (!(exception instanceof JsonParseException) && exception instanceof IllegalStateException && !StringsKt.isBlank((CharSequence)$this$makeToastForServerException.getMessage())) {
            message = $this$makeToastForServerException.getMessage();
         } else {
            message = activity.getString(R.string.oops_something_wrong_server);
         }
      } else if (NetworkUtils.instance.isNetworkAvailable(fragmentActivity)) {
         message = activity.getString(R.string.oops_something_wrong_server);
      } else {
         activity.clearSession();
         return;
      }

      activity.showToast((String)message);
   }

   public static final void handleError(ApiResult.Failure failure, FragmentActivity fragmentActivity) {
      handle(failure, fragmentActivity);
   }
}
