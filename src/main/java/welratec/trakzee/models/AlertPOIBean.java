/*
 * Holds a point-of-interest reference as Gson reads it, with the JSON sub_category_id key stored
 * in poiTypeId.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AlertPOIBean {

    @Expose
    @SerializedName(value = "sub_category_id")
    private String poiTypeId = "";
    @Expose
    @SerializedName(value = "address_book_id")
    private String addressBookId;
    @Expose
    @SerializedName(value = "reference_name")
    private String referenceName;

    /**
     * Returns an empty string instead of null when the id was never set or arrived as null;
     * getReferenceName follows the same rule.
     */
    public final String getAddressBookId() {
        String addressBookId = this.addressBookId;
        return addressBookId == null ? "" : addressBookId;
    }

    /**
     * No null guard here: the field starts as an empty string, but a null passed to the setter or
     * read from JSON is returned as is.
     */
    public final String getPoiTypeId() {
        return this.poiTypeId;
    }

    public final String getReferenceName() {
        String referenceName = this.referenceName;
        return referenceName == null ? "" : referenceName;
    }

    public final void setAddressBookId(String addressBookId) {
        this.addressBookId = addressBookId;
    }

    public final void setPoiTypeId(String poiTypeId) {
        this.poiTypeId = poiTypeId;
    }

    public final void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }
}
