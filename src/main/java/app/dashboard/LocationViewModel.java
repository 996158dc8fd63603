/*
 * Keeps a chosen location, its address text and a list of selected integer ids in plain fields
 * that survive configuration changes but are not observable.
 */
package app.dashboard;

import androidx.lifecycle.ViewModel;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class LocationViewModel extends ViewModel {
    private ArrayList<Integer> selectedIds = new ArrayList();
    private String address = "";
    /**
     * Starts at latitude 0, longitude 0 rather than null, and setLocation rejects null, so
     * getLocation never returns null.
     */
    private LatLng location = new LatLng(0.0d, 0.0d);

    /**
     * The held list itself is returned, so adding to it changes this state.
     */
    public final ArrayList<Integer> getSelectedIds() {
        return this.selectedIds;
    }

    public final String getAddress() {
        return this.address;
    }

    public final LatLng getLocation() {
        return this.location;
    }

    public final void setSelectedIds(ArrayList<Integer> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.selectedIds = arrayList;
    }

    public final void setAddress(String address) {
        Intrinsics.checkNotNullParameter(address, "<set-?>");
        this.address = address;
    }

    public final void setLocation(LatLng latLng) {
        Intrinsics.checkNotNullParameter(latLng, "<set-?>");
        this.location = latLng;
    }
}
