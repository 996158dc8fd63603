/*
 * Static helpers that inflate a layout into a parent ViewGroup and attach click actions to views.
 * A click action is wrapped in OnClickAdapter and set as the view's listener, and setClickListener
 * only forwards to setSingleClickListener.
 */
package app.ui.click;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ViewClickHelper {
   // Default-argument bridge: bit 2 of the mask means attachToRoot was left out
   public static View inflateView$default(ViewGroup group, int layoutRes, boolean attachToRoot, int method, Object ignored) {
      // When bit 2 of the mask is set, attachToRoot becomes false whatever was passed; other bits
      // and the last argument are ignored.
      if ((method & 2) != 0) {
         attachToRoot = false;
      }

      return inflateView(group, layoutRes, attachToRoot);
   }

   public static final View inflateView(ViewGroup $this$inflate, int layoutRes, boolean attachToRoot) {
      Intrinsics.checkNotNullParameter($this$inflate, "$this$inflate");
      // Passing the parent lets its layout params apply to the inflated root even when
      // attachToRoot is false; when it is true, inflate returns the parent itself rather than the
      // new child.
      View view = LayoutInflater.from($this$inflate.getContext()).inflate(layoutRes, $this$inflate, attachToRoot);
      Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(cont…utId, this, attachToRoot)");
      return view;
   }

   public static final void setSingleClickListener(View $this$singleClick, Function1<? super View, Unit> view) {
      Intrinsics.checkNotNullParameter($this$singleClick, "$this$singleClick");
      Intrinsics.checkNotNullParameter(view, "view");
      // setOnClickListener replaces any listener the view already had, so only the latest action
      // runs.
      $this$singleClick.setOnClickListener((android.view.View.OnClickListener)(new OnClickAdapter(view)));
   }

   public static final void setClickListener(View view, Function1<? super View, Unit> action) {
      setSingleClickListener(view, action);
   }
}
