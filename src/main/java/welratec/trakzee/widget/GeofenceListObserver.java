/*
 * Receives the geofence list built in BaseActivity.loadGeofences and posts it to the view model's
 * geofences LiveData; subscription, completion and errors are ignored, so a failed load delivers
 * nothing.
 */
package welratec.trakzee.widget;

import java.util.ArrayList;

import app.dashboard.GeofenceViewModel;
import welratec.trakzee.models.GeofenceDataBean;

public final class GeofenceListObserver implements io.reactivex.Observer<ArrayList<GeofenceDataBean>> {

    final GeofenceViewModel geofenceViewModel;
    @Override
    public void onNext(ArrayList<GeofenceDataBean> arrayList) {
        geofenceViewModel.getGeofences().postValue(arrayList);
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    GeofenceListObserver(GeofenceViewModel geofenceViewModel) {
        this.geofenceViewModel = geofenceViewModel;
    }
}
