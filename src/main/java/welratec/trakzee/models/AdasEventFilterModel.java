/*
 * Holds one ADAS event type for a filter list: Gson fills the id and name from the annotated keys,
 * and isCheck records whether the event is selected. Entries made through the no-argument
 * constructor start selected and have an empty name.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

public final class AdasEventFilterModel {

    @SerializedName("adas_event_id")
    private int adasEventId;

    @SerializedName("adas_event")
    private String adasEvent;

    private boolean isCheck;

    public String getAdasEvent() {
        return adasEvent;
    }

    public int getAdasEventId() {
        return adasEventId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAdasEvent(String adasEvent) {
        this.adasEvent = adasEvent;
    }

    public void setAdasEventId(int adasEventId) {
        this.adasEventId = adasEventId;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public AdasEventFilterModel() {
        adasEvent = "";
        isCheck = true;
    }

    public AdasEventFilterModel(int adasEventId, String adasEvent,  boolean isCheck) {
        this.adasEventId = adasEventId;
        this.adasEvent = adasEvent;
        this.isCheck = isCheck;
    }

}
