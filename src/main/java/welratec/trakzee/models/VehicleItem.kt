package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** A vehicle the user may report on, with its company, branch and current status. */
data class VehicleItem(
    @SerializedName("vehicle_id")
    val vehicleId: Int = 0,
    @SerializedName("vehicle_no")
    val vehicleNo: String = "",
    @SerializedName("company_id")
    val companyId: Int = 0,
    @SerializedName("branch_id")
    val branchId: Int = 0,
    @SerializedName("vehicle_status")
    val vehicleStatus: String = ""
)
