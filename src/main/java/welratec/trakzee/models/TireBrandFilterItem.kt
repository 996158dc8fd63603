package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** A tire brand of the tire brand filter; id 0 stands for all brands. */
class TireBrandFilterItem {
    @SerializedName("tire_brand_id")
    var tireBrandId: Int = 0
    @SerializedName("tire_brand_name")
    var tireBrandName: String = ""
    /**
     * This holds the filter's check state. It has no SerializedName, so Gson maps it under its own
     * field name.
     */
    var isChecked: Boolean = false
}
