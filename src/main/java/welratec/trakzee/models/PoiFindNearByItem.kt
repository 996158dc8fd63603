package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** A POI category offered by find-nearby. */
data class PoiFindNearByItem(
    @SerializedName("poi_category_id")
    val poiCategoryId: Int = 0,
    @SerializedName("poi_name")
    val poiName: String = ""
)
