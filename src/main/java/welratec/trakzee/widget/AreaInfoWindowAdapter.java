/*
 * A Google Maps info window adapter that shows the last area and perimeter strings given to
 * setAreaInfo. A fresh layout is inflated for each marker window, and both fields start empty.
 */
package welratec.trakzee.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomTextView;

import app.ViewIds;

public final class AreaInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private String area = "";
    private final Context context;
    private String perimeter = "";

    public AreaInfoWindowAdapter(Context context) {
        this.context = context;
    }

    public final void setAreaInfo(String area, String perimeter) {
        this.area = area;
        this.perimeter = perimeter;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here means Maps uses only getInfoWindow, which always returns a view.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Fields are read when the window is built, so setAreaInfo must run before the marker's
        // info window opens.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.lay_area_measurement_info_window, null);
        CustomTextView customTextView = (CustomTextView) inflate.findViewById(ViewIds.tvInfoWindowArea);
        customTextView.setText(this.area);
        CustomTextView customTextView2 = (CustomTextView) inflate.findViewById(ViewIds.tvInfoWindowPerimeter);
        customTextView2.setText(this.perimeter);
        return inflate;
    }
}
