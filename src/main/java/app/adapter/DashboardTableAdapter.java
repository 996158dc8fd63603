/*
 * Fills a fixed dashboard table with one row per DashboardDetailItem. The constructor takes an
 * ImageHelper, an AppPreferences and a Context from the table layout, then registers a bind
 * callback. The base TableAdapter calls that callback with a row position and that row's lists of
 * text and image cells. For an active row the callback sets port and vehicle icons through
 * showIcon, sizes the vehicle icon, formats the battery text and lets the location cell open the
 * map screen. Column indexes shift by one when the selected project id read from preferences is
 * 48, and that check runs again on every bind.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.DashboardDetailItem;
import welratec.trakzee.reports.objectstatus.ObjectStatusMapActivity;

/**
 * The only state is the three objects built from the table layout's context in the constructor.
 * Each bind reads what it needs from the item and from preferences, so rows can be rebound in any
 * order.
 */
public final class DashboardTableAdapter extends TableAdapter<DashboardDetailItem> {
    private final ImageHelper statusFormatter;
    private final AppPreferences settings;
    private final Context context;

    public DashboardTableAdapter(@NotNull FixTableLayout tableLayout, @NotNull ArrayList<TitleItem> mTitle, @NotNull ArrayList<TitleItem> alBottomText, @NotNull String cornerText) {
        super(tableLayout, mTitle, alBottomText, cornerText);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tableLayout, "tableLayout");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mTitle, "mTitle");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alBottomText, "alBottomText");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cornerText, "cornerText");
        // Each of the three objects gets its own getContext() call and null check on the same
        // layout. If the layout has no context, construction stops with an exception before the
        // callback is registered.
        Context context = tableLayout.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "tableLayout.context");
        this.statusFormatter = new ImageHelper(context);
        Context adapterContext = tableLayout.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(adapterContext, "tableLayout.context");
        this.context = adapterContext;
        Context settingsContext = tableLayout.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(settingsContext, "tableLayout.context");
        this.settings = new AppPreferences(settingsContext);

        // Only exceptions thrown while the callback is being registered are caught here. The
        // callback itself runs later, during binding, outside this try.
        try {
            setBindCallback(new Function3<Integer, ArrayList<TextView>, ArrayList<ImageView>, Unit>() {
                @Override
                public Unit invoke(Integer position, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
                    // Unboxes the position so bindCells can use it as a plain int index into
                    // getItem and the cell lists.
                    bindCells(position.intValue(), textViews, imageViews);
                    return Unit.INSTANCE;
                }

                // Expired or suspended items get no status binding; their icons are cleared and the
                // location cell loses its click listener.
                public final void bindCells(int position, @NotNull ArrayList<TextView> textViews, @NotNull ArrayList<ImageView> imageViews) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textViews, "textViews");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageViews, "imageViews");
                    // The lite layout has no AC column, so the later columns sit one index lower
                    final boolean isLite = getSettings(DashboardTableAdapter.this).getSelectedProjectId() == 48;
                    // The row position indexes the adapter's items directly, so the cell lists for
                    // this row must belong to this same item.
                    DashboardDetailItem item = getItem(position);
                    // Both flags must be false for the full binding. If either flag is set,
                    // control goes to the branch that clears the icons.
                    if (!item.isExpire() && !item.isVehicleSuspend()) {
                        TextView tvIgnition = textViews.get(3);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvIgnition, "textViews[3]");
                        TextView ignitionText = tvIgnition;
                        TextView tvPower = textViews.get(4);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvPower, "textViews[4]");
                        TextView powerText = tvPower;
                        TextView tvAc = textViews.get(5);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvAc, "textViews[5]");
                        TextView acText = tvAc;
                        // With isLite the GPS cell is at index 5 rather than 6, and battery is at
                        // 6 rather than 7. Text and image lists are indexed the same way, so both
                        // must share the column order.
                        TextView tvGps = textViews.get(isLite ? 5 : 6);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvGps, "textViews[if (isLite) 5 else 6]");
                        TextView gpsText = tvGps;
                        TextView tvVehicleType = textViews.get(1);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvVehicleType, "textViews[1]");
                        TextView vehicleTypeText = tvVehicleType;
                        TextView tvBattery = textViews.get(isLite ? 6 : 7);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvBattery, "textViews[if (isLite) 6 else 7]");
                        TextView batteryText = tvBattery;

                        ImageView ivIgnition = imageViews.get(3);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ivIgnition, "imageViews[3]");
                        ImageView ignitionIcon = ivIgnition;
                        ImageView ivPower = imageViews.get(4);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ivPower, "imageViews[4]");
                        ImageView powerIcon = ivPower;
                        ImageView ivAc = imageViews.get(5);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ivAc, "imageViews[5]");
                        ImageView acIcon = ivAc;
                        ImageView ivGps = imageViews.get(isLite ? 5 : 6);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ivGps, "imageViews[if (isLite) 5 else 6]");
                        ImageView gpsIcon = ivGps;
                        ImageView ivVehicleType = imageViews.get(1);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ivVehicleType, "imageViews[1]");
                        ImageView vehicleTypeIcon = ivVehicleType;

                        // Each port icon comes from the formatter, keyed by a port name and the
                        // item's value for that port. showIcon pairs the icon with the cell's text
                        // view.
                        showIcon(getStatusFormatter(DashboardTableAdapter.this).getPortIconResId("ignition", item.getIgnition()), ignitionIcon, ignitionText);
                        showIcon(getStatusFormatter(DashboardTableAdapter.this).getPortIconResId("power", item.getPower()), powerIcon, powerText);
                        // The AC icon is only set outside lite mode, because in lite mode index 5
                        // holds the GPS cell, which is set next.
                        if (!isLite) {
                            showIcon(getStatusFormatter(DashboardTableAdapter.this).getPortIconResId("ac", item.getAc()), acIcon, acText);
                        }
                        showIcon(getStatusFormatter(DashboardTableAdapter.this).getPortIconResId("gps", item.getGps()), gpsIcon, gpsText);
                        // The vehicle cell's icon depends on both the vehicle type and its current
                        // status, not on a single port value.
                        showIcon(getStatusFormatter(DashboardTableAdapter.this).getVehicleMapIconResId(item.getVehicletype(), item.getVehiclestatus()), vehicleTypeIcon, vehicleTypeText);

                        ViewGroup.LayoutParams layoutParams = vehicleTypeIcon.getLayoutParams();
                        Resources resources = getContext(DashboardTableAdapter.this).getResources();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
                        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 20 dp is converted to pixels.
                        // On a screen with density 2.0 this gives 40 px for both height and width.
                        // requestLayout makes the new size take effect.
                        layoutParams.height = (int) TypedValue.applyDimension(1, 20.0f, resources.getDisplayMetrics());
                        ViewGroup.LayoutParams widthParams = vehicleTypeIcon.getLayoutParams();
                        Resources widthResources = getContext(DashboardTableAdapter.this).getResources();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(widthResources, "context.resources");
                        widthParams.width = (int) TypedValue.applyDimension(1, 20.0f, widthResources.getDisplayMetrics());
                        vehicleTypeIcon.requestLayout();

                        // The placeholders "--" and "na" (any case) are shown as they are. Any
                        // other value gets a percent suffix, so "85" becomes "85 %".
                        if (Intrinsics.areEqual(item.getBattery(), "--") || StringsKt.equals(item.getBattery(), "na", true)) {
                            batteryText.setText(item.getBattery());
                        } else {
                            batteryText.setText(item.getBattery() + " %");
                        }

                        //Location Address
                        TextView tvLocation = textViews.get(isLite ? 9 : 10);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvLocation, "textViews[if (isLite) 9 else 10]");
                        TextView locationText = tvLocation;
                        // A location of "--" (any case) gets the plain colour. Any other value
                        // gets the highlight colour that marks the cell as clickable.
                        locationText.setTextColor(ContextCompat.getColor(getContext(DashboardTableAdapter.this), StringsKt.equals(item.getLocation(), "--", true) ? R.color.object_status_color1 : R.color.color_highlight));
                        // A new listener is set on every bind, replacing the one from the row's
                        // previous item. The click rechecks the placeholder, so a "--" location
                        // does nothing when tapped.
                        locationText.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                if (!StringsKt.equals(item.getLocation(), "--", true)) {
                                    // The whole item travels to the map screen under the
                                    // "dataItem" extra. The sub-action preference is then set to
                                    // an empty string after the activity has been started.
                                    getContext(DashboardTableAdapter.this).startActivity(new Intent(getContext(DashboardTableAdapter.this), ObjectStatusMapActivity.class).putExtra("dataItem", item));
                                    getSettings(DashboardTableAdapter.this).setSubAction("");
                                }
                            }
                        });
                    } else {
                        // Clearing every image, not just the status columns, keeps a reused row
                        // from showing icons left over from an active item bound earlier.
                        for (ImageView icon : imageViews) {
                            icon.setImageDrawable(null);
                        }
                        // Removing the listener stops a reused location cell from opening the map
                        // for an item it used to show.
                        textViews.get(isLite ? 9 : 10).setOnClickListener(null);
                    }
                }
            });
        } catch (Exception e) {
            // A failure here is only printed, so the table still exists but has no bind callback.
            e.printStackTrace();
        }
    }

    /**
     * These static accessors let the anonymous callback and click listener read the adapter's
     * private fields through DashboardTableAdapter.this.
     */
    public static final Context getContext(DashboardTableAdapter adapter) {
        return adapter.context;
    }

    public static final AppPreferences getSettings(DashboardTableAdapter adapter) {
        return adapter.settings;
    }

    public static final ImageHelper getStatusFormatter(DashboardTableAdapter adapter) {
        return adapter.statusFormatter;
    }
}
