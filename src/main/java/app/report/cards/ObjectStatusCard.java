package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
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

/**
 * Adapter for object status cards. Colours, indicator circles and vehicle icons follow the item's
 * vehicle status. Expired or suspended objects get a reduced card painted in the stop colours.
 */
public final class ObjectStatusCard extends FilterableRecyclerAdapter<DashboardDetailItem> {
    private final Context context;
    private final ImageHelper iconProvider;
    private final AppPreferences settings;

    public ObjectStatusCard(Context mContext) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        this.settings = new AppPreferences(mContext);
        this.iconProvider = new ImageHelper(mContext);
        setTextExtractor(new ObjectStatusVehicleNumberExtractor());
    }

    /**
     * Maps a status string to a resolved colour int. Only exact, case-sensitive matches of the
     * RUNNING, STOP, IDLE and INACTIVE option names change the result. Any other value, null
     * included, keeps the no-data colour.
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
     * Same mapping as getStatusBackground, but it returns a drawable resource id rather than a
     * resolved colour. Unmatched statuses fall back to the no-data circle.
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
        boolean isRtl = this.settings.getSelectedProjectId() == 48;
        ((CardView) view.findViewById(ViewIds.cardObjectStatus)).setCardBackgroundColor(getStatusBackground(item.getVehiclestatus()));
        // The vehicle status drives the card colour, this indicator circle and the vehicle icon.
        // Expired or suspended rows overwrite the first two further down.
        view.findViewById(ViewIds.viewStatusIndicator).setBackgroundResource(getStatusDrawable(item.getVehiclestatus()));
        ((AppCompatImageView) view.findViewById(ViewIds.ivVehicleType)).setImageResource(this.iconProvider.getVehicleMapIconResId(item.getVehicletype(), item.getVehiclestatus()));
        TextView view2 = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleNumber);
        Intrinsics.checkNotNullExpressionValue(view2, "itemView.tvVehicleNumber");
        view2.setText(item.getVehicleNumber());
        TextView view3 = (AppCompatTextView) view.findViewById(ViewIds.tvDataReceiveTime);
        Intrinsics.checkNotNullExpressionValue(view3, "itemView.tvDataReceiveTime");
        view3.setText(item.getDataReceivedTime());
        TextView view4 = (AppCompatTextView) view.findViewById(ViewIds.tvLocation);
        Intrinsics.checkNotNullExpressionValue(view4, "itemView.tvLocation");
        view4.setText(item.getLocation());
        TextView view5 = (AppCompatTextView) view.findViewById(ViewIds.tvSpeed);
        Intrinsics.checkNotNullExpressionValue(view5, "itemView.tvSpeed");
        // Only the text before the first space is shown, e.g. "45 km/h" shows "45"; the unit comes
        // from getSpeedunit. A speed with no space is shown whole.
        view5.setText((CharSequence) StringsKt.split(item.getSpeed(), new String[]{" "}, false, 0).get(0));
        TextView view6 = (AppCompatTextView) view.findViewById(ViewIds.tvSpeedUnit);
        Intrinsics.checkNotNullExpressionValue(view6, "itemView.tvSpeedUnit");
        view6.setText(item.getSpeedunit());
        TextView view7 = (TextView) view.findViewById(ViewIds.tvStatusDuration);
        Intrinsics.checkNotNullExpressionValue(view7, "itemView.tvStatusDuration");
        view7.setText(item.getDuration());
        ((AppCompatImageView) view.findViewById(ViewIds.ivIgnition)).setImageResource(this.iconProvider.getPortIconResId("ignition", item.getIgnition()));
        ((AppCompatImageView) view.findViewById(ViewIds.ivPower)).setImageResource(this.iconProvider.getPortIconResId("power", item.getPower()));
        ((AppCompatImageView) view.findViewById(ViewIds.ivAc)).setImageResource(this.iconProvider.getPortIconResId("ac", item.getAc()));
        ((AppCompatImageView) view.findViewById(ViewIds.ivGps)).setImageResource(this.iconProvider.getPortIconResId("gps", item.getGps()));
        // Both visibilities are set, so the AC icon always follows the current project id,
        // whatever the view showed before.
        if (isRtl) {
            ImageView imageView = (ImageView) view.findViewById(ViewIds.ivAc);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.ivAc");
            imageView.setVisibility(View.GONE);
        } else {
            ImageView imageView2 = (ImageView) view.findViewById(ViewIds.ivAc);
            Intrinsics.checkNotNullExpressionValue(imageView2, "itemView.ivAc");
            imageView2.setVisibility(View.VISIBLE);
        }
        TextView textView = (TextView) view.findViewById(ViewIds.tvBatteryStatus);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvBatteryStatus");
        String str;
        // The placeholders "--" and "na" (any case) are shown unchanged. Any other value gets " %"
        // added, e.g. "80" becomes "80 %".
        if (!Intrinsics.areEqual(item.getBattery(), "--") && !StringsKt.equals(item.getBattery(), "na", true)) {
            str = item.getBattery() + " %";
        } else {
            str = item.getBattery();
        }
        textView.setText(str);
        // Expired or suspended objects hide the detail and port groups and show a short label and
        // text instead.
        boolean isUnavailable = false;
        if (item.isExpire() || item.isVehicleSuspend()) {
            isUnavailable = true;
        }
        if (isUnavailable) {
            Group group = (Group) view.findViewById(ViewIds.groupObjectDetail);
            Intrinsics.checkNotNullExpressionValue(group, "itemView.groupObjectDetail");
            group.setVisibility(View.INVISIBLE);
            Group group2 = (Group) view.findViewById(ViewIds.groupPort);
            Intrinsics.checkNotNullExpressionValue(group2, "itemView.groupPort");
            group2.setVisibility(View.INVISIBLE);
            TextView view8 = (TextView) view.findViewById(ViewIds.tvExpiredVehicle);
            Intrinsics.checkNotNullExpressionValue(view8, "itemView.tvExpiredVehicle");
            view8.setVisibility(View.VISIBLE);
            TextView view9 = (TextView) view.findViewById(ViewIds.tvVehicle);
            Intrinsics.checkNotNullExpressionValue(view9, "itemView.tvVehicle");
            view9.setVisibility(View.VISIBLE);
            // When both flags are set, suspension wins: the row shows "S" and the suspend text.
            if (item.isVehicleSuspend()) {
                TextView view10 = (TextView) view.findViewById(ViewIds.tvVehicle);
                Intrinsics.checkNotNullExpressionValue(view10, "itemView.tvVehicle");
                view10.setText("S");
                TextView view11 = (TextView) view.findViewById(ViewIds.tvExpiredVehicle);
                Intrinsics.checkNotNullExpressionValue(view11, "itemView.tvExpiredVehicle");
                view11.setText(this.context.getString(R.string.object_suspend));
            } else if (item.isExpire()) {
                TextView view12 = (TextView) view.findViewById(ViewIds.tvVehicle);
                Intrinsics.checkNotNullExpressionValue(view12, "itemView.tvVehicle");
                view12.setText("E");
                TextView view13 = (TextView) view.findViewById(ViewIds.tvExpiredVehicle);
                Intrinsics.checkNotNullExpressionValue(view13, "itemView.tvExpiredVehicle");
                view13.setText(this.context.getText(R.string.expired));
            }
            ((CardView) view.findViewById(ViewIds.cardObjectStatus)).setCardBackgroundColor(getStatusBackground(StatusFilterOption.STOP.toString()));
            // Together with the card colour set just above, this repaints the row in the STOP
            // colours, replacing the live status colours applied at the top. The return then skips
            // the resets below.
            view.findViewById(ViewIds.viewStatusIndicator).setBackgroundResource(getStatusDrawable(StatusFilterOption.STOP.toString()));
            return;
        }
        // Restores every view the unavailable branch changes, so a view last bound to an expired
        // or suspended object shows its details again.
        Group group3 = (Group) view.findViewById(ViewIds.groupObjectDetail);
        Intrinsics.checkNotNullExpressionValue(group3, "itemView.groupObjectDetail");
        group3.setVisibility(View.VISIBLE);
        Group group4 = (Group) view.findViewById(ViewIds.groupPort);
        Intrinsics.checkNotNullExpressionValue(group4, "itemView.groupPort");
        group4.setVisibility(View.VISIBLE);
        TextView view14 = (TextView) view.findViewById(ViewIds.tvExpiredVehicle);
        Intrinsics.checkNotNullExpressionValue(view14, "itemView.tvExpiredVehicle");
        view14.setVisibility(View.GONE);
        TextView view15 = (TextView) view.findViewById(ViewIds.tvVehicle);
        Intrinsics.checkNotNullExpressionValue(view15, "itemView.tvVehicle");
        view15.setVisibility(View.GONE);
    }

    /**
     * Supplies the vehicle number as each item's text for the base adapter.
     */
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
