/*
 * Shows plain strings, one per row, in a filterable list, writing each into the tvScheduleName
 * view of the receiver row layout.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ReceiverListAdapter extends FilterableRecyclerAdapter<String> {
   @Override
   public int getItemLayoutId() {
      return R.layout.lay_receiver_list;
   }

   public final void setData(ArrayList<String> alData) {
      Intrinsics.checkNotNullParameter(alData, "alData");
      // Unlike the setData in ObdParameterAdapter, no notifyDataSetChanged is called here, so any
      // redraw depends on replaceItems.
      this.replaceItems(alData);
   }

   @Override
   public void bindView(View itemView, String item, int position) {
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      Intrinsics.checkNotNullParameter(item, "item");
      // The row layout must contain tvScheduleName, or the null check throws.
      TextView nameView = (TextView)((AppCompatTextView)itemView.findViewById(ViewIds.tvScheduleName));
      Intrinsics.checkNotNullExpressionValue(nameView, "itemView.tvScheduleName");
      nameView.setText((CharSequence)item);
   }
}
