/*
 * Renders driver alert records as list cards on top of FilterableRecyclerAdapter. The constructor
 * registers DriverAlertTimeExtractor, so the text the base adapter takes from each item is its
 * alert time. getItemLayoutId supplies the card layout, and bindItem copies one item's fields into
 * that layout's views, choosing a tick or cross image for each notification channel.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ViewIds;
import com.prosoftek.prosoftektrackingpro.R;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.DriverAlertDetailModel;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class DriverAlertCard extends FilterableRecyclerAdapter<DriverAlertDetailModel> {
    public DriverAlertCard(Context mContext) {
        super();
        // The constructor fails at once if the context is null.
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        setTextExtractor(new DriverAlertTimeExtractor());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_driver_alert_detail_card;
    }

    @Override
    public void bindItem(View view, DriverAlertDetailModel item, int position) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        TextView tvTime = view.findViewById(ViewIds.tvTime);
        Intrinsics.checkNotNullExpressionValue(tvTime, "itemView.tvTime");
        // The view named tvTime shows the alert description, while the alert time itself goes to
        // tvDateTime below.
        tvTime.setText(item.getAlertInfo());
        TextView tvLocation = view.findViewById(ViewIds.tvLocation);
        Intrinsics.checkNotNullExpressionValue(tvLocation, "itemView.tvLocation");
        tvLocation.setText(item.getLocation());
        TextView tvDateTime = view.findViewById(ViewIds.tvDateTime);
        Intrinsics.checkNotNullExpressionValue(tvDateTime, "itemView.tvDateTime");
        tvDateTime.setText(item.getAlertTime());
        TextView tvVehicleNo = view.findViewById(ViewIds.tvVehicleNo);
        Intrinsics.checkNotNullExpressionValue(tvVehicleNo, "itemView.tvVehicleNo");
        tvVehicleNo.setText(item.getObjectNumber());
        // Each channel image is set on both branches, so the result never depends on what an
        // earlier bind left in the same view; true gives the tick drawable, false the cross.
        if (item.getEmail()) {
            view.findViewById(ViewIds.ivEmail).setBackgroundResource(R.drawable.ic_driver_alert_tick);
        } else {
            view.findViewById(ViewIds.ivEmail).setBackgroundResource(R.drawable.ic_driver_alert_cross);
        }
        if (item.getSms()) {
            view.findViewById(ViewIds.ivSms).setBackgroundResource(R.drawable.ic_driver_alert_tick);
        } else {
            view.findViewById(ViewIds.ivSms).setBackgroundResource(R.drawable.ic_driver_alert_cross);
        }
    }

    public static final class DriverAlertTimeExtractor implements FilterableRecyclerAdapter.TextExtractor<DriverAlertDetailModel> {
        DriverAlertTimeExtractor() {
        }

        @Override
        public final String apply(DriverAlertDetailModel driverAlertDetailModel) {
            Intrinsics.checkNotNullParameter(driverAlertDetailModel, "item");
            return driverAlertDetailModel.getAlertTime();
        }
    }
}
