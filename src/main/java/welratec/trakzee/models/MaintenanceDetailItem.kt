/*
 * Holds one maintenance record from the server and lays it out as a ten-cell table row. Unlike the
 * keyed reports, cells here match titles by position alone. getTableRowData and getTitleItems must
 * therefore list their columns in the same order and count. The title list is built anew on each
 * call and is not shared between rows.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import java.io.Serializable

/**
 * One maintenance record. The status cell (index 3) is filled by the adapter from
 * isVehicleInMaintenance; the cells follow getTitleItems.
 */
class MaintenanceDetailItem : Serializable, TableRowProvider {
    /**
     * The id fields are read from the answer, but none of them goes into the row; only names,
     * dates and text do.
     */
    @SerializedName("maintenance_id")
    var maintenanceId: Int = 0
    @SerializedName("company_id")
    var companyId: Int = 0
    @SerializedName("company")
    var company: String = ""
    @SerializedName("branch_id")
    var branchId: Int = 0
    @SerializedName("branch")
    var branch: String = ""
    @SerializedName("vehicle_id")
    var vehicleId: String = ""
    @SerializedName("vehicle")
    var vehicle: String = ""
    @SerializedName("is_vehicle_in_maintenance")
    var isVehicleInMaintenance: Boolean = false
    @SerializedName("maintenance_type_id")
    var maintenanceTypeId: Int = 0
    @SerializedName("maintenance_type")
    var maintenanceType: String = ""
    @SerializedName("maintenance_date")
    var maintenanceDate: String = ""
    /**
     * Each date string has a millisecond twin. The row shows only the strings, and a missing key
     * leaves the twin at 0.
     */
    @SerializedName("maintenance_date_millies")
    var maintenanceDateMillies: Long = 0
    @SerializedName("estimate_recovery_date")
    var estimateRecoveryDate: String = ""
    @SerializedName("estimate_recovery_millies")
    var estimateRecoveryMillies: Long = 0
    @SerializedName("recovery_date")
    var recoveryDate: String = ""
    @SerializedName("recovery_date_millies")
    var recoveryDateMillies: Long = 0
    @SerializedName("time_taken")
    var timeTaken: String = ""
    @SerializedName("remark")
    var remark: String = ""

    /**
     * Index 3 is an empty placeholder. Removing it would shift maintenanceType and every later
     * cell under the wrong title, since no keys tie cells to columns.
     */
    override fun getTableRowData(): ArrayList<TableCell> = arrayListOf(
        TableCell(vehicle), TableCell(company), TableCell(branch), TableCell(""), TableCell(maintenanceType),
        TableCell(maintenanceDate), TableCell(estimateRecoveryDate), TableCell(recoveryDate), TableCell(timeTaken),
        TableCell(remark)
    )

    companion object {
        // Columns map to cells one to one: vehicle, company, branch, status, type, maintenance
        // date, estimated recovery, recovery, duration (timeTaken) and description (remark).
        @JvmStatic
        fun getTitleItems(context: Context): ArrayList<TitleItem> = arrayListOf(
            TitleItem(context.getString(R.string.vehicle), isSortable = true),
            TitleItem(context.getString(R.string.company), isSortable = true),
            TitleItem(context.getString(R.string.branch), isSortable = true),
            TitleItem(context.getString(R.string.master_status), 200, isSortable = true),
            TitleItem(context.getString(R.string.maintanance_type), isSortable = true),
            TitleItem(context.getString(R.string.select_maintenance_date), isSortable = true),
            TitleItem(context.getString(R.string.select_estimate_recovery_date), isSortable = true),
            TitleItem(context.getString(R.string.select_recovery_date), isSortable = true),
            TitleItem(context.getString(R.string.duration), isSortable = true),
            TitleItem(context.getString(R.string.master_description), 200, isSortable = true)
        )
    }
}
