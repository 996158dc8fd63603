/*
 * Carries one Gson-mapped flag from the is_command_available key, false unless the JSON or the
 * setter sets it.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class StatusOfGPSModel {

    @SerializedName("is_command_available")
    @Expose
    private boolean isCommandAvailable;

    public final boolean isCommandAvailable() {
        return isCommandAvailable;
    }

    public final void setCommandAvailable(boolean isCommandAvailable) {
        this.isCommandAvailable = isCommandAvailable;
    }

}
