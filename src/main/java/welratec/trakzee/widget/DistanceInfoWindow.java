/*
 * osmdroid map info window that shows the distance and unit stored by setDistance as a labelled
 * value in its tvEstDistance view.
 */
package welratec.trakzee.widget;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomTextView;

import java.util.Arrays;

import org.osmdroid.views.MapView;

public final class DistanceInfoWindow extends org.osmdroid.views.overlay.infowindow.InfoWindow {
    private final Context context;
    private final CustomTextView distanceView;
    private double distance;
    private String speedUnit;

    /**
     * Values are shown on the next call to onOpen, not immediately.
     */
    public final void setDistance(double distance, String speedUnit) {
        this.distance = distance;
        this.speedUnit = speedUnit;
    }

    public DistanceInfoWindow(Context context, int layoutResId, MapView mapView) {
        super(layoutResId, mapView);
        this.context = context;
        // The layout passed in must contain tvEstDistance, or distanceView is null and onOpen
        // fails.
        this.distanceView = (CustomTextView) mView.findViewById(R.id.tvEstDistance);
        this.speedUnit = "";
    }

    @Override
    public void onOpen(Object item) {
        CustomTextView view = this.distanceView;
        String label = this.context.getString(R.string.vehicle_away_from_my_location);
        double distance = this.distance;
        // The value has two decimals in the default locale, then a space, the unit and "(*)"; for
        // example, 3.456 with unit km shows as 3.46 km(*).
        String format = "%.2f";
        Object[] args = new Object[]{distance};
        String formatted = String.format(format, Arrays.copyOf(args, args.length));
        String value = formatted + ' ' + this.speedUnit + "(*)";
        view.setLabelValue(label, value);
    }

    @Override
    public void onClose() {
    }
}
