/*
 * Maps one wallet credit from JSON into a ten-cell table row whose columns getTitleItems names. No
 * keys tie cells to titles, so reordering one list without the other shifts every value under the
 * wrong heading.
 */
package welratec.trakzee.models

import android.content.Context
import android.view.Gravity
import com.google.gson.annotations.SerializedName
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem

/** One wallet credit of the credit report; the cells follow the order of getTitleItems. */
class CreditItem : TableRowProvider {
    @SerializedName("credit_date")
    var creditDate: String = ""
    @SerializedName("credited_amount")
    var creditedAmount: Double = 0.0
    /**
     * Shown under the closing balance title.
     */
    @SerializedName("wallet_amount")
    var walletAmount: Double = 0.0
    /**
     * Shown under the taxes and rates title.
     */
    @SerializedName("tax_deducted")
    var taxDeducted: Double = 0.0
    @SerializedName("name")
    var name: String = ""
    @SerializedName("email")
    var email: String = ""
    @SerializedName("phone_number")
    var phoneNumber: String = ""
    @SerializedName("payment_mode")
    var paymentMode: String = ""
    @SerializedName("payment_type")
    var paymentType: String = ""
    /**
     * Text as received; nothing here parses it as a date.
     */
    @SerializedName("extended_date")
    var extendedDate: String = ""

    /**
     * Amounts use Double.toString, so 1500 shows as "1500.0", and values of ten million or more
     * appear in E notation, such as "1.0E7".
     */
    override fun getTableRowData(): ArrayList<TableCell> = arrayListOf(
        TableCell(creditDate), TableCell(creditedAmount.toString()), TableCell(walletAmount.toString()),
        TableCell(taxDeducted.toString()), TableCell(name), TableCell(email), TableCell(phoneNumber),
        TableCell(paymentMode), TableCell(paymentType), TableCell(extendedDate)
    )

    companion object {
        // All ten columns are sortable. The three amounts are end-aligned, and the email column
        // alone gets 160 as its second argument.
        @JvmStatic
        fun getTitleItems(context: Context): ArrayList<TitleItem> = arrayListOf(
            TitleItem(context.getString(R.string.master_credit_date), isSortable = true),
            TitleItem(context.getString(R.string.amount), isSortable = true, gravity = Gravity.END),
            TitleItem(context.getString(R.string.master_closing_balance), isSortable = true, gravity = Gravity.END),
            TitleItem(context.getString(R.string.taxes_and_rates), isSortable = true, gravity = Gravity.END),
            TitleItem(context.getString(R.string.name), isSortable = true),
            TitleItem(context.getString(R.string.email), 160, isSortable = true),
            TitleItem(context.getString(R.string.mobile_number), isSortable = true),
            TitleItem(context.getString(R.string.payment_mode), isSortable = true),
            TitleItem(context.getString(R.string.payment_type), isSortable = true),
            TitleItem(context.getString(R.string.extended_date), isSortable = true)
        )
    }
}
