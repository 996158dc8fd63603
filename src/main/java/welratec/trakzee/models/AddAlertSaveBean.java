/*
 * Carries every setting of an alert being saved as flat string fields that Gson writes under the
 * server's key names, several of which differ from the Java names. The no-argument constructor
 * seeds four fields with defaults and leaves the rest null; the copy constructor seeds the same
 * defaults and then overwrites them from the source bean. Apart from subCategoryId, soundId and
 * soundName, which have only getters, each field has a getter and a setter that store and return
 * values as given, null included, with no checks.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AddAlertSaveBean {
    @Expose
    @SerializedName("action")
    private String action;
    @Expose
    @SerializedName("address_book")
    private String addressBook;
    @Expose
    @SerializedName("alarm_category")
    private String alarmCategory;
    @Expose
    @SerializedName("alarm_category_id")
    private String alarmCategoryId;
    @Expose
    @SerializedName("alarm_priority")
    private String alarmPriority;
    /**
     * Written as specification_name, not alert_name.
     */
    @Expose
    @SerializedName("specification_name")
    private String alertName;
    /**
     * The key is all lower case with no separator: alertpertrip.
     */
    @Expose
    @SerializedName("alertpertrip")
    private String alertPerTrip;
    @Expose
    @SerializedName("branch")
    private String branch;
    @Expose
    @SerializedName("branch_id")
    private String branchId;
    @Expose
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("company_id")
    private String companyId;
    @Expose
    @SerializedName("country_id")
    private String countryId;
    @Expose
    @SerializedName("deviation_based_on")
    private String deviationBasedOn;
    @Expose
    @SerializedName("digital_type")
    private String digitalType;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * The id goes out as geofence_data_id while the name keeps geofence_name.
     */
    @Expose
    @SerializedName("geofence_data_id")
    private String geofenceId;
    @Expose
    @SerializedName("geofence_name")
    private String geofenceName;
    @Expose
    @SerializedName("limit_type")
    private String limitType;
    @Expose
    @SerializedName("limit_type_2")
    private String limitType2;
    @Expose
    @SerializedName("limit_value")
    private String limitValue;
    @Expose
    @SerializedName("max_limit")
    private String maxLimit;
    @Expose
    @SerializedName("min_limit")
    private String minLimit;
    @Expose
    @SerializedName("min_limit_2")
    private String minLimit2;
    @Expose
    @SerializedName("mobile_no")
    private String mobileNo;
    /**
     * Java name and key differ: poiId is sent as address_book_id, next to the address_book key of
     * addressBook.
     */
    @Expose
    @SerializedName("address_book_id")
    private String poiId;
    /**
     * The message text is keyed alarm_content.
     */
    @Expose
    @SerializedName("alarm_content")
    private String text;
    /**
     * Key is userid, without an underscore, unlike the other id keys.
     */
    @Expose
    @SerializedName("userid")
    private String userId;
    @Expose
    @SerializedName("vehicle_id")
    private String vehicleId;
    @Expose
    @SerializedName("vehicle_no")
    private String vehicleNo;
    @SerializedName("valid_start_time")
    @Expose
    private String validStartTime;
    @SerializedName("valid_end_time")
    @Expose
    private String validEndTime;
    /**
     * soundId and soundName have no setters, so in Java code only the copy constructor fills them,
     * by copying from another bean.
     */
    @SerializedName("sound_id")
    @Expose
    private String soundId;
    @SerializedName("sound_name")
    @Expose
    private String soundName;

    /**
     * Accessors for the two sound fields sit between the field declarations; they return null
     * unless Gson or the copy constructor set them.
     */
    public final String getSoundId() {
        return soundId;
    }

    public final String getSoundName() {
        return soundName;
    }

    /**
     * Both constructors start this at "0", not null; Gson leaves null fields out unless set to
     * serialize nulls, so a bean that never sets it still writes valid_day.
     */
    @Expose
    @SerializedName("valid_day")
    private String validDay;

    /**
     * Final, set to an empty string, with no setter and skipped by the copy constructor, so Java
     * code cannot change it from empty.
     */
    @Expose
    @SerializedName("sub_category_id")
    private final String subCategoryId = "";

    /**
     * Copy constructor: copies every field from the given bean.
     */
    public AddAlertSaveBean(AddAlertSaveBean bean) {
        // These four defaults match the no-argument constructor but are each overwritten below
        // from the source, so a null there becomes null here; e.g. a source whose validDay is null
        // yields a copy with validDay null, not "0".
        this.alarmCategory = "";
        this.validDay = "0";
        this.validStartTime = "";
        this.validEndTime = "";
        // Fields are copied as references; Strings are immutable, so later setter calls on either
        // bean never change the other.
        this.limitValue = bean.limitValue;
        this.alertPerTrip = bean.alertPerTrip;
        this.userId = bean.userId;
        this.email = bean.email;
        this.mobileNo = bean.mobileNo;
        this.action = bean.action;
        this.alarmPriority = bean.alarmPriority;
        this.text = bean.text;
        this.maxLimit = bean.maxLimit;
        this.minLimit = bean.minLimit;
        this.limitType = bean.limitType;
        this.minLimit2 = bean.minLimit2;
        this.limitType2 = bean.limitType2;
        this.digitalType = bean.digitalType;
        this.countryId = bean.countryId;
        this.addressBook = bean.addressBook;
        this.poiId = bean.poiId;
        this.geofenceName = bean.geofenceName;
        this.geofenceId = bean.geofenceId;
        this.alarmCategory = bean.alarmCategory;
        this.alarmCategoryId = bean.alarmCategoryId;
        this.alertName = bean.alertName;
        this.vehicleNo = bean.vehicleNo;
        this.vehicleId = bean.vehicleId;
        this.branch = bean.branch;
        this.branchId = bean.branchId;
        this.company = bean.company;
        this.companyId = bean.companyId;
        this.validDay = bean.validDay;
        this.validStartTime = bean.validStartTime;
        this.validEndTime = bean.validEndTime;
        this.deviationBasedOn = bean.deviationBasedOn;
        this.soundId = bean.soundId;
        this.soundName = bean.soundName;
    }

    /**
     * Gson calls a no-argument constructor when one exists, so these defaults also hold for keys
     * missing from JSON it reads into this type.
     */
    public AddAlertSaveBean() {
        this.alarmCategory = "";
        this.validDay = "0";
        this.validStartTime = "";
        this.validEndTime = "";
    }

    /**
     * Getters return fields as stored; no default or check is applied, so callers must expect null
     * for any field neither constructor sets.
     */
    public final String getAction() {
        return this.action;
    }

    public final String getAddressBook() {
        return this.addressBook;
    }

    public final String getAlarmCategory() {
        return this.alarmCategory;
    }

    public final String getAlarmCategoryId() {
        return this.alarmCategoryId;
    }

    public final String getAlarmPriority() {
        return this.alarmPriority;
    }

    public final String getAlertName() {
        return this.alertName;
    }

    public final String getAlertPerTrip() {
        return this.alertPerTrip;
    }

    public final String getBranch() {
        return this.branch;
    }

    public final String getBranchId() {
        return this.branchId;
    }

    public final String getCompany() {
        return this.company;
    }

    public final String getCompanyId() {
        return this.companyId;
    }

    public final String getCountryId() {
        return this.countryId;
    }

    public final String getDeviationBasedOn() {
        return this.deviationBasedOn;
    }

    public final String getDigitalType() {
        return this.digitalType;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getGeofenceId() {
        return this.geofenceId;
    }

    public final String getGeofenceName() {
        return this.geofenceName;
    }

    public final String getLimitType() {
        return this.limitType;
    }

    public final String getLimitType2() {
        return this.limitType2;
    }

    public final String getLimitValue() {
        return this.limitValue;
    }

    public final String getMaxLimit() {
        return this.maxLimit;
    }

    public final String getMinLimit() {
        return this.minLimit;
    }

    public final String getMinLimit2() {
        return this.minLimit2;
    }

    public final String getMobileNo() {
        return this.mobileNo;
    }

    public final String getPoiId() {
        return this.poiId;
    }

    public final String getSubCategoryId() {
        return this.subCategoryId;
    }

    public final String getText() {
        return this.text;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getValidDay() {
        return this.validDay;
    }

    public final String getValidEndTime() {
        return this.validEndTime;
    }

    public final String getValidStartTime() {
        return this.validStartTime;
    }

    public final String getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleNo() {
        return this.vehicleNo;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setAddressBook(String addressBook) {
        this.addressBook = addressBook;
    }

    /**
     * Passing null replaces the empty-string default, and Gson would then omit alarm_category from
     * output under its default settings.
     */
    public final void setAlarmCategory(String alarmCategory) {
        this.alarmCategory = alarmCategory;
    }

    public final void setAlarmCategoryId(String alarmCategoryId) {
        this.alarmCategoryId = alarmCategoryId;
    }

    public final void setAlarmPriority(String alarmPriority) {
        this.alarmPriority = alarmPriority;
    }

    public final void setAlertName(String alertName) {
        this.alertName = alertName;
    }

    public final void setAlertPerTrip(String alertPerTrip) {
        this.alertPerTrip = alertPerTrip;
    }

    public final void setBranch(String branch) {
        this.branch = branch;
    }

    public final void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    /**
     * Company and companyId, like branch and branchId, are set independently; nothing here keeps a
     * name and its id in step.
     */
    public final void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public final void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public final void setDeviationBasedOn(String deviationBasedOn) {
        this.deviationBasedOn = deviationBasedOn;
    }

    public final void setDigitalType(String digitalType) {
        this.digitalType = digitalType;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setGeofenceId(String geofenceId) {
        this.geofenceId = geofenceId;
    }

    public final void setGeofenceName(String geofenceName) {
        this.geofenceName = geofenceName;
    }

    public final void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public final void setLimitType2(String limitType2) {
        this.limitType2 = limitType2;
    }

    /**
     * No numeric check is done here; limits are stored as any string given.
     */
    public final void setLimitValue(String limitValue) {
        this.limitValue = limitValue;
    }

    public final void setMaxLimit(String maxLimit) {
        this.maxLimit = maxLimit;
    }

    public final void setMinLimit(String minLimit) {
        this.minLimit = minLimit;
    }

    public final void setMinLimit2(String minLimit2) {
        this.minLimit2 = minLimit2;
    }

    public final void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public final void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Setting null drops the "0" default, after which valid_day is omitted under Gson's default
     * null handling.
     */
    public final void setValidDay(String validDay) {
        this.validDay = validDay;
    }

    /**
     * Times are stored as plain strings with no format check.
     */
    public final void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    public final void setValidStartTime(String validStartTime) {
        this.validStartTime = validStartTime;
    }

    /**
     * vehicleId and vehicleNo are independent; setting one does not update the other.
     */
    public final void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }
}
