package welratec.trakzee.widget.vehicle.status

import com.google.gson.annotations.SerializedName

/**
 * One entry of a filter list: a company, branch or vehicle (or a plain option) with its id, the
 * company and branch it belongs to, and whether it is checked.
 */
class VehicleStatusInfo @JvmOverloads constructor(
    name: String?,
    val id: Int = 0,
    @field:SerializedName("company_id") val companyId: Int = 0,
    @field:SerializedName("branch_id") val branchId: Int = 0,
    val vehicleStatus: String? = null,
    var isEnabled: Boolean = false
) {
    /**
     * A null name is kept as "", so readers never get null.
     */
    val name: String = name ?: ""

    /** The other name some filter adapters use for [isEnabled]. */
    var enabled: Boolean
        @JvmName("enabled") get() = isEnabled
        @JvmName("enabled") set(value) {
            isEnabled = value
        }

    /** The form Java callers use for the defaults; the left-out arguments are passed as 0, null or false. */
    constructor(
        name: String?, id: Int, companyId: Int, branchId: Int, vehicleStatus: String?, isEnabled: Boolean,
        mask: Int, marker: Any?
    ) : this(name, id, companyId, branchId, vehicleStatus, isEnabled)
}
