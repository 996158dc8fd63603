/*
 * Maps one object record from JSON into a row of the add-object overview table and supplies the
 * matching column titles. getTableRowData builds its cells by position and getTitleItems lists the
 * titles by position, with no keys tying them together. Reordering, adding or dropping an entry in
 * one list without the other shifts every later value under the wrong heading.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem

/**
 * One object of the add-object overview. The last cell is the KYC status, whose text the adapter
 * sets from kycStatus (0 pending, 1 in process, 2 verified, 3 rejected).
 */
class AddObjectOverview : TableRowProvider {
    @SerializedName("vehicle_id")
    var vehicleId: String = ""
    @SerializedName("vehicle_number")
    var vehicleNumber: String = ""
    @SerializedName("plate_number")
    var plateNumber: String = ""
    @SerializedName("imei_number")
    var imeiNumber: String = ""
    @SerializedName("sim_number")
    var simNumber: String = ""
    @SerializedName("device_type")
    var deviceType: String = ""
    @SerializedName("time_zone")
    var timeZone: String = ""
    @SerializedName("created_date")
    var createdDate: String = ""
    @SerializedName("installation_date")
    var installationDate: String = ""
    @SerializedName("sensor")
    var sensor: Int = 0
    /**
     * Stays 0 when the answer has no kyc_status, because the no-argument constructor keeps the
     * default, which the class comment reads as pending.
     */
    @SerializedName("kyc_status")
    var kycStatus: Int = 0

    /**
     * Ten cells, one per title. sensor is shown as its plain integer text, and the last cell is
     * left blank for the KYC text.
     */
    override fun getTableRowData(): ArrayList<TableCell> = arrayListOf(
        TableCell(vehicleNumber), TableCell(plateNumber), TableCell(imeiNumber), TableCell(simNumber),
        TableCell(deviceType), TableCell(timeZone), TableCell(createdDate), TableCell(installationDate),
        TableCell(sensor.toString()), TableCell("")
    )

    companion object {
        // Lets Java callers reach this as a static method. Every column except the KYC status is
        // passed isSortable = true.
        @JvmStatic
        fun getTitleItems(context: Context): ArrayList<TitleItem> = arrayListOf(
            TitleItem(context.getString(R.string.object_name), isSortable = true),
            TitleItem(context.getString(R.string.plate_number), isSortable = true),
            TitleItem(context.getString(R.string.imei_number), isSortable = true),
            TitleItem(context.getString(R.string.sim_no), isSortable = true),
            TitleItem(context.getString(R.string.device_type), isSortable = true),
            TitleItem(context.getString(R.string.time_zone), isSortable = true),
            TitleItem(context.getString(R.string.created_date), isSortable = true),
            TitleItem(context.getString(R.string.installation_date), isSortable = true),
            TitleItem(context.getString(R.string.sensor), isSortable = true),
            TitleItem(context.getString(R.string.kyc_status))
        )
    }
}
