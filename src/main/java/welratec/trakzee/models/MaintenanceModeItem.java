/*
 * Holds one maintenance mode read from JSON, made of an id and a name, plus a checked flag that
 * has no JSON key.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MaintenanceModeItem implements Serializable {

    @Expose
    @SerializedName("mode_id")
    private int modeId;
    @Expose
    @SerializedName("mode_name")
    private String modeName = "";

    private boolean isChecked;

    public final int getModeId() {
        return modeId;
    }

    public final void setModeId(int modeId) {
        this.modeId = modeId;
    }


    public final String getModeName() {
        return modeName;
    }

    public final void setModeName(String modeName) {
        this.modeName = modeName;
    }
    public final boolean isChecked() {
        return isChecked;
    }

    public final void setChecked(boolean checked) {
        this.isChecked = checked;
    }
}
