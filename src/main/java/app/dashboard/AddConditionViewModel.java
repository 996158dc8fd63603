package app.dashboard;

import androidx.lifecycle.c0;
import androidx.lifecycle.u;

import welratec.trakzee.models.AddConditionItem;

/**
 * Holds the condition being added, so it survives configuration changes.
 */
public final class AddConditionViewModel extends c0 {
    private final u<AddConditionItem> addCondition = new u();

    public final u<AddConditionItem> getAddCondition() {
        return this.addCondition;
    }
}
