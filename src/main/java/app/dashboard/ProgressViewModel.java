/*
 * Shares one Boolean progress flag through a MutableLiveData that callers observe and set
 * directly.
 */
package app.dashboard;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class ProgressViewModel extends ViewModel {
    private MutableLiveData<Boolean> progress = new MutableLiveData();

    public final MutableLiveData<Boolean> getProgress() {
        return this.progress;
    }
}
