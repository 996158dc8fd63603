/*
 * Carries one point-of-interest record as Gson reads it, with a field per JSON key and a plain
 * getter and setter for each. Every value, including coordinates, tolerance and all ids, is kept
 * as a String, so any caller that needs numbers must parse them and handle text that is not
 * numeric. All fields are marked @Expose, so they are still read and written when Gson is
 * configured to skip fields lacking that annotation. There is no constructor or initializer, so a
 * key absent from the JSON leaves its field null.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class POIDataBean {
    @Expose
    @SerializedName("branch_id")
    private String branchId;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("company_id")
    private String companyId;
    @Expose
    @SerializedName("country_id")
    private String countryId;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * latitude, longitude and placeLatlon are separate fields filled independently; nothing in
     * this class keeps the combined placeLatlon in step with the two single values.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("place_latlon")
    private String placeLatlon;
    @Expose
    @SerializedName("place_name")
    private String placeName;
    @Expose
    @SerializedName("poi_id")
    private String poiId;
    @Expose
    @SerializedName("poi_type_id")
    private String poiTypeId;
    @Expose
    @SerializedName("reseller_id")
    private String resellerId;
    @Expose
    @SerializedName("state_id")
    private String stateId;
    @Expose
    @SerializedName("street1")
    private String street1;
    @Expose
    @SerializedName("street2")
    private String street2;
    /**
     * tolerance is text like every other field; no unit or range is checked here.
     */
    @Expose
    @SerializedName("tolerance")
    private String tolerance;
    @Expose
    @SerializedName("zipcode")
    private String zipcode;

    /**
     * Getters return the raw stored value with no formatting or defaulting, unlike the coordinate
     * getters in POIItem.
     */
    public final String getBranchId() {
        return this.branchId;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCompanyId() {
        return this.companyId;
    }

    public final String getCountryId() {
        return this.countryId;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getLatitude() {
        return this.latitude;
    }

    public final String getLongitude() {
        return this.longitude;
    }

    public final String getPlaceLatlon() {
        return this.placeLatlon;
    }

    public final String getPlaceName() {
        return this.placeName;
    }

    public final String getPoiId() {
        return this.poiId;
    }

    public final String getPoiTypeId() {
        return this.poiTypeId;
    }

    public final String getResellerId() {
        return this.resellerId;
    }

    public final String getStateId() {
        return this.stateId;
    }

    public final String getStreet1() {
        return this.street1;
    }

    public final String getStreet2() {
        return this.street2;
    }

    public final String getTolerance() {
        return this.tolerance;
    }

    public final String getZipcode() {
        return this.zipcode;
    }

    /**
     * Unlike the setters in the other models here, none of these check for null, so any field can
     * be set back to null and its getter will then return null.
     */
    public final void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public final void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public final void setPlaceLatlon(String placeLatlon) {
        this.placeLatlon = placeLatlon;
    }

    public final void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public final void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public final void setPoiTypeId(String poiTypeId) {
        this.poiTypeId = poiTypeId;
    }

    public final void setResellerId(String resellerId) {
        this.resellerId = resellerId;
    }

    public final void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public final void setStreet1(String street1) {
        this.street1 = street1;
    }

    public final void setStreet2(String street2) {
        this.street2 = street2;
    }

    public final void setTolerance(String tolerance) {
        this.tolerance = tolerance;
    }

    public final void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
