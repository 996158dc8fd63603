package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** A geofence category with the colours its fences are drawn in. */
data class GeofenceCategoryModel(
    @SerializedName("value")
    val value: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("fill_color")
    val fillColor: String = "",
    @SerializedName("stroke_color")
    val strokeColor: String = ""
)
