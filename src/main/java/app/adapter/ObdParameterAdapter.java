/*
 * Lists OBD parameters as name and value pairs in a filterable list, one row per item. setData
 * replaces the items and then forces a full refresh of the list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomTextView;

import java.util.ArrayList;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.ObdParameterData;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ObdParameterAdapter extends FilterableRecyclerAdapter<ObdParameterData> {
   public ObdParameterAdapter(Context mContext) {
      super();
      Intrinsics.checkNotNullParameter(mContext, "mContext");
   }

   @Override
   public int getItemLayoutId() {
      return R.layout.lay_obd_parameter;
   }

   public final void setData(ArrayList<ObdParameterData> arrayList) {
      Intrinsics.checkNotNullParameter(arrayList, "arrayList");
      // After the items are replaced, notifyDataSetChanged makes every visible row bind again.
      this.replaceItems(arrayList);
      this.notifyDataSetChanged();
   }

   @Override
   public void bindView(View itemView, ObdParameterData item, int position) {
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      Intrinsics.checkNotNullParameter(item, "item");
      // The name view is a CustomTextView and the value view an AppCompatTextView; both must exist
      // in lay_obd_parameter, or the null check throws.
      TextView textView = (TextView)((CustomTextView)itemView.findViewById(ViewIds.tvOBDName));
      Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvOBDName");
      textView.setText((CharSequence)item.getName());
      textView = (TextView)((AppCompatTextView)itemView.findViewById(ViewIds.tvOBDValue));
      Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvOBDValue");
      textView.setText((CharSequence)item.getValue());
   }
}
