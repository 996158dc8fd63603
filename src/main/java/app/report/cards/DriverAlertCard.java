package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ViewIds;
import com.prosoftek.prosoftektrackingpro.R;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.DriverAlertDetailModel;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

/**
 * Adapter for driver alert rows. The context argument is only checked for null and is never
 * stored.
 */
public final class DriverAlertCard extends FilterableRecyclerAdapter<DriverAlertDetailModel> {
    public DriverAlertCard(Context mContext) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        // The extractor gives the base adapter the alert time as each item's text.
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
        // tvTime shows the alert info, not a time; the alert time goes into tvDateTime below.
        TextView view2 = view.findViewById(ViewIds.tvTime);
        Intrinsics.checkNotNullExpressionValue(view2, "itemView.tvTime");
        view2.setText(item.getAlertInfo());
        TextView view3 = view.findViewById(ViewIds.tvLocation);
        Intrinsics.checkNotNullExpressionValue(view3, "itemView.tvLocation");
        view3.setText(item.getLocation());
        TextView view4 = view.findViewById(ViewIds.tvDateTime);
        Intrinsics.checkNotNullExpressionValue(view4, "itemView.tvDateTime");
        view4.setText(item.getAlertTime());
        TextView view5 = view.findViewById(ViewIds.tvVehicleNo);
        Intrinsics.checkNotNullExpressionValue(view5, "itemView.tvVehicleNo");
        view5.setText(item.getObjectNumber());
        // Each flag sets its icon in both cases, a tick when true and a cross when false, so no
        // icon from an earlier bind is left on the row.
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
