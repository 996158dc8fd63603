/*
 * Parses the rental vehicles answer into two row lists, one per table, plus the available and
 * rented counts. Each nested row class pairs getTableRowData with its own getTitleItems by
 * position, so cells and titles must change together. Both lists and status default to null, so an
 * answer missing any of them leaves a null that callers must check.
 */
package welratec.trakzee.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem

/** The rental vehicles screen: vehicles free to rent and vehicles out on rent. */
data class VorDashboardAndVehicleModel(
    @SerializedName("vehicle_data")
    val vehicleData: ArrayList<VehicleDataEntity>? = null,
    @SerializedName("vehicle_data_on_rent")
    val vehicleDataOnRent: ArrayList<VehicleDataEntityOnRent>? = null,
    @SerializedName("status")
    val status: Status? = null
) {
    /** How many vehicles are free to rent and how many are out on rent. */
    class Status {
        /**
         * These counts come from the answer and are not derived from the list sizes here.
         */
        @SerializedName("available")
        var available: Int = 0
        @SerializedName("rent")
        var rent: Int = 0
    }

    /** A vehicle with its travel status ("Available" when free to rent). */
    class VehicleDataEntity : TableRowProvider {
        @SerializedName("vehicle_id")
        var vehicleid: Int = 0
        /**
         * vehicleno is nullable, so a missing number gives TableCell a null value rather than
         * empty text.
         */
        @SerializedName("vehicle_no")
        var vehicleno: String? = null
        @SerializedName("vehicle_model")
        var vehicleModel: String = ""
        /**
         * vehicleid and companyid are parsed but get no cell.
         */
        @SerializedName("company_id")
        var companyid: Int = 0
        @SerializedName("company")
        var company: String = ""
        @SerializedName("travel_status")
        var travelStatus: String = ""

        override fun getTableRowData(): ArrayList<TableCell> =
            arrayListOf(TableCell(vehicleno), TableCell(vehicleModel), TableCell(company), TableCell(travelStatus))

        companion object {
            // No title here passes isSortable or a width.
            @JvmStatic
            fun getTitleItems(context: Context): ArrayList<TitleItem> = arrayListOf(
                TitleItem(context.getString(R.string.master_vehicle)),
                TitleItem(context.getString(R.string.master_vehicle_model)),
                TitleItem(context.getString(R.string.company)),
                TitleItem(context.getString(R.string.master_status))
            )
        }
    }

    /** A vehicle out on rent ("Rent") under an invoice. */
    class VehicleDataEntityOnRent : TableRowProvider {
        @SerializedName("vehicle_id")
        var vehicleid: Int = 0
        @SerializedName("vehicle_no")
        var vehicleno: String? = null
        @SerializedName("company_id")
        var companyid: Int = 0
        @SerializedName("company")
        var company: String = ""
        /**
         * invoiceNo is an Int turned into text, so a missing invoice shows "0".
         */
        @SerializedName("invoice_no")
        var invoiceNo: Int = 0
        @SerializedName("rent_date_time")
        var rentDateTime: String = ""
        @SerializedName("return_time")
        var returnTime: String = ""
        /**
         * travelStatus is parsed here, but the on-rent row has no status cell.
         */
        @SerializedName("travel_status")
        var travelStatus: String = ""

        override fun getTableRowData(): ArrayList<TableCell> = arrayListOf(
            TableCell(vehicleno), TableCell(company), TableCell(invoiceNo.toString()), TableCell(rentDateTime), TableCell(returnTime)
        )

        companion object {
            // The rent and return columns get width 160 for their date-time text. The five titles
            // match the five cells by position.
            @JvmStatic
            fun getTitleItems(context: Context): ArrayList<TitleItem> = arrayListOf(
                TitleItem(context.getString(R.string.master_vehicle)),
                TitleItem(context.getString(R.string.company)),
                TitleItem(context.getString(R.string.invoice_no)),
                TitleItem(context.getString(R.string.rent_date_time), 160),
                TitleItem(context.getString(R.string.return_time), 160)
            )
        }
    }
}
