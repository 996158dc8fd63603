package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** The tariff worked out for a rent: the amounts and the total including tax. */
data class VehicleRentItem(
    @SerializedName("charge_incl_tax")
    val chargeInclTax: Double = 0.0,
    @SerializedName("invoice_data")
    val invoiceData: InvoiceData? = null
) {
    /**
     * A Double total can show binary rounding, so 0.1 plus 0.2 gives 0.30000000000000004. The
     * parent leaves this null without invoice_data.
     */
    data class InvoiceData(
        @SerializedName("charges")
        val charges: Double = 0.0,
        @SerializedName("tax")
        val tax: Double = 0.0,
        @SerializedName("refundable_amount")
        val refundableAmount: Double = 0.0,
        @SerializedName("payable_amount")
        val payableAmount: Double = 0.0
    )
}
