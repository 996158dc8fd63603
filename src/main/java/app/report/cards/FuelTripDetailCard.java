/*
 * Fills one row of a fuel trip breakdown from a FuelTripListItem.TripData. getItemLayoutId names
 * the row layout, and bindView writes the trip number, driver, start and end date-time and place,
 * distance with duration, alert count, and fuel usage and cost into its text views. The only state
 * is the activity, which resolves localized words that are joined to values with single spaces.
 */
package app.report.cards;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import welratec.trakzee.models.FuelTripListItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class FuelTripDetailCard extends FilterableRecyclerAdapter<FuelTripListItem.TripData> {
    /**
     * Held only for getString lookups of the trip, hrs and alert_s labels; nothing else in the
     * class reads it.
     */
    private final AppCompatActivity activity;

    public FuelTripDetailCard(AppCompatActivity context) {
        super();
        activity = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_fuel_trip_summary_card_details_item;
    }

    @Override
    public void bindView(View view, FuelTripListItem.TripData instance, int position) {
        AppCompatTextView tvTripNo = view.findViewById(ViewIds.tvTripNo);
        // Trip number 3 shows as the localized trip word, a space, then 3.
        tvTripNo.setText(activity.getString(R.string.trip) + " " + String.valueOf(instance.getTripNo()));
        AppCompatTextView tvDriverName = view.findViewById(ViewIds.tvDriverName);
        tvDriverName.setText(instance.getDriverName());

        AppCompatTextView tvStartTime = view.findViewById(ViewIds.tvStartTime);
        // Date and time are joined by one space; string concatenation would print a null part as
        // the text null.
        tvStartTime.setText(instance.getStartDate() + " " + instance.getStartTime());
        AppCompatTextView tvStartLocation = view.findViewById(ViewIds.tvStartLocation);
        tvStartLocation.setText(instance.getStartLocation());

        AppCompatTextView tvTripDistance = view.findViewById(ViewIds.tvTripDistance);
        // Builds one line of the form distance, unit, dash, duration, hours word: 12.5, km and
        // 01:30 give "12.5 km - 01:30 " followed by the localized hours word.
        String s = String.valueOf(instance.getTravelDistance()) + " " +
                instance.getDistanceUnit() + " - " +
                instance.getTravelDuration() + " " +
                activity.getString(R.string.hrs);
        tvTripDistance.setText(s);
        AppCompatTextView tvAlert = view.findViewById(ViewIds.tvAlert);
        // An alert count of 2 shows as "2 " followed by the localized alert_s word.
        tvAlert.setText(String.valueOf(instance.getAlerts()) + " " +
                activity.getString(R.string.alert_s));

        // Despite the variable name, this reads tvEndTime and shows end date and time together in
        // one view, as the start line does.
        AppCompatTextView tvEndDate = view.findViewById(ViewIds.tvEndTime);
        tvEndDate.setText(instance.getEndDate() + " " + instance.getEndTime());
        AppCompatTextView tvEndLocation = view.findViewById(ViewIds.tvEndLocation);
        tvEndLocation.setText(instance.getEndLocation());

        AppCompatTextView tvUsageLabel = view.findViewById(ViewIds.tvUsageLabel);
        // Usage and cost are shown as returned, with no unit or label added here.
        tvUsageLabel.setText(instance.getFuelUsage());
        AppCompatTextView tvCostLabel = view.findViewById(ViewIds.tvCostLabel);
        tvCostLabel.setText(instance.getFuelCost());
    }
}
