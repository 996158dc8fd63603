package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** A POI type; isCheck is its state in the type filter, where id 0 stands for all types. */
data class POITypeBean(
    @SerializedName("poi_type_id")
    val poiTypeId: Int = 0,
    @SerializedName("poi_type")
    val poiType: String = "",
    var isCheck: Boolean = false
)
