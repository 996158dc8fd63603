/*
 * Row click handler for the radio filter list. It is a one-argument Kotlin function that flips the
 * row's radio button, which fires the change listener the adapter set on that button.
 */
package app.adapter;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ToggleRadioOnClick extends Lambda implements Function1 {
   final View itemView;

   ToggleRadioOnClick(View itemView) {
      super(1);
      this.itemView = itemView;
   }

   /**
    * The clicked view argument is unused; the state is read from and written to the held row's
    * radio button.
    */
   public final void toggleRadio(View it) {
      RadioButton radioButton = (AppCompatRadioButton) this.itemView.findViewById(ViewIds.rb_main);
      RadioButton currentButton = (AppCompatRadioButton) this.itemView.findViewById(ViewIds.rb_main);
      radioButton.setChecked(!currentButton.isChecked());
   }

   @Override
   public Object invoke(Object view) {
      this.toggleRadio((View) view);
      return Unit.INSTANCE;
   }
}
