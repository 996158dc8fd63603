/*
 * Shares a geofence list through a MutableLiveData that callers observe and write directly; it
 * holds no value until one is set.
 */
package app.dashboard;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import welratec.trakzee.models.GeofenceDataBean;

public final class GeofenceListViewModel extends ViewModel {
    private final MutableLiveData<ArrayList<GeofenceDataBean>> geofences = new MutableLiveData();

    public final MutableLiveData<ArrayList<GeofenceDataBean>> getGeofences() {
        return this.geofences;
    }
}
