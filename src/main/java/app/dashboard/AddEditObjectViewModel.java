/*
 * Holds the state of an add/edit object screen as four LiveData streams: the object being edited,
 * a loading flag, a saved flag and the port specification list. Getters expose them read-only, so
 * writes go only through the setters. The setters use postValue, so they can be called from a
 * background thread; observers receive the value later on the main thread, and several posts made
 * before it runs deliver only the last.
 */
package app.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.base.ReportViewModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.models.AddEditObjectItem;
import welratec.trakzee.models.PortSpecificationItem;

public final class AddEditObjectViewModel extends ReportViewModel {
    private final MutableLiveData<AddEditObjectItem> addEditObject = new MutableLiveData();
    private final MutableLiveData<Boolean> loading = new MutableLiveData();
    private final MutableLiveData<Boolean> saved = new MutableLiveData();
    private final MutableLiveData<ArrayList<PortSpecificationItem>> portSpecifications = new MutableLiveData();

    public final LiveData<AddEditObjectItem> getAddEditObject() {
        return this.addEditObject;
    }

    public final LiveData<Boolean> getSaved() {
        return this.saved;
    }

    public final LiveData<Boolean> getLoading() {
        return this.loading;
    }

    public final LiveData<ArrayList<PortSpecificationItem>> getPortSpecifications() {
        return this.portSpecifications;
    }

    /**
     * Rejects a null item with an exception before posting it.
     */
    public final void setAddEditObject(AddEditObjectItem addEditObjectItem) {
        Intrinsics.checkNotNullParameter(addEditObjectItem, "addEditObjectItem");
        this.addEditObject.postValue(addEditObjectItem);
    }

    public final void setSaved(boolean saved) {
        this.saved.postValue(Boolean.valueOf(saved));
    }

    public final void setLoading(boolean loading) {
        this.loading.postValue(Boolean.valueOf(loading));
    }

    public final void setPortSpecifications(ArrayList<PortSpecificationItem> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "alPortSpecificationItem");
        this.portSpecifications.postValue(arrayList);
    }
}
