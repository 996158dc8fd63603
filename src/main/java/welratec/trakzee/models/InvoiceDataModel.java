/*
 * Holds one invoice record read from JSON by Gson, with each field bound to the JSON name in its
 * @SerializedName. The getters and setters store and return values without any checks. When Gson
 * is built to exclude fields lacking @Expose, teriffPlan and vehicleData are never read or written
 * as JSON and change only through their setters. When a key is missing, String and object fields
 * stay null and numeric fields stay zero.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.google.gson.JsonElement;

public final class InvoiceDataModel {
    @Expose
    @SerializedName("address")
    private String address;
    /**
     * Amounts are plain doubles, so a missing key reads as 0.0 and cannot be told apart from a
     * real zero.
     */
    @Expose
    @SerializedName("charges")
    private double charges;
    @Expose
    @SerializedName("company_logo_image_id")
    private int companyLogoImageId;
    @Expose
    @SerializedName("contact_no")
    private String contactNo;
    @Expose
    @SerializedName("diffrence_amount")
    private double diffrenceAmount;
    @Expose
    @SerializedName("duration")
    private String duration;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("initial_payment")
    private double initialPayment;
    @Expose
    @SerializedName("initial_rent_duration")
    private String initialRentDuration;
    /**
     * This is an int field, so a JSON value that is not a whole number within int range makes Gson
     * fail the whole parse.
     */
    @Expose
    @SerializedName("invoice_number")
    private int invoiceNumber;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("rent_time")
    private String rentTime;
    @Expose
    @SerializedName("return_time")
    private String returnTime;
    @Expose
    @SerializedName("tax")
    private double tax;
    private VehicleRentItem teriffPlan;
    @Expose
    @SerializedName("total_amount")
    private double totalAmount;
    @Expose
    @SerializedName("travel_distance")
    private String travelDistance;
    @Expose
    @SerializedName("travel_duration")
    private String travelDuration;
    @Expose
    @SerializedName("type")
    private String type;
    @SerializedName("vehicle_data")
    private JsonElement vehicleData;
    @Expose
    @SerializedName("vehicle_id")
    private String vehicleId;
    @Expose
    @SerializedName("vehicle_name")
    private String vehicleName;
    /**
     * This key is upper case, unlike the rest, and Gson matches names case-sensitively.
     */
    @Expose
    @SerializedName("VEHICLE_OUTSIDE_GEOFENCE")
    private String vehicleOutsideGeofence;

    /**
     * Getters return stored values as they are, including null for String fields whose keys were
     * absent.
     */
    public final String getAddress() {
        return this.address;
    }

    public final double getCharges() {
        return this.charges;
    }

    public final int getCompanyLogoImageId() {
        return this.companyLogoImageId;
    }

    public final String getContactNo() {
        return this.contactNo;
    }

    public final double getDiffrenceAmount() {
        return this.diffrenceAmount;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getEmail() {
        return this.email;
    }

    public final double getInitialPayment() {
        return this.initialPayment;
    }

    public final String getInitialRentDuration() {
        return this.initialRentDuration;
    }

    public final int getInvoiceNumber() {
        return this.invoiceNumber;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRentTime() {
        return this.rentTime;
    }

    public final String getReturnTime() {
        return this.returnTime;
    }

    public final double getTax() {
        return this.tax;
    }

    public final VehicleRentItem getTeriffPlan() {
        return this.teriffPlan;
    }

    public final double getTotalAmount() {
        return this.totalAmount;
    }

    public final String getTravelDistance() {
        return this.travelDistance;
    }

    public final String getTravelDuration() {
        return this.travelDuration;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Returns the stored JsonElement itself, so any change a caller makes to it also changes this
     * model.
     */
    public final JsonElement getVehicleData() {
        return this.vehicleData;
    }

    public final String getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleName() {
        return this.vehicleName;
    }

    public final String getVehicleOutsideGeofence() {
        return this.vehicleOutsideGeofence;
    }

    /**
     * Setters accept null and store it unchecked.
     */
    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setCharges(double charges) {
        this.charges = charges;
    }

    public final void setCompanyLogoImageId(int companyLogoImageId) {
        this.companyLogoImageId = companyLogoImageId;
    }

    public final void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public final void setDiffrenceAmount(double diffrenceAmount) {
        this.diffrenceAmount = diffrenceAmount;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setInitialPayment(double initialPayment) {
        this.initialPayment = initialPayment;
    }

    public final void setInitialRentDuration(String initialRentDuration) {
        this.initialRentDuration = initialRentDuration;
    }

    public final void setInvoiceNumber(int invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRentTime(String rentTime) {
        this.rentTime = rentTime;
    }

    public final void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public final void setTax(double tax) {
        this.tax = tax;
    }

    public final void setTeriffPlan(VehicleRentItem teriffPlan) {
        this.teriffPlan = teriffPlan;
    }

    public final void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public final void setTravelDistance(String travelDistance) {
        this.travelDistance = travelDistance;
    }

    public final void setTravelDuration(String travelDuration) {
        this.travelDuration = travelDuration;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setVehicleData(JsonElement vehicleData) {
        this.vehicleData = vehicleData;
    }

    public final void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public final void setVehicleOutsideGeofence(String vehicleOutsideGeofence) {
        this.vehicleOutsideGeofence = vehicleOutsideGeofence;
    }
}
