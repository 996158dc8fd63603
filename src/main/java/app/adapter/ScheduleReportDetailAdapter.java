/*
 * Shows one row per schedule report detail item, displaying only its report name, and setData
 * swaps the list through replaceItems.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.ScheduleReportDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ScheduleReportDetailAdapter extends FilterableRecyclerAdapter<ScheduleReportDetailItem> {
   public final void setData(ArrayList<ScheduleReportDetailItem> alData) {
      Intrinsics.checkNotNullParameter(alData, "alData");
      // No explicit notify follows, so any redraw depends on replaceItems.
      this.replaceItems(alData);
   }

   @Override
   public int getItemLayoutId() {
      return R.layout.lay_schedule_report_detail_item;
   }

   @Override
   public void bindView(View itemView, ScheduleReportDetailItem item, int position) {
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      Intrinsics.checkNotNullParameter(item, "item");
      // The detail row layout must contain tvScheduleName, or the null check throws.
      TextView nameView = (TextView)((AppCompatTextView)itemView.findViewById(ViewIds.tvScheduleName));
      Intrinsics.checkNotNullExpressionValue(nameView, "itemView.tvScheduleName");
      nameView.setText((CharSequence)item.getReportName());
   }
}
