/*
 * Binds a fuel consumption item to lay_fuel_consumption_card, one text view per field: vehicle
 * number, sensor reading, fuel distance, duration, mileage, working duration and distance. Numeric
 * fields go through String.valueOf, while the vehicle number and working duration are set as they
 * are.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import com.prosoftek.prosoftektrackingpro.R;
import welratec.trakzee.models.FuelConsumptionItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class FuelConsumptionCard extends FilterableRecyclerAdapter<FuelConsumptionItem> {

    /**
     * @param mContext context
     */
    public FuelConsumptionCard(Context mContext) {
        // Makes FuelConsumptionLabeler the text extractor, so each item is represented by its
        // vehicle number.
        setTextExtractor(new FuelConsumptionLabeler());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_fuel_consumption_card;
    }

    @Override
    public void bindItem(View itemView, FuelConsumptionItem item, int position) {
        final AppCompatTextView mTvVehicleNumber = itemView.findViewById(ViewIds.tvVehicleNumber);
        mTvVehicleNumber.setText(item.getVehicleNumber());

        final AppCompatTextView mTvSensorReadingValue = itemView.findViewById(ViewIds.tvSensorReadingValue);
        // String.valueOf gives the number's plain text with no unit or rounding, so a value of
        // 12.5 shows as 12.5.
        mTvSensorReadingValue.setText(String.valueOf(item.getSensor()));

        final AppCompatTextView mTvDistancePerLitreValue = itemView.findViewById(ViewIds.tvDistancePerLitreValue);
        mTvDistancePerLitreValue.setText(String.valueOf(item.getFuelDistance()));

        final AppCompatTextView mTvDurationPerLitreValue = itemView.findViewById(ViewIds.tvDurationPerLitreValue);
        mTvDurationPerLitreValue.setText(String.valueOf(item.getDuration()));

        final AppCompatTextView mTvMileageValue = itemView.findViewById(ViewIds.tvMileageValue);
        mTvMileageValue.setText(String.valueOf(item.getMileageSensor()));

        final AppCompatTextView mTvWorkDurationValue = itemView.findViewById(ViewIds.tvWorkDurationValue);
        // Working duration is set directly, so it reaches the view already formatted.
        mTvWorkDurationValue.setText(item.getWorkingDuration());

        final AppCompatTextView mTvDistance = itemView.findViewById(ViewIds.tvDistanceValue);
        mTvDistance.setText(String.valueOf(item.getDistance()));
    }

}
