/*
 * Holds an id, name and type that Gson fills from JSON keys of the same names, with plain setters;
 * it implements Serializable so it can go where Java serialization is used.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ReminderTypeItem implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;

    /**
     * Name and type start empty so they stay non-null when the JSON omits them; id stays 0 then.
     */
    @Expose
    @SerializedName("name")
    private String name  = "";

    @Expose
    @SerializedName("type")
    private String type = "";

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getType() {
        return this.type;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
