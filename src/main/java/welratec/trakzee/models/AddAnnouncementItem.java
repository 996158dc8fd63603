/*
 * Describes one announcement recipient, with an id, a name and two flags that start true, so items
 * built in code, or read by Gson from JSON lacking those keys, have both set.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AddAnnouncementItem implements Serializable {
    @Expose
    @SerializedName("id")
    private String id = "";
    @Expose
    @SerializedName("is_contact")
    private boolean isContact = true;
    @Expose
    @SerializedName("is_email")
    private boolean isEmail = true;
    @Expose
    @SerializedName("name")
    private String name = "";

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final boolean isContact() {
        return isContact;
    }

    public final boolean isEmail() {
        return isEmail;
    }

    /**
     * The setters drop the is prefix: setContact writes isContact and setEmail writes isEmail.
     */
    public final void setContact(boolean isContact) {
        this.isContact = isContact;
    }

    public final void setEmail(boolean isEmail) {
        this.isEmail = isEmail;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
