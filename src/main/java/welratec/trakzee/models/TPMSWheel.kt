/*
 * Groups the Wheels of one axle entry with its axle number, iframe id, support_tires value and
 * spare-wheel flag.
 */
package welratec.trakzee.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults give zero for each Int and false for isSpareWheel, so a no-argument instance is usable;
 * axelNumber is bound to the axles_number key.
 */
data class TPMSWheel(
    @Expose
    @SerializedName("wheels")
    var wheels: ArrayList<Wheels> = arrayListOf(),
    @Expose
    @SerializedName("axles_iframe_id")
    var axlesIFrameId: Int = 0,
    @Expose
    @SerializedName("support_tires")
    var supportTires: Int = 0,
    @Expose
    @SerializedName("axles_number")
    var axelNumber: Int = 0,
    @Expose
    @SerializedName("is_spare_wheel")
    var isSpareWheel: Boolean = false
) : Serializable
