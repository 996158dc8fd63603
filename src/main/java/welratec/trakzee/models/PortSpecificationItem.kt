package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/**
 * A port of the object's device model. Only digital ports can be switched; the chosen allocation
 * names the port it is wired to.
 */
class PortSpecificationItem {
    @SerializedName("property_name")
    var propertyName: String = ""
    @SerializedName("property_category")
    var propertyCategory: String = ""
    /**
     * Not in the JSON. The screen sets it, and only digital ports are clickable.
     */
    var isClickable: Boolean = false
    /**
     * Null until an allocation is chosen for this port.
     */
    var selectedPortAllocationDataEntity: PortAllocationDataEntity? = null

    data class PortAllocationDataEntity(
        @SerializedName("port_allocation_id")
        val portAllocationId: Int = 0,
        @SerializedName("port_name")
        val portName: String = ""
    )
}
