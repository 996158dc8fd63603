/*
 * Fills one row of a geofence detail list from a GeofenceReportDetailItem: the base
 * FilterableRecyclerAdapter gets the row layout from getItemLayoutId and calls bindItemView to
 * copy the item's fields into the row's text views. The constructor registers a
 * GeofenceDetailLabelProvider, which gives the base adapter each item's geofence number as its
 * text.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;

import com.prosoftek.prosoftektrackingpro.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import welratec.trakzee.models.GeofenceReportDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class GeofenceDetailAdapter extends FilterableRecyclerAdapter<GeofenceReportDetailItem> {
    /**
     * Kept only to look up the localized hours string while binding.
     */
    private final Context context;

    public GeofenceDetailAdapter(@NotNull Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        // Set in the constructor, so the extractor is in place before any item is bound.
        setTextExtractor(new GeofenceDetailLabelProvider());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_geofence_summary_card_level2_item;
    }

    /**
     * The duration view gets one string: the duration, a space and the hours string, followed by
     * the distance, a space and the distance unit.
     */
    @Override
    public void bindItemView(@NotNull View itemView, @NotNull GeofenceReportDetailItem item, int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvVehicleNumber)).setText(item.getGeofenceNo());
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvLocation)).setText(item.getArrivalLocation());
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvEndLocation)).setText(item.getDepartLocation());
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvStartTime)).setText(item.getArrivalTime());
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvEndTime)).setText(item.getDepartureTime());
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvTimeDuration)).setText(item.getDuration() + " " + context.getString(R.string.hrs) + item.getTravelDistance() + " " + item.getDistanceUnit());
    }
}
