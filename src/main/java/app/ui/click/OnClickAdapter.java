package app.ui.click;

import android.view.View;

import l.a0.b.l_2;
import l.a0.c.Intrinsics;

final class OnClickAdapter implements android.view.View.OnClickListener {
   private final l_2<View, Object> onClickAction;

   OnClickAdapter(l_2 onClickAction) {
      this.onClickAction = onClickAction;
   }

   @Override
   public final void onClick(View view) {
      Object result = this.onClickAction.h(view);
      Intrinsics.e(result, "invoke(...)");
   }
}
