/*
 * Binds map-type entries to radio-button rows in a filterable list. Each row shows the map name
 * and is checked when the entry is the default map. Any change in its checked state is reported to
 * the base class's item click listener with the bound position and bean. Only the last row hides
 * its divider.
 */
package app.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomRadioButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import app.ViewIds;
import welratec.trakzee.models.MapTypeBean;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class MapTypeAdapter extends FilterableRecyclerAdapter<MapTypeBean> {
   @Override
   public int getItemLayoutId() {
      return R.layout.item_map_provider;
   }

   @Override
   public void bindView(@NotNull final View itemView, @NotNull final MapTypeBean item, final int position) {
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      Intrinsics.checkNotNullParameter(item, "item");
      RadioButton nameButton = (CustomRadioButton)itemView.findViewById(ViewIds.rbName);
      Intrinsics.checkNotNullExpressionValue(nameButton, "itemView.rbName");
      nameButton.setText((CharSequence)item.getMapName());
      ((CustomRadioButton)itemView.findViewById(ViewIds.rbName)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
      nameButton = (CustomRadioButton)itemView.findViewById(ViewIds.rbName);
      Intrinsics.checkNotNullExpressionValue(nameButton, "itemView.rbName");
      nameButton.setChecked(item.isDefaultMap());
      ((CustomRadioButton)itemView.findViewById(ViewIds.rbName)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            RadioButton nameButton = (CustomRadioButton)itemView.findViewById(ViewIds.rbName);
            Intrinsics.checkNotNullExpressionValue(nameButton, "itemView.rbName");
            nameButton.setChecked(isChecked);
            Function2<Integer, MapTypeBean, Unit> it = MapTypeAdapter.this.getItemClickListener();
            // The listener is optional; when none is set, only the button's own state changes.
            if (it != null) {
               Unit result = it.invoke(position, item);
            }

         }
      }));
      // The last row is found from the current items list size. Example: with 3 items, only
      // position 2 hides its divider.
      if (position == this.getItems().size() - 1) {
         View divider = itemView.findViewById(ViewIds.viewMapType);
         Intrinsics.checkNotNullExpressionValue(divider, "itemView.viewMapType");
         // INVISIBLE, so the divider keeps its space. Other rows set it back to visible, which
         // matters for recycled views.
         divider.setVisibility(View.INVISIBLE);
      } else {
         View divider = itemView.findViewById(ViewIds.viewMapType);
         Intrinsics.checkNotNullExpressionValue(divider, "itemView.viewMapType");
         divider.setVisibility(View.VISIBLE);
      }

   }
}
