/*
 * Exports report rows to an .xls sheet with JExcelApi, then opens a share chooser for the file.
 * export checks the lite-project gate and a non-null list, and exportInBackground shows progress
 * and runs createExcelFile on the RxJava io scheduler. createExcelFile picks the path, stores it
 * in outputFile and calls writeWorkbook. The result comes back on the main thread, where shareFile
 * reads the same outputFile. The writer methods share rowIndex and must run in the order title,
 * sub-header, column headers, data rows. The context must be a BaseActivity, since progress,
 * toasts and sharing cast to it.
 */
package app.report.export

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import androidx.core.content.FileProvider
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import java.util.concurrent.Callable
import jxl.Workbook
import jxl.WorkbookSettings
import jxl.format.Colour
import jxl.format.VerticalAlignment
import jxl.write.WritableCellFormat
import jxl.write.WritableFont
import welratec.trakzee.extra.AnalyticsHelper
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.widget.BaseActivity

class ExcelExporter<T : TableRowProvider>(private val context: Context) {

    /**
     * Next sheet row to write. Each writer fills this row and then advances it, and writeWorkbook
     * resets it to 0 for every workbook.
     */
    private var rowIndex = 0
    /**
     * Set by createExcelFile and read later by writeWorkbook and shareFile. The instance therefore
     * holds one export path at a time.
     */
    private var outputFile: File? = null

    /**
     * Returns false if any step throws, after printing the stack trace. That includes a row that
     * is too short or a malformed link. outputFile must already be set.
     */
    private fun writeWorkbook(
            title: String,
            subHeader: String,
            alHeader: ArrayList<TitleItem>,
            items: ArrayList<T>
    ): Boolean {
        var allOK = true
        rowIndex = 0
        try {
            val settings = WorkbookSettings()
            settings.setLocale(Locale("en", "EN"))
            val workbook = Workbook.createWorkbook(outputFile!!, settings)
            // Spaces in the sheet name become underscores. rowIndex is 0 here, so the sheet is the
            // first in the workbook.
            val sheet = workbook.createSheet(title.replace(" ", "_"), rowIndex)
            val settings2 = sheet.settings
            settings2.defaultRowHeight = 400
            Log.d("Height", "255")
            writeTitle(sheet, title, alHeader.size)
            // The sub-header row is skipped only for an empty string, so a whitespace-only
            // sub-header still takes a merged row.
            if (!("".equals(subHeader, true))) {
                writeSubHeader(sheet, subHeader, alHeader.size)
            }
            writeColumnHeaders(sheet, alHeader)
            writeDataRows(sheet, alHeader, items)
            // Widths are set after the data, one per header column. For example, a header width of
            // 120 gives 4800 units.
            for (i in alHeader.indices) {
                val cv = sheet.getColumnView(i)
                val colWidth = toColumnWidth(alHeader[i].width.toInt())
                cv.size = colWidth
                sheet.setColumnView(i, cv)
            }
            // write must come before close, because the workbook content is written out only by
            // write.
            workbook.write()
            workbook.close()
        } catch (e: Exception) {
            allOK = false
            e.printStackTrace()
        }
        return allOK
    }

    private fun createExcelFile(header: String, subHeader: String, alHeader: ArrayList<TitleItem>, items: ArrayList<T>): Boolean {
        val currentTime = DateRangeHelper.formatDateTimeFull(AppHelper.getCurrentCalendar())
        // For example, header "Trip Report" gives a name that starts with "Trip_Report_", followed
        // by the timestamp with its spaces also turned into underscores.
        val reportTitle = "$header $currentTime".replace(" ", "_")
        val exportDir = File(context.getExternalFilesDir(".trakzee")?.path
                + File.separator + context.getString(R.string.excel))
        var allOK = true
        if (exportDir.exists().not()) {
            // If mkdirs fails, the export returns false and no file is written.
            allOK = allOK && exportDir.mkdirs()
        }
        // The && short-circuits, so the path is set and writeWorkbook runs only when the directory
        // exists or was created.
        return allOK && run {
            val path = exportDir.absolutePath + "/$reportTitle" + ".xls"
            outputFile = File(path)
            writeWorkbook(header, subHeader, alHeader, items)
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
     * Multiplies a factor by 4000. For example, 200 gives 2 × 4000 = 8000, 160 gives 6400, and 80
     * gives 3200.
     */
    private fun toColumnWidth(width: Int): Int {
        val widthFactor: Float
        when (width) {
            200 -> {
                widthFactor = 2F
            }
            160 -> {
                widthFactor = 1.6F
            }
            120 -> {
                widthFactor = 1.2F
            }
            80 -> {
                widthFactor = 0.8F
            }
            else -> widthFactor = 200F
        }
        return (4000 * widthFactor).toInt()
    }

    /**
     * Only exact matches for START, CENTER and END change the result. Any other gravity, including
     * Gravity.LEFT or combined flags, stays LEFT.
     */
    private fun toCellAlignment(alignment: Int): jxl.format.Alignment {
        var align = jxl.format.Alignment.LEFT
        when (alignment) {
            Gravity.START -> {
                align = jxl.format.Alignment.LEFT
            }
            Gravity.CENTER -> {
                align = jxl.format.Alignment.CENTRE
            }
            Gravity.END -> {
                align = jxl.format.Alignment.RIGHT
            }
        }
        return align
    }

    /**
     * Hides progress and shares the file through FileProvider, using the authority packageName +
     * ".provider". The read-URI flag lets the app the user picks open the file. outputFile must be
     * non-null.
     */
    private fun shareFile() {
        (context as BaseActivity).showProgress(false)
        val share = Intent(Intent.ACTION_SEND)
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", outputFile!!)
        share.type = "application/vnd.ms-excel"
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        share.putExtra(Intent.EXTRA_STREAM, uri)
        context.startActivity(Intent.createChooser(share, context.getString(R.string.excel)))
    }

    /**
     * Writes one bold grey-background bordered row with one cell per header, and advances rowIndex
     * once after all columns.
     */
    @Throws(jxl.write.WriteException::class)
    private fun writeColumnHeaders(sheet: jxl.write.WritableSheet, headerRow: ArrayList<TitleItem>) {
        for (i in headerRow.indices) {
            val headerFont = WritableFont(WritableFont.ARIAL, 10)
            headerFont.setBoldStyle(WritableFont.BOLD)
            val headerCellFormat = WritableCellFormat()
            headerCellFormat.setAlignment(jxl.format.Alignment.CENTRE)
            headerCellFormat.setBackground(Colour.GREY_25_PERCENT)
            headerCellFormat.setFont(headerFont)
            headerCellFormat.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN)
            val cv = sheet.getWritableCell(i, rowIndex)
            headerCellFormat.setVerticalAlignment(VerticalAlignment.CENTRE)
            cv.setCellFormat(headerCellFormat)
            val labelHeader = jxl.write.Label(i, rowIndex, headerRow[i].title, headerCellFormat)
            sheet.addCell(labelHeader)
        }
        rowIndex++
    }

    /**
     * For each data row, it reads tableRowData[j] for every header column j. Each row must have at
     * least as many entries as there are headers, and each must be a TableCell, or writeWorkbook
     * fails.
     */
    @Throws(MalformedURLException::class, jxl.write.WriteException::class)
    private fun writeDataRows(sheet: jxl.write.WritableSheet, headerRow: ArrayList<TitleItem>, dataRows: ArrayList<T>) {
        for (i in dataRows.indices) {
            for (j in headerRow.indices) {
                val cell = dataRows[i].tableRowData[j] as TableCell
                val cellFormat = WritableCellFormat()
                cellFormat.setWrap(true)
                cellFormat.setAlignment(toCellAlignment(headerRow[j].gravity))
                // A null or blank link gives a plain wrapped label.
                if (cell.link.orEmpty().isBlank()) {
                    val dataTitles = jxl.write.Label(j, rowIndex, cell.text, cellFormat)
                    sheet.addCell(dataTitles)
                } else {
                    // The link covers only cell (j, rowIndex), and its description is the cell
                    // text. A link that URL cannot parse throws and stops the whole workbook.
                    val hyperlink = jxl.write.WritableHyperlink(j, rowIndex, j, rowIndex, URL(cell.link.orEmpty()), jxl.write.Label(j, rowIndex, cell.text, cellFormat).string)
                    sheet.addHyperlink(hyperlink)
                }
            }
            rowIndex++
        }
    }

    /**
     * The sub-header is merged across columns 0 to width − 1. For example, with 5 headers it spans
     * columns 0–4 of the current row.
     */
    @Throws(jxl.write.WriteException::class)
    private fun writeSubHeader(sheet: jxl.write.WritableSheet, subHeader: String, width: Int) {
        val headerFont = WritableFont(WritableFont.ARIAL, 10)
        headerFont.setColour(Colour.GREY_80_PERCENT)
        headerFont.setBoldStyle(WritableFont.BOLD)
        val headerCellFormat = WritableCellFormat()
        headerCellFormat.setAlignment(jxl.format.Alignment.CENTRE)
        headerCellFormat.setFont(headerFont)
        headerCellFormat.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN)
        headerCellFormat.setVerticalAlignment(VerticalAlignment.CENTRE)
        val labelHeader = jxl.write.Label(0, rowIndex, subHeader, headerCellFormat)
        sheet.addCell(labelHeader)
        sheet.mergeCells(0, rowIndex, width - 1, rowIndex)
        rowIndex++
    }

    /**
     * Same layout as the sub-header, but in larger black bold Arial, and always written as row 0.
     */
    @Throws(jxl.write.WriteException::class)
    private fun writeTitle(sheet: jxl.write.WritableSheet, title: String, width: Int) {
        val headerFont = WritableFont(WritableFont.ARIAL, 11)
        headerFont.setColour(Colour.BLACK)
        headerFont.setBoldStyle(WritableFont.BOLD)
        val headerCellFormat = WritableCellFormat()
        headerCellFormat.setAlignment(jxl.format.Alignment.CENTRE)
        headerCellFormat.setFont(headerFont)
        headerCellFormat.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN)
        headerCellFormat.setVerticalAlignment(VerticalAlignment.CENTRE)
        val labelHeader = jxl.write.Label(0, rowIndex, title, headerCellFormat)
        sheet.addCell(labelHeader)
        sheet.mergeCells(0, rowIndex, width - 1, rowIndex)
        rowIndex++
    }

    private fun exportInBackground(header: String, subHeader: String, reportTag: String, alHeader: ArrayList<TitleItem>, filterItems: ArrayList<T>) {
        val activity = context as BaseActivity
        // The analytics event is logged before the empty check, so an attempt with no rows is
        // logged too.
        AnalyticsHelper.logSelectContent(context, "report_export_xls", reportTag)
        if (filterItems.size > 0) {
            activity.showProgress(true)
            // The file is built off the main thread. Progress is hidden again on failure, on
            // error, or in shareFile.
            io.reactivex.Single.fromCallable(Callable {
                return@Callable createExcelFile(header, subHeader, alHeader, filterItems)
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : io.reactivex.SingleObserver<Boolean> {
                        override fun onSuccess(t: Boolean) {
                            // Shares only when writing succeeded; otherwise just hides progress.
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
            if (checkFullVersion(context) && (filterItems != null)) {
                exportInBackground(header, subHeader, reportTag, alHeader, filterItems)
            }
        }
    }
}
