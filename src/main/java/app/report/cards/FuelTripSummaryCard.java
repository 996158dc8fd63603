/*
 * Renders the per-vehicle rows of a fuel trip summary. bindView copies the vehicle number, trip
 * count, driver, distance, running hours, alert count, average and maximum speed, and fuel usage
 * and cost from a FuelTripSummaryItem into the row layout named by getItemLayoutId. The
 * constructor installs FuelVehicleNoTitle, so the text the base adapter extracts from each item is
 * its vehicle number. mContext only resolves localized labels.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import welratec.trakzee.models.FuelTripSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class FuelTripSummaryCard extends FilterableRecyclerAdapter<FuelTripSummaryItem> {
    /**
     * Read only for getString lookups of the trips, hrs and alert_s words.
     */
    private final Context mContext;

    public FuelTripSummaryCard(Context context) {
        super();
        mContext = context;
        setTextExtractor(new FuelVehicleNoTitle());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_fuel_trip_summary_card_item;
    }

    @Override
    public void bindView(View view, FuelTripSummaryItem instance, int position) {
        AppCompatTextView tvVehicleNumber = view.findViewById(ViewIds.tvVehicleNumber);
        tvVehicleNumber.setText(instance.getVehicleNo());

        AppCompatTextView tvTripLabel = view.findViewById(ViewIds.tvTripLabel);
        // The trips label is a fixed localized string, but it is written again on every bind.
        tvTripLabel.setText(mContext.getString(R.string.trips));

        AppCompatTextView tvTripCount = view.findViewById(ViewIds.tvTripCount);
        // A count of 4 shows as "4 " with a trailing space; the label goes in its own view.
        tvTripCount.setText(String.valueOf(instance.getTotalTrips()) + " ");

        AppCompatTextView tvDriverName = view.findViewById(ViewIds.tvDriverName);
        tvDriverName.setText(instance.getDriverName());

        AppCompatTextView tvDistance = view.findViewById(ViewIds.tvDistance);
        // Distance and unit are joined with one space, so 120 and km give "120 km".
        tvDistance.setText(instance.getDistance() + " " + instance.getDistanceUnit());

        AppCompatTextView tvRunning = view.findViewById(ViewIds.tvRunning);
        // Duration is shown as supplied, followed by the localized hours word rather than a unit
        // from the item.
        tvRunning.setText(instance.getDuration() + " " + mContext.getString(R.string.hrs));

        AppCompatTextView tvAlert = view.findViewById(ViewIds.tvAlert);
        tvAlert.setText(String.valueOf(instance.getAlerts()) + " " + mContext.getString(R.string.alert_s));

        AppCompatTextView tvAvgSpeed = view.findViewById(ViewIds.tvAvgSpeed);
        // Average and maximum speed both take their unit from getSpedUnit.
        tvAvgSpeed.setText(String.valueOf(instance.getAvg()) + " " + instance.getSpedUnit());

        AppCompatTextView tvMaxSpeed = view.findViewById(ViewIds.tvMaxSpeed);
        tvMaxSpeed.setText(String.valueOf(instance.getMax()) + " " + instance.getSpedUnit());

        AppCompatTextView tvUsageLabel = view.findViewById(ViewIds.tvUsageLabel);
        // Usage and cost are shown exactly as returned, with no unit appended.
        tvUsageLabel.setText(instance.getFuelUsage());

        AppCompatTextView tvCostLabel = view.findViewById(ViewIds.tvCostLabel);
        tvCostLabel.setText(instance.getFuelCost());
    }
}
