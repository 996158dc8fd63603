package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** The answer to generating an invoice. */
data class VorGenerateInvoiceItem(
    @SerializedName("invoice_number")
    val invoiceNumber: String = ""
)
