/*
 * Keeps a single condition item in a MutableLiveData that outlives configuration changes; callers
 * receive the MutableLiveData itself and both write and observe through it.
 */
package app.dashboard;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import welratec.trakzee.models.AddConditionItem;

public final class AddConditionViewModel extends ViewModel {
    private final MutableLiveData<AddConditionItem> addCondition = new MutableLiveData();

    public final MutableLiveData<AddConditionItem> getAddCondition() {
        return this.addCondition;
    }
}
