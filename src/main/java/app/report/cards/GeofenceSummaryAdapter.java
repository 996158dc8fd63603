/*
 * Binds one geofence summary row: vehicle number, visit count and geofence name go into text
 * views, and the geofence type chooses a shape icon drawn at the left of the type view. The base
 * adapter takes the row layout from getItemLayoutId and each item's text from the registered
 * GeofenceSummaryLabelProvider.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;

import com.prosoftek.prosoftektrackingpro.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import welratec.trakzee.models.GeofenceSummaryReportItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class GeofenceSummaryAdapter extends FilterableRecyclerAdapter<GeofenceSummaryReportItem> {

    public GeofenceSummaryAdapter(@NotNull Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        // The context argument is only null-checked and not kept; binding here uses no context.
        setTextExtractor(new GeofenceSummaryLabelProvider());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_geofence_summary_card_item;
    }

    @Override
    public void bindItemView(@NotNull View itemView, @NotNull GeofenceSummaryReportItem item, int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvVehicleNumber)).setText(item.getVehicleNo());
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvTotalVisits)).setText(item.getTotalVisit());
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvGeofenceDriverName)).setText(item.getGeofenceName());
        // Icon for the geofence shape; unknown types leave the view unchanged
        String str = item.getGeofenceType();
        // A string switch: the hash picks a branch, then equals confirms the text, because
        // different strings can share a hash. A type whose hash matches but whose text differs
        // returns just as the default does. The type must not be null, since hashCode is called on
        // it directly.
        switch (str.hashCode()) {
            // Each match puts the drawable on the left only; the three zeros leave top, right and
            // bottom empty.
            case -1169699505:
                if (str.equals("Rectangle")) {
                    ((TextView) itemView.findViewById(ViewIds.tvGeofenceType)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rectangle, 0, 0, 0);
                    return;
                }
                return;
            case 1267133722:
                if (str.equals("Polygon")) {
                    ((TextView) itemView.findViewById(ViewIds.tvGeofenceType)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_polygon, 0, 0, 0);
                    return;
                }
                return;
            case 2018617584:
                if (str.equals("Circle")) {
                    ((TextView) itemView.findViewById(ViewIds.tvGeofenceType)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle, 0, 0, 0);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
