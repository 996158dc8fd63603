package app.export

import android.content.Context
import app.report.export.HeaderFooterPageEvent
import com.itextpdf.text.Document
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.InvoiceDataModel
import java.io.File
import java.io.FileOutputStream

/** Writes a rental invoice as a PDF in the app's pdf folder and hands back its path. */
class ReportExporter(private val context: Context) {

    interface Callback {
        fun onFileReady(path: String)
    }

    fun export(invoice: InvoiceDataModel, callback: Callback) {
        val exportDir = File(context.getExternalFilesDir(".trakzee")?.path + File.separator + context.getString(R.string.pdf))
        if (!exportDir.exists()) exportDir.mkdirs()
        val file = File(exportDir, "invoice_${invoice.invoiceNumber}.pdf")
        val document = Document(PageSize.A4)
        try {
            val writer = PdfWriter.getInstance(document, FileOutputStream(file))
            writer.pageEvent = HeaderFooterPageEvent(
                DateRangeHelper.formatDateTimeFull(AppHelper.getCurrentCalendar()), context.getString(R.string.invoice_no) + " " + invoice.invoiceNumber
            )
            document.open()
            document.add(Paragraph(invoice.name ?: ""))
            document.add(Paragraph(" "))
            val table = PdfPTable(2)
            table.setWidthPercentage(100f)
            listOf(
                "Name" to invoice.name, "Email" to invoice.email, "Contact No" to invoice.contactNo, "Address" to invoice.address,
                "Vehicle" to invoice.vehicleName, "Rent Time" to invoice.rentTime, "Return Time" to invoice.returnTime,
                "Duration" to invoice.duration, "Travel Distance" to invoice.travelDistance, "Travel Duration" to invoice.travelDuration,
                "Charges" to invoice.charges.toString(), "Tax" to invoice.tax.toString(), "Initial Payment" to invoice.initialPayment.toString(),
                "Difference Amount" to invoice.diffrenceAmount.toString(), "Total Amount" to invoice.totalAmount.toString()
            ).forEach { (label, value) ->
                table.addCell(label)
                table.addCell(value ?: "")
            }
            document.add(table)
        } finally {
            document.close()
        }
        callback.onFileReady(file.absolutePath)
    }
}
