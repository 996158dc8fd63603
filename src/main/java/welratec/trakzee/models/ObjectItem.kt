/*
 * Describes a vehicle object type read from JSON and is Serializable; all four fields carry
 * @Expose.
 */
package welratec.trakzee.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson also reads vehicle_model_id into vehicleTypeId and type_name into vehicleType, but it
 * writes only the primary keys.
 */
data class ObjectItem(
    @Expose
    @SerializedName(value = "vehicle_type_id", alternate = ["vehicle_model_id"])
    var vehicleTypeId: String? = null,
    @Expose
    @SerializedName(value = "vehicle_type", alternate = ["type_name"])
    var vehicleType: String? = null,
    @Expose
    @SerializedName(value = "category_id")
    var categoryId: Int = 0,
    @Expose
    @SerializedName(value = "image_url")
    var imageUrl: String = ""
) : Serializable
