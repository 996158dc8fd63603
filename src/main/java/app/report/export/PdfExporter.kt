/*
 * Exports report rows to a landscape A4 PDF with iText, then opens a share chooser for the file.
 * export checks the lite-project gate and a non-null list, and exportInBackground shows progress
 * and runs createPdfFile on the RxJava io scheduler. createPdfFile stores the path in outputFile,
 * and writePdf adds a centred title, sub-header and spacer, followed by one table. The table has a
 * column for each header and a row for each data item. The result comes back on the main thread,
 * where shareFile sends the same outputFile. The context must be a BaseActivity.
 */
package app.report.export

import android.content.Context
import android.content.Intent
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import com.itextpdf.text.BaseColor
import com.itextpdf.text.PageSize
import com.itextpdf.text.Chunk
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.Document
import com.itextpdf.text.Font
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Callable
import welratec.trakzee.extra.AnalyticsHelper
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.widget.BaseActivity

class PdfExporter<T : TableRowProvider>(private val context: Context) {

    /**
     * Set by createPdfFile and read later by writePdf and shareFile.
     */
    private var outputFile: File? = null

    /**
     * Returns false if any step throws, after printing the stack trace. The document is closed in
     * the finally block on both paths.
     */
    private fun writePdf(
            title: String,
            subHeader: String,
            alHeader: ArrayList<TitleItem>,
            items: ArrayList<T>
    ): Boolean {
        var allOK = true
        val document = Document(PageSize.A4.rotate())
        try {
            val writer = PdfWriter.getInstance(document, FileOutputStream(outputFile))
            val event = PageNumberFooterEvent()
            // The footer event is registered before document.open so that it applies from the
            // first page.
            writer.setPageEvent(event)
            document.open()
            document.add(createHeader(title))
            // Unlike the Excel export, the sub-header paragraph is always added, even when empty.
            document.add(createSubHeader(subHeader))
            // A single-space paragraph adds a blank line between the headings and the table.
            document.add(Paragraph(" "))
            val table = PdfPTable(alHeader.size)
            table.setWidths(toColumnWidths(alHeader))
            // The relative widths are stretched to fill the full page width.
            table.setWidthPercentage(100f)
            writeColumnHeaders(table, alHeader)
            writeDataRows(table, alHeader, items)
            document.add(table)

        } catch (e: Exception) {
            allOK = false
            e.printStackTrace()
        } finally {
            document.close()
        }
        return allOK
    }

    /**
     * Builds the same underscore file name as the Excel export, under the pdf folder. If mkdirs
     * fails, it returns false before writePdf runs.
     */
    private fun createPdfFile(header: String, subHeader: String, alHeader: ArrayList<TitleItem>, items: ArrayList<T>): Boolean {
        val currentTime = DateRangeHelper.formatDateTimeFull(AppHelper.getCurrentCalendar())
        val reportTitle = "$header $currentTime".replace(" ", "_")
        val exportDir = File(context.getExternalFilesDir(".trakzee")?.path
                + File.separator + context.getString(R.string.pdf))
        var allOK = true
        if (exportDir.exists().not()) {
            allOK = allOK && exportDir.mkdirs()
        }
        return allOK && run {
            val path = exportDir.absolutePath + "/$reportTitle" + ".pdf"
            outputFile = File(path)
            writePdf(header, subHeader, alHeader, items)
        }
    }

    /**
     * On the lite project it shows a one-button dialog with the not-available message, and the
     * caller stops.
     */
    private fun checkFullVersion(context: Context): Boolean {
        val appPreferences = AppPreferences.getInstance(context)
        val currentProductId = appPreferences.selectedProjectId
        // Project 48 is the lite version, where exports are unavailable
        if (currentProductId == 48) {
            val message: String = context.getString(R.string.this_feature_is_not_available_in_lite_version)
            val ok: String = context.getString(R.string.ok)
            DialogUtils.showSingleButtonDialog(context,
                    "",
                    message,
                    ok,
                    true,
                    null)
            return false
        }
        return true
    }

    /**
     * Gives relative column weights. For example, headers 200, 80, 80 give 2, 0.8, 0.8, so the
     * first column takes 2 / 3.6 ≈ 56% of the table. Any other width keeps the array default of 0.
     */
    private fun toColumnWidths(headerRow: ArrayList<TitleItem>): FloatArray {
        val widths = FloatArray(headerRow.size)
        for (i in widths.indices) {
            val width = headerRow[i].width.toInt()
            when (width) {
                200 -> {
                    widths[i] = 2F
                }
                160 -> {
                    widths[i] = 1.6F
                }
                120 -> {
                    widths[i] = 1.2F
                }
                80 -> {
                    widths[i] = 0.8F
                }
            }
        }
        return widths
    }

    private fun createHeader(title: String): Paragraph {
        // Times Roman 12 with style 1, which is bold, and alignment 1, which is centred.
        val headerFont = Font(Font.FontFamily.TIMES_ROMAN, 12f, 1)
        headerFont.setColor(BaseColor(ContextCompat.getColor(context, R.color.colorPdfHeader)))
        val chunk = Paragraph(title, headerFont)
        chunk.setAlignment(1)
        return chunk
    }
    private fun createSubHeader(subHeader: String): Paragraph {
        // Same as createHeader, but at size 10 with style 0, which is normal.
        val headerFont = Font(Font.FontFamily.TIMES_ROMAN, 10f, 0)
        headerFont.setColor(BaseColor(ContextCompat.getColor(context, R.color.colorPdfSubHeader)))
        val chunk = Paragraph(subHeader, headerFont)
        chunk.setAlignment(1)
        return chunk
    }

    /**
     * Adds one padded, centred cell per header in the header background colour, which fills
     * exactly one table row.
     */
    private fun writeColumnHeaders(table: PdfPTable, headerRow: ArrayList<TitleItem>) {
        val headerFont = Font(Font.FontFamily.TIMES_ROMAN, 10f)
        for (row in headerRow) {
            val cell = PdfPCell()
            cell.setBackgroundColor(BaseColor(ContextCompat.getColor(context, R.color.colorPdfHeaderBackground)))
            cell.setPadding(5f)
            cell.setHorizontalAlignment(1)
            cell.setVerticalAlignment(1)
            cell.setPhrase(Phrase(row.title, headerFont))
            table.addCell(cell)
        }
        table.completeRow()
    }

    // Maps a view gravity to the cell's horizontal alignment: 0 left, 1 centre, 2 right
    private fun toCellAlignment(alignment: Int): Int {
        var align = 1
        when (alignment) {
            Gravity.START -> {
                align = 0
            }
            Gravity.CENTER -> {
                align = 1
            }
            Gravity.END -> {
                align = 2
            }
        }
        return align
    }

    /**
     * Cells are added in row-major order, and PdfPTable wraps them into rows by column count. Each
     * item must have at least headerRow.size entries in tableRowData, all TableCell, or writePdf
     * fails.
     */
    private fun writeDataRows(table: PdfPTable, headerRow: ArrayList<TitleItem>, dataRows: ArrayList<T>) {
        val dataTitleFont = Font(Font.FontFamily.TIMES_ROMAN, 10f, 0)
        for (row in dataRows) {
            for (i in headerRow.indices) {
                val cell = row.tableRowData[i] as TableCell
                var content = Phrase()
                if (cell.link.orEmpty().isBlank()) {
                    dataTitleFont.setColor(BaseColor(ContextCompat.getColor(context, R.color.colorBlack)))
                    content = Phrase(cell.text, content.font)
                } else {
                    dataTitleFont.setColor(BaseColor(ContextCompat.getColor(context, R.color.colorPdfHeader)))
                    val hyperlink = Chunk(cell.text)
                    hyperlink.setAnchor(cell.link.orEmpty())
                    hyperlink.setUnderline(0.1f, -2f)
                    content.setFont(dataTitleFont)
                    (content as java.util.ArrayList<com.itextpdf.text.Element>).add(hyperlink)
                }
                val cell2 = PdfPCell(content)
                cell2.setPadding(5f)
                cell2.setVerticalAlignment(1)
                // Each cell's alignment comes from its column header's gravity.
                cell2.setHorizontalAlignment(toCellAlignment(headerRow[i].gravity))
                table.addCell(cell2)
            }
        }
        table.completeRow()
    }

    /**
     * Hides progress and shares the PDF through FileProvider, using the authority packageName +
     * ".provider". The read-URI flag lets the receiving app open it. outputFile must be non-null.
     */
    private fun shareFile() {
        (context as BaseActivity).showProgress(false)
        val share = Intent(Intent.ACTION_SEND)
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", outputFile!!)
        share.type = "application/pdf"
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        share.putExtra(Intent.EXTRA_STREAM, uri)
        context.startActivity(Intent.createChooser(share, context.getString(R.string.pdf)))
    }

    private fun exportInBackground(header: String, subHeader: String, reportTag: String, alHeader: ArrayList<TitleItem>, filterItems: ArrayList<T>) {
        val activity = context as BaseActivity
        // The event is logged before the empty check, so an attempt with no rows is logged too.
        AnalyticsHelper.logSelectContent(context, "report_export_pdf", reportTag)
        if (filterItems.size > 0) {
            activity.showProgress(true)
            // The file is built off the main thread. Progress is hidden again on failure, on
            // error, or in shareFile.
            io.reactivex.Single.fromCallable(Callable {
                return@Callable createPdfFile(header, subHeader, alHeader, filterItems)
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : io.reactivex.SingleObserver<Boolean> {
                        // Shares only when writing succeeded.
                        override fun onSuccess(t: Boolean) {
                            if (t) {
                                shareFile()
                            } else {
                                activity.showProgress(false)
                            }
                        }

                        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                        }

                        override fun onError(e: Throwable) {
                            activity.showProgress(false)
                        }
                    })
        } else {
            // An empty list shows a toast and writes no file.
            activity.showToast(activity.getString(R.string.no_records_found_to_generate_report))
        }
    }

    /**
     * When filterItems is null, export returns with no message after the lite-project check.
     */
    fun export(header: String, subHeader: String, reportTag: String, alHeader: ArrayList<TitleItem>, filterItems: ArrayList<T>?) {
        if (checkFullVersion(context)) {
            if (filterItems != null) {
                exportInBackground(header, subHeader, reportTag, alHeader, filterItems)
            }
        }
    }
}
