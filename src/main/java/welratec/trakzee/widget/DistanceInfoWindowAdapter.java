/*
 * Google Maps info-window adapter that renders the distance and unit stored by setDistance,
 * formatted the same way as DistanceInfoWindow. The values are read each time getInfoWindow runs,
 * so a setDistance call shows in the next window the map builds.
 */
package welratec.trakzee.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomTextView;

import java.util.Arrays;

import app.ViewIds;

/**
 * Map marker info-window adapter; getInfoContents returns null and getInfoWindow supplies the view with the distance text.
 */
public final class DistanceInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {
    private final Context context;
    private double distance;
    private String speedUnit;

    public DistanceInfoWindowAdapter(Context context) {
        this.context = context;
        this.speedUnit = "";
    }

    public final void setDistance(double distance, String speedUnit) {
        this.distance = distance;
        this.speedUnit = speedUnit;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        // A fresh view is inflated on every call with no parent. Because getInfoWindow returns it,
        // the map uses it as the whole window and does not consult getInfoContents.
        View view = LayoutInflater.from(this.context).inflate(R.layout.lay_vehilce_distance_info_window, null);
        CustomTextView t = (CustomTextView)view.findViewById(ViewIds.tvDistanceInfo);
        String text = this.context.getString(R.string.vehicle_away_from_my_location);
        double distance = this.distance;
        // Two decimals in the default locale, followed by a space, the unit and "(*)".
        String format = "%.2f";
        Object[] args = new Object[]{distance};
        String formatted = String.format(format, Arrays.copyOf(args, args.length));
        String value = formatted + ' ' + this.speedUnit + "(*)";
        t.setLabelValue(text, value);
        return view;
    }
}
