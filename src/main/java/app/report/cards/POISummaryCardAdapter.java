/*
 * Binds point-of-interest visit summaries to rows of a filterable list, with the vehicle number as
 * each item's extracted text. bindItem fills the address summary layout with the vehicle number,
 * POI type, visit count, POI name and driver name, passing each value unchanged.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.POISummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.FilterableRecyclerAdapter.TextExtractor;

public final class POISummaryCardAdapter extends FilterableRecyclerAdapter<POISummaryItem> {
    public POISummaryCardAdapter(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        setTextExtractor(new TextExtractor<POISummaryItem>() {
            @Override
            public String apply(POISummaryItem poiSummaryItem) {
                Intrinsics.checkNotNullParameter(poiSummaryItem, "item");
                // The vehicle number is the extracted text for each item.
                return poiSummaryItem.getVehicleNumber();
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        // The row layout is the address summary card, so that layout must hold every id looked up
        // in bindItem.
        return R.layout.lay_address_summary_card;
    }

    @Override
    public void bindItem(View view, POISummaryItem poiSummaryItem, int i) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(poiSummaryItem, "item");
        // Checked lookups throw a NullPointerException naming the view when an id is missing.
        TextView textView = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleNumber);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvVehicleNumber");
        textView.setText(poiSummaryItem.getVehicleNumber());
        TextView textView2 = (AppCompatTextView) view.findViewById(ViewIds.tvOfficeArea);
        Intrinsics.checkNotNullExpressionValue(textView2, "itemView.tvOfficeArea");
        // The POI type goes into the view named for office area.
        textView2.setText(poiSummaryItem.getPoiType());
        TextView textView3 = (AppCompatTextView) view.findViewById(ViewIds.tvTotalVisits);
        Intrinsics.checkNotNullExpressionValue(textView3, "itemView.tvTotalVisits");
        textView3.setText(poiSummaryItem.getVisited());
        TextView textView4 = (AppCompatTextView) view.findViewById(ViewIds.tvLocation);
        Intrinsics.checkNotNullExpressionValue(textView4, "itemView.tvLocation");
        // The POI name fills the location view.
        textView4.setText(poiSummaryItem.getPoiName());
        TextView textView5 = (AppCompatTextView) view.findViewById(ViewIds.tvDriverName);
        Intrinsics.checkNotNullExpressionValue(textView5, "itemView.tvDriverName");
        textView5.setText(poiSummaryItem.getDriverName());
    }
}
