/*
 * Holds the fields of one tracked object as a flat record that Gson maps to and from JSON by the
 * snake_case keys in each @SerializedName, with a nested PortSpecification type for its port list.
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor. Gson
 * starts from that constructor, so these defaults stay in place for any key the JSON lacks. Both
 * types implement java.io.Serializable, so a whole instance, lists included, can be written out
 * and read back as one object graph.
 */
package welratec.trakzee.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import welratec.trakzee.roomdatabase.entity.DocumentEntity

data class AddEditObjectItem(

    @Expose
    @SerializedName(value = "vehicle_id")
    var vehicleId: Int = 0,

    @Expose
    @SerializedName(value = "admin_id")
    var adminId: Int = 0,

    @Expose
    @SerializedName(value = "admin_name")
    var adminName: String = "",

    @Expose
    @SerializedName(value = "is_inventory")
    var isInventory: Boolean = false,

    @Expose
    @SerializedName(value = "reseller_id")
    var resellerId: Int = 0,

    @Expose
    @SerializedName(value = "reseller_name")
    var resellerName: String = "",

    @Expose
    @SerializedName(value = "sub_reseller_id")
    var subResellerId: Int = 0,

    @Expose
    @SerializedName(value = "sub_reseller_name")
    var subResellerName: String = "",

    @Expose
    @SerializedName(value = "company_id")
    var companyId: Int = 0,

    @Expose
    @SerializedName(value = "company_name")
    var companyName: String = "",

    @Expose
    @SerializedName(value = "branch_id")
    var branchId: Int = 0,

    @Expose
    @SerializedName(value = "branch_name")
    var branchName: String = "",

    @Expose
    @SerializedName(value = "name")
    var name: String = "",

    @Expose
    @SerializedName(value = "device_model_id")
    var deviceModelId: Int = 0,

    @Expose
    @SerializedName(value = "device_model")
    var deviceModel: String = "",

    @Expose
    @SerializedName(value = "imei_no")
    var imeiNumber: Long = 0,

    @Expose
    @SerializedName(value = "sim_number")
    var simNumber: String = "",

    @Expose
    @SerializedName(value = "secondary_sim_number")
    var secondarySimNumber: String = "",

    @Expose
    @SerializedName(value = "device_sim_card_id")
    var deviceSimCardId: Int = 0,

    @Expose
    @SerializedName(value = "device_secondary_sim_card_id")
    var deviceSecondarySimCardId: Int = 0,

    @Expose
    @SerializedName(value = "image_url")
    var imageUrl: String = "",

    @Expose
    @SerializedName(value = "timezone_name")
    var timezoneName: String = "",

    @Expose
    @SerializedName(value = "timezone_value")
    var timezoneValue: String = "",

    @Expose
    @SerializedName(value = "distance_counter_name")
    var distanceCounterName: String = "",

    @Expose
    @SerializedName(value = "distance_counter_value")
    var distanceCounterValue: String = "",

    @Expose
    @SerializedName(value = "unit_of_distance_name")
    var unitOfDistanceName: String = "",

    @Expose
    @SerializedName(value = "unit_of_distance_value")
    var unitOfDistanceValue: String = "",

    @Expose
    @SerializedName(value = "speed_detection_name")
    var speedDetectionName: String = "",

    @Expose
    @SerializedName(value = "speed_detection_value")
    var speedDetectionValue: String = "",

    @Expose
    @SerializedName(value = "gps_odometer")
    var gpsOdometer: Double = 0.0,

    @Expose
    @SerializedName(value = "relative_odometer")
    var relativeOdometer: Double = 0.0,

    @Expose
    @SerializedName(value = "lbs_detection_radius")
    var lbsDetectionRadius: Int = 0,

    @Expose
    @SerializedName(value = "plate_number")
    var plateNumber: String = "",

    @Expose
    @SerializedName(value = "vehicle_model_id")
    var vehicleModelId: Int = 1,

    @Expose
    @SerializedName(value = "object_type")
    var objectType: String = "",

    @Expose
    @SerializedName(value = "category_id")
    var categoryId: Int = 0,

    @Expose
    @SerializedName(value = "manufacture_date")
    var manufactureDate: String = "",


    @Expose
    @SerializedName(value = "purchase_date")
    var purchaseDate: String = "",

    @Expose
    @SerializedName(value = "installation_date")
    var installationDate: String = "",

    @Expose
    @SerializedName(value = "mileage_based_on_distance")
    var mileageBasedOnDistance: Double = 0.0,


    @Expose
    @SerializedName(value = "mileage_based_on_duration")
    var mileageBasedOnDuration: Double = 0.0,


    @Expose
    @SerializedName(value = "registration_number")
    var registrationNumber: String = "",

    @Expose
    @SerializedName(value = "vin_no")
    var vinNo: String = "",

    @Expose
    @SerializedName(value = "engine_no")
    var engineNo: String = "",

    var subAccountId: String? = "",

    @Expose
    @SerializedName(value = "port_specification")
    var alPortSpecification: ArrayList<PortSpecification> = arrayListOf(),

    @Expose
    @SerializedName(value = "document")
    var documents: ArrayList<DocumentEntity> = arrayListOf(),

    @Expose
    @SerializedName(value = "port_number")
    var portNumber: Int? = null

) : Serializable {

    // Describes one entry of alPortSpecification. isChecked starts true, so an entry parsed
    // without that key counts as checked. isNewPort has no @Expose, so with an Expose-only Gson it
    // is neither written to nor read from JSON and stays false after parsing, meaning any other
    // value it holds was set locally. This type must remain Serializable because serializing the
    // enclosing class also writes its port list.
    data class PortSpecification(

        @Expose
        @SerializedName(value = "device_port_specification_id")
        var devicePortSpecificationId: Int = 0,

        @Expose
        @SerializedName(value = "property_name")
        var propertyName: String = "",

        @Expose
        @SerializedName(value = "property_category")
        var propertyCategory: String = "",

        @Expose
        @SerializedName(value = "model_port_specification_id")
        var modelPortSpecificationId: Int = 0,

        @Expose
        @SerializedName(value = "port_allocation_id")
        var portAllocationId: Int = 0,

        @Expose
        @SerializedName(value = "port_name")
        var portName: String = "",

        @Expose
        @SerializedName(value = "is_checked")
        var isChecked: Boolean = true,

        var isNewPort: Boolean = false

    ) : Serializable

}
