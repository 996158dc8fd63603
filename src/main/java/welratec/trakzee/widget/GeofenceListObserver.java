package welratec.trakzee.widget;

import java.util.ArrayList;

import app.dashboard.GeofenceViewModel;
import welratec.trakzee.models.GeofenceDataBean;

/**
 * Pushes the loaded geofence list into the view model; completion, errors and the subscription
 * handle are ignored.
 */
public final class GeofenceListObserver implements i.a.h_2<ArrayList<GeofenceDataBean>> {

    final GeofenceViewModel geofenceViewModel;
    @Override
    public void f(ArrayList<GeofenceDataBean> arrayList) {
        // Delivered on the main thread, where the observer is attached.
        geofenceViewModel.getGeofences().m(arrayList);
    }

    @Override
    public void c(i.a.n.b disposable) {
    }

    @Override
    public void a() {
    }

    @Override
    public void d(Throwable throwable) {
    }

    GeofenceListObserver(GeofenceViewModel geofenceViewModel) {
        this.geofenceViewModel = geofenceViewModel;
    }
}
