/*
 * Single-choice filter list in which each row shows a string with a radio button. One stored
 * selection, compared case-insensitively, decides which button is checked. Checking a row, by its
 * button or a tap on the row, stores that item and rebinds all rows so the earlier choice
 * unchecks.
 */
package app.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import app.ui.click.ViewClickHelper;
import kotlin.text.StringsKt;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class FilterRadioAdapter2 extends FilterableRecyclerAdapter<String> {
   /**
    * Starts empty, so until select or a tap sets it, both getters fall back to the first filtered
    * item.
    */
   private String selected = "";

   @Override
   public int getItemLayoutId() {
      return R.layout.lay_filter_radio;
   }

   public final String getSelectedValue() {
      int size = this.getFilteredItems().size();

      for (int index = 0; index < size; ++index) {
         if (StringsKt.equals(this.selected, (String) this.getFilteredItems().get(index), true)) {
            return (String) this.getFilteredItems().get(index);
         }
      }

      // nothing matches the selection: fall back to the first item
      return (String) this.getFilteredItems().get(0);
   }

   /**
    * Returns 0 both for a match at the first position and for no match at all. For example, "bus"
    * against ["Car","Bus"] gives 1, and against ["Car","Van"] gives 0.
    */
   public final int getSelectedIndex() {
      int size = this.getFilteredItems().size();

      for (int index = 0; index < size; ++index) {
         if (StringsKt.equals(this.selected, (String) this.getFilteredItems().get(index), true)) {
            return index;
         }
      }

      return 0;
   }

   @Override
   public void bindView(View itemView, final String item, int position) {
      TextView nameView = (AppCompatTextView) itemView.findViewById(ViewIds.tv_name);
      nameView.setText(item);
      ((AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(null);
      RadioButton radioButton = (AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main);
      radioButton.setChecked(StringsKt.equals(this.selected, item, true));
      ((AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // isChecked is ignored. Even an uncheck, such as a row tap on the already checked
            // item, stores this item, and the rebind checks it again.
            FilterRadioAdapter2.this.selected = item;
            FilterRadioAdapter2.this.notifyDataSetChanged();
         }
      });
      ViewClickHelper.setClickListener(itemView, new ToggleRadioOnClick(itemView));
   }

   public final void select(String selected) {
      this.selected = selected;
      this.notifyDataSetChanged();
   }
}
