/*
 * Shares two Boolean flags, loading and closeScreen, as MutableLiveData that callers observe and
 * may also write directly.
 */
package app.dashboard;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class LoadingViewModel extends ViewModel {
    private final MutableLiveData<Boolean> loading = new MutableLiveData();

    // Emits true when the report screen should close.
    private final MutableLiveData<Boolean> closeScreen = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getCloseScreen() {
        return this.closeScreen;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    /**
     * postValue lets a background thread set the flag; the change reaches observers later on the
     * main thread.
     */
    public final void setLoading(boolean loading) {
        this.loading.postValue(Boolean.valueOf(loading));
    }
}
