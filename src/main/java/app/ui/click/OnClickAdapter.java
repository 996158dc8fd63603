/*
 * Adapts a Kotlin one-argument function to Android's click listener, passing the clicked view to
 * the function on each click.
 */
package app.ui.click;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class OnClickAdapter implements android.view.View.OnClickListener {
   private final Function1<View, Object> onClickAction;

   OnClickAdapter(Function1 onClickAction) {
      this.onClickAction = onClickAction;
   }

   @Override
   public final void onClick(View view) {
      Object result = this.onClickAction.invoke(view);
      // A null result from the function makes this check throw, so the action has to return a
      // value such as Unit.
      Intrinsics.checkNotNullExpressionValue(result, "invoke(...)");
   }
}
