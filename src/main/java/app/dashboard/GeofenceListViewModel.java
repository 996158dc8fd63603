package app.dashboard;

import androidx.lifecycle.c0;
import androidx.lifecycle.u;

import java.util.ArrayList;

import welratec.trakzee.models.GeofenceDataBean;

/**
 * The list is empty until something sets it. Observers then receive the whole list.
 */
public final class GeofenceListViewModel extends c0 {
    private final u<ArrayList<GeofenceDataBean>> geofences = new u();

    public final u<ArrayList<GeofenceDataBean>> getGeofences() {
        return this.geofences;
    }
}
