/*
 * Binds one trip summary row from a TripSummaryItem into the card layout. Each figure is shown
 * with a unit or label: distance and speeds use units carried by the item, while the trips, hours
 * and alert labels come from string resources through the stored context. The constructor
 * registers a TripSummaryLabelProvider, which gives the base adapter each item's vehicle number as
 * its text.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;

import com.prosoftek.prosoftektrackingpro.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import welratec.trakzee.models.TripSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TripSummaryAdapter extends FilterableRecyclerAdapter<TripSummaryItem> {
    /**
     * Needed at bind time for the localized trips, hours and alert labels.
     */
    private final Context context;

    public TripSummaryAdapter(@NotNull Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        setTextExtractor(new TripSummaryLabelProvider());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_trip_summary_card_item;
    }

    /**
     * Both speeds use the same unit getter; for example, average 40, maximum 72 and unit km/h show
     * "40 km/h" and "72 km/h".
     */
    @Override
    public void bindItemView(@NotNull View itemView, @NotNull TripSummaryItem item, int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvVehicleNumber)).setText(item.getVehicleNo());
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvTripLabel)).setText(context.getString(R.string.trips));
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvTripCount)).setText(item.getTotalTrips() + " ");
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvDriverName)).setText(item.getDriverName());
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvDistance)).setText(item.getDistance() + " " + item.getDistanceUnit());
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvRunning)).setText(item.getDuration() + " " + context.getString(R.string.hrs));
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvAlert)).setText(item.getAlerts() + " " + context.getString(R.string.alert_s));
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvAvgSpeed)).setText(item.getAvg() + " " + item.getSpedUnit());
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvMaxSpeed)).setText(item.getMax() + " " + item.getSpedUnit());
    }
}
