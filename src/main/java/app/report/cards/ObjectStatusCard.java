/*
 * Renders live status cards for tracked vehicles on top of FilterableRecyclerAdapter. The
 * constructor keeps the context, builds an AppPreferences reader and an ImageHelper from it, and
 * registers ObjectStatusVehicleNumberExtractor so the base adapter's per-item text is the vehicle
 * number. bindItem colors the card and indicator by status through getStatusBackground and
 * getStatusDrawable and fills in the text and port icons. It then either switches the card to an
 * expired or suspended look or restores the normal detail views. Each visibility it touches is set
 * in both directions, so a bind never inherits state from an earlier one.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import app.ViewIds;
import com.prosoftek.prosoftektrackingpro.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.extra.StatusFilterOption;
import welratec.trakzee.models.DashboardDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ObjectStatusCard extends FilterableRecyclerAdapter<DashboardDetailItem> {
    /**
     * Resolves color resources and the suspended and expired strings during binding.
     */
    private final Context context;
    /**
     * Maps vehicle type and status to the vehicle icon, and a port name and value to each port
     * icon.
     */
    private final ImageHelper iconProvider;
    /**
     * Read on every bind for the selected project id.
     */
    private final AppPreferences settings;

    public ObjectStatusCard(Context mContext) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        // Both helpers are built once per adapter and reused for every bind.
        this.settings = new AppPreferences(mContext);
        this.iconProvider = new ImageHelper(mContext);
        setTextExtractor(new ObjectStatusVehicleNumberExtractor());
    }

    /**
     * Compares the status string with the toString of each StatusFilterOption in turn and returns
     * a resolved color int, not a resource id. The last comparison leaves the default in place, so
     * NODATA and any status that matches none of the options get the no-data color.
     */
    private final int getStatusBackground(String status) {
        int colorResId = R.color.colorObjectStatusNoData;
        if (Intrinsics.areEqual(status, StatusFilterOption.RUNNING.toString())) {
            colorResId = R.color.colorObjectStatusRunning;
        } else if (Intrinsics.areEqual(status, StatusFilterOption.STOP.toString())) {
            colorResId = R.color.colorObjectStatusStop;
        } else if (Intrinsics.areEqual(status, StatusFilterOption.IDLE.toString())) {
            colorResId = R.color.colorObjectStatusIdle;
        } else if (Intrinsics.areEqual(status, StatusFilterOption.INACTIVE.toString())) {
            colorResId = R.color.colorObjectStatusInactive;
        } else {
            Intrinsics.areEqual(status, StatusFilterOption.NODATA.toString());
        }
        return ContextCompat.getColor(this.context, colorResId);
    }

    /**
     * Uses the same matching as getStatusBackground but returns a drawable resource id for the
     * circular indicator; NODATA and unmatched statuses keep the no-data circle.
     */
    private final int getStatusDrawable(String status) {
        int drawableResId = R.drawable.bg_circle_object_status_nodata;
        if (Intrinsics.areEqual(status, StatusFilterOption.RUNNING.toString())) {
            drawableResId = R.drawable.bg_circle_object_status_running;
        } else if (Intrinsics.areEqual(status, StatusFilterOption.STOP.toString())) {
            drawableResId = R.drawable.bg_circle_object_status_stop;
        } else if (Intrinsics.areEqual(status, StatusFilterOption.IDLE.toString())) {
            drawableResId = R.drawable.bg_circle_object_status_idle;
        } else if (Intrinsics.areEqual(status, StatusFilterOption.INACTIVE.toString())) {
            drawableResId = R.drawable.bg_circle_object_status_inactive;
        } else {
            Intrinsics.areEqual(status, StatusFilterOption.NODATA.toString());
        }
        return drawableResId;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_object_status_card;
    }

    @Override
    public void bindItem(View view, DashboardDetailItem item, int position) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        // the AC icon is hidden for project id 48
        boolean hideAcIcon = this.settings.getSelectedProjectId() == 48;
        ((CardView) view.findViewById(ViewIds.cardObjectStatus)).setCardBackgroundColor(getStatusBackground(item.getVehiclestatus()));
        // The card and indicator colors set here come from the live status; the unavailable branch
        // below overwrites both with the STOP look, so this order matters.
        view.findViewById(ViewIds.viewStatusIndicator).setBackgroundResource(getStatusDrawable(item.getVehiclestatus()));
        ((AppCompatImageView) view.findViewById(ViewIds.ivVehicleType)).setImageResource(this.iconProvider.getVehicleMapIconResId(item.getVehicletype(), item.getVehiclestatus()));
        TextView tvVehicleNumber = view.findViewById(ViewIds.tvVehicleNumber);
        Intrinsics.checkNotNullExpressionValue(tvVehicleNumber, "itemView.tvVehicleNumber");
        tvVehicleNumber.setText(item.getVehicleNumber());
        TextView tvDataReceiveTime = view.findViewById(ViewIds.tvDataReceiveTime);
        Intrinsics.checkNotNullExpressionValue(tvDataReceiveTime, "itemView.tvDataReceiveTime");
        tvDataReceiveTime.setText(item.getDataReceivedTime());
        TextView tvLocation = view.findViewById(ViewIds.tvLocation);
        Intrinsics.checkNotNullExpressionValue(tvLocation, "itemView.tvLocation");
        tvLocation.setText(item.getLocation());
        TextView tvSpeed = view.findViewById(ViewIds.tvSpeed);
        Intrinsics.checkNotNullExpressionValue(tvSpeed, "itemView.tvSpeed");
        // Only the text before the first space is kept: a speed of 42 km/h shows 42, and the unit
        // comes from the separate speedunit field; a speed with no space is shown whole.
        tvSpeed.setText(StringsKt.split(item.getSpeed(), new String[]{" "}, false, 0).get(0));
        TextView tvSpeedUnit = view.findViewById(ViewIds.tvSpeedUnit);
        Intrinsics.checkNotNullExpressionValue(tvSpeedUnit, "itemView.tvSpeedUnit");
        tvSpeedUnit.setText(item.getSpeedunit());
        TextView tvStatusDuration = view.findViewById(ViewIds.tvStatusDuration);
        Intrinsics.checkNotNullExpressionValue(tvStatusDuration, "itemView.tvStatusDuration");
        tvStatusDuration.setText(item.getDuration());
        ((AppCompatImageView) view.findViewById(ViewIds.ivIgnition)).setImageResource(this.iconProvider.getPortIconResId("ignition", item.getIgnition()));
        ((AppCompatImageView) view.findViewById(ViewIds.ivPower)).setImageResource(this.iconProvider.getPortIconResId("power", item.getPower()));
        ((AppCompatImageView) view.findViewById(ViewIds.ivAc)).setImageResource(this.iconProvider.getPortIconResId("ac", item.getAc()));
        ((AppCompatImageView) view.findViewById(ViewIds.ivGps)).setImageResource(this.iconProvider.getPortIconResId("gps", item.getGps()));
        // The AC icon resource is set above even when it is about to be hidden. Both branches set
        // visibility explicitly, so the icon always follows the current project setting.
        if (hideAcIcon) {
            ImageView imageView = view.findViewById(ViewIds.ivAc);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.ivAc");
            imageView.setVisibility(View.GONE);
        } else {
            ImageView imageView = view.findViewById(ViewIds.ivAc);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.ivAc");
            imageView.setVisibility(View.VISIBLE);
        }
        TextView tvBatteryStatus = view.findViewById(ViewIds.tvBatteryStatus);
        Intrinsics.checkNotNullExpressionValue(tvBatteryStatus, "itemView.tvBatteryStatus");
        String batteryText;
        // Placeholder values are shown as they are: exactly -- or na in any letter case. Any other
        // value gets a space and a percent sign, so 85 reads 85 %.
        if (!Intrinsics.areEqual(item.getBattery(), "--") && !StringsKt.equals(item.getBattery(), "na", true)) {
            batteryText = item.getBattery() + " %";
        } else {
            batteryText = item.getBattery();
        }
        tvBatteryStatus.setText(batteryText);
        boolean isUnavailable = false;
        // A vehicle counts as unavailable when it is expired, suspended, or both.
        if (item.isExpire() || item.isVehicleSuspend()) {
            isUnavailable = true;
        }
        // Unavailable cards hide the detail and port groups with INVISIBLE, so the groups keep
        // their space, and show the expiry message and letter badge in their place.
        if (isUnavailable) {
            Group groupObjectDetail = view.findViewById(ViewIds.groupObjectDetail);
            Intrinsics.checkNotNullExpressionValue(groupObjectDetail, "itemView.groupObjectDetail");
            groupObjectDetail.setVisibility(View.INVISIBLE);
            Group groupPort = view.findViewById(ViewIds.groupPort);
            Intrinsics.checkNotNullExpressionValue(groupPort, "itemView.groupPort");
            groupPort.setVisibility(View.INVISIBLE);
            TextView tvExpiredVehicle = view.findViewById(ViewIds.tvExpiredVehicle);
            Intrinsics.checkNotNullExpressionValue(tvExpiredVehicle, "itemView.tvExpiredVehicle");
            tvExpiredVehicle.setVisibility(View.VISIBLE);
            TextView tvVehicle = view.findViewById(ViewIds.tvVehicle);
            Intrinsics.checkNotNullExpressionValue(tvVehicle, "itemView.tvVehicle");
            tvVehicle.setVisibility(View.VISIBLE);
            // Suspension is checked first, so a vehicle that is both suspended and expired shows S
            // and the suspended text rather than E.
            if (item.isVehicleSuspend()) {
                TextView vehicleLetter = view.findViewById(ViewIds.tvVehicle);
                Intrinsics.checkNotNullExpressionValue(vehicleLetter, "itemView.tvVehicle");
                vehicleLetter.setText("S");
                TextView expiredMessage = view.findViewById(ViewIds.tvExpiredVehicle);
                Intrinsics.checkNotNullExpressionValue(expiredMessage, "itemView.tvExpiredVehicle");
                expiredMessage.setText(this.context.getString(R.string.object_suspend));
            } else if (item.isExpire()) {
                TextView vehicleLetter = view.findViewById(ViewIds.tvVehicle);
                Intrinsics.checkNotNullExpressionValue(vehicleLetter, "itemView.tvVehicle");
                vehicleLetter.setText("E");
                TextView expiredMessage = view.findViewById(ViewIds.tvExpiredVehicle);
                Intrinsics.checkNotNullExpressionValue(expiredMessage, "itemView.tvExpiredVehicle");
                expiredMessage.setText(this.context.getText(R.string.expired));
            }
            ((CardView) view.findViewById(ViewIds.cardObjectStatus)).setCardBackgroundColor(getStatusBackground(StatusFilterOption.STOP.toString()));
            // Together with the line above, this replaces the status colors set at the top with
            // the STOP color and circle, whatever the real status is.
            view.findViewById(ViewIds.viewStatusIndicator).setBackgroundResource(getStatusDrawable(StatusFilterOption.STOP.toString()));
            // Returning here skips the block below that restores the normal views.
            return;
        }
        // Available vehicles undo every change the unavailable branch makes: both groups become
        // visible again, and the message and letter badge are removed with GONE.
        Group groupObjectDetail = view.findViewById(ViewIds.groupObjectDetail);
        Intrinsics.checkNotNullExpressionValue(groupObjectDetail, "itemView.groupObjectDetail");
        groupObjectDetail.setVisibility(View.VISIBLE);
        Group groupPort = view.findViewById(ViewIds.groupPort);
        Intrinsics.checkNotNullExpressionValue(groupPort, "itemView.groupPort");
        groupPort.setVisibility(View.VISIBLE);
        TextView tvExpiredVehicle = view.findViewById(ViewIds.tvExpiredVehicle);
        Intrinsics.checkNotNullExpressionValue(tvExpiredVehicle, "itemView.tvExpiredVehicle");
        tvExpiredVehicle.setVisibility(View.GONE);
        TextView tvVehicle = view.findViewById(ViewIds.tvVehicle);
        Intrinsics.checkNotNullExpressionValue(tvVehicle, "itemView.tvVehicle");
        tvVehicle.setVisibility(View.GONE);
    }

    public static final class ObjectStatusVehicleNumberExtractor implements FilterableRecyclerAdapter.TextExtractor<DashboardDetailItem> {
        ObjectStatusVehicleNumberExtractor() {
        }

        @Override
        public final String apply(DashboardDetailItem dashboardDetailItem) {
            Intrinsics.checkNotNullParameter(dashboardDetailItem, "item");
            return dashboardDetailItem.getVehicleNumber();
        }
    }
}
