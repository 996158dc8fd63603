/*
 * Describes one status option in a status filter, holding an id and text from JSON or from code,
 * plus a checked flag for the selection.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

public final class ElockStatusFilterItem {
    /**
     * Starts false. It has no annotation, so Gson maps it under its own field name.
     */
    private boolean isChecked;
    @SerializedName("status")
    private String status;
    @SerializedName("status_id")
    private int statusId;

    public ElockStatusFilterItem() {
    }

    /**
     * Builds an item in code; it starts unchecked.
     */
    public ElockStatusFilterItem(int statusId, String text) {
        this.statusId = statusId;
        this.status = text;
    }

    public final String getStatus() {
        return this.status;
    }

    public final int getStatusId() {
        return this.statusId;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setStatusId(int statusId) {
        this.statusId = statusId;
    }
}
