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
import g.d.b.e_2
import g.d.b.h0
import g.d.b.h_2
import g.d.b.i0
import g.d.b.j0
import g.d.b.k_2
import g.d.b.p_2
import g.d.b.z0.l2
import g.d.b.z0.p2
import g.d.b.z0.t3
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Callable
import welratec.trakzee.extra.AnalyticsHelper
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.widget.BaseActivity

/**
 * Writes a report to a PDF file and shares it; outputFile is per-export state, so one export at a
 * time per instance.
 */
class PdfExporter<T : TableRowProvider>(private val context: Context) {

    private var outputFile: File? = null

    private fun writePdf(
            title: String,
            subHeader: String,
            alHeader: ArrayList<TitleItem>,
            items: ArrayList<T>
    ): Boolean {
        // Exceptions are swallowed and only turn the result false.
        var allOK = true
        // Created before the try so the finally block can always close it.
        val document = k_2(h0.a.L())
        try {
            val writer = t3.h0(document, FileOutputStream(outputFile))
            val event = PageEventListener()
            writer.K0(event)
            // Content can be added only after the document is opened.
            document.b()
            document.a(createHeader(title))
            document.a(createSubHeader(subHeader))
            // A blank paragraph leaves a gap between the headings and the table.
            document.a(i0(" "))
            val table = p2(alHeader.size)
            table.B0(toColumnWidths(alHeader))
            // Table spans the full page width.
            table.A0(100f)
            writeColumnHeaders(table, alHeader)
            writeDataRows(table, alHeader, items)
            document.a(table)

        } catch (e: Exception) {
            allOK = false
            e.printStackTrace()
        } finally {
            document.close()
        }
        return allOK
    }

    /**
     * Same naming as the Excel export: header and current time with underscores, in the pdf
     * folder.
     */
    private fun createPdfFile(header: String, subHeader: String, alHeader: ArrayList<TitleItem>, items: ArrayList<T>): Boolean {
        val currentTime = DateRangeHelper.formatDateTimeFull(AppHelper.getCurrentCalendar())
        val reportTitle = "$header $currentTime".replace(" ", "_")
        val exportDir = File(context.getExternalFilesDir(".trakzee")?.path
                + File.separator + context.getString(R.string.pdf))
        var allOK = true
        // Returns false without writing if the directory cannot be created.
        if (exportDir.exists().not()) {
            allOK = allOK && exportDir.mkdirs()
        }
        return allOK && run {
            val path = exportDir.absolutePath + "/$reportTitle" + ".pdf"
            outputFile = File(path)
            writePdf(header, subHeader, alHeader, items)
        }
    }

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
     * Widths are relative: 200, 160, 120, 80 give 2, 1.6, 1.2, 0.8; any other header width is left
     * at 0.
     */
    private fun toColumnWidths(headerRow: ArrayList<TitleItem>): FloatArray {
        val widths = FloatArray(headerRow.size)
        for (i in widths.indices) {
            val width = headerRow[i].width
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

    private fun createHeader(title: String): i0 {
        val headerFont = p_2(p_2.b.TIMES_ROMAN, 12f, 1)
        headerFont.o(e_2(ContextCompat.getColor(context, R.color.colorPdfHeader)))
        val chunk = i0(title, headerFont)
        chunk.A0(1)
        return chunk
    }
    private fun createSubHeader(subHeader: String): i0 {
        val headerFont = p_2(p_2.b.TIMES_ROMAN, 10f, 0)
        headerFont.o(e_2(ContextCompat.getColor(context, R.color.colorPdfSubHeader)))
        val chunk = i0(subHeader, headerFont)
        chunk.A0(1)
        return chunk
    }

    private fun writeColumnHeaders(table: p2, headerRow: ArrayList<TitleItem>) {
        // One font is shared by all header cells.
        val headerFont = p_2(p_2.b.TIMES_ROMAN, 10f)
        for (row in headerRow) {
            val cell = l2()
            cell.N(e_2(ContextCompat.getColor(context, R.color.colorPdfHeaderBackground)))
            cell.H0(5f)
            cell.F0(1)
            cell.P0(1)
            cell.M0(j0(row.title, headerFont))
            table.a(cell)
        }
        // Marks the header row as complete before data rows are added.
        table.k()
    }

    // Maps a view gravity to the cell's horizontal alignment: 0 left, 1 centre, 2 right
    private fun toCellAlignment(alignment: Int): Int {
        // Unknown gravities are centred here, unlike the Excel export.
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

    private fun writeDataRows(table: p2, headerRow: ArrayList<TitleItem>, dataRows: ArrayList<T>) {
        val dataTitleFont = p_2(p_2.b.TIMES_ROMAN, 10f, 0)
        // Each row must hold at least as many cells as there are headers.
        for (row in dataRows) {
            for (i in headerRow.indices) {
                val cell = row.tableRowData[i] as TableCell
                var content = j0()
                if (cell.url.isBlank()) {
                    // The shared font is recoloured per cell, so the colour set last applies to
                    // the next cell that uses it.
                    dataTitleFont.o(e_2(ContextCompat.getColor(context, R.color.colorBlack)))
                    content = j0(cell.value, content.f0())
                } else {
                    dataTitleFont.o(e_2(ContextCompat.getColor(context, R.color.colorPdfHeader)))
                    val hyperlink = h_2(cell.value)
                    // Link target is the url; the text shown is the cell value.
                    hyperlink.l(cell.url)
                    hyperlink.v(0.1f, -2f)
                    content.m0(dataTitleFont)
                    content.add(hyperlink)
                }
                val cell2 = l2(content)
                cell2.H0(5f)
                cell2.P0(1)
                cell2.F0(toCellAlignment(headerRow[i].alignment))
                table.a(cell2)
            }
        }
        table.k()
    }

    private fun shareFile() {
        (context as BaseActivity).showProgress(false)
        val share = Intent(Intent.ACTION_SEND)
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", outputFile!!)
        share.type = "application/pdf"
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        share.putExtra(Intent.EXTRA_STREAM, uri)
        context.startActivity(Intent.createChooser(share, context.getString(R.string.pdf)))
    }

    /**
     * Analytics is logged even when there are no rows.
     */
    private fun exportInBackground(header: String, subHeader: String, reportTag: String, alHeader: ArrayList<TitleItem>, filterItems: ArrayList<T>) {
        val activity = context as BaseActivity
        AnalyticsHelper.logSelectContent(context, "report_export_pdf", reportTag)
        if (filterItems.size > 0) {
            activity.showProgress(true)
            io.reactivex.Single.fromCallable(Callable {
                return@Callable createPdfFile(header, subHeader, alHeader, filterItems)
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : io.reactivex.SingleObserver<Boolean> {
                        // Shares regardless of whether writing succeeded.
                        override fun onSuccess(t: Boolean) {
                            shareFile()
                        }

                        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                        }

                        override fun onError(e: Throwable) {
                            activity.showProgress(false)
                        }
                    })
        } else {
            activity.showToast(activity.getString(R.string.no_records_found_to_generate_report))
        }
    }

    /**
     * Null items skip the export silently; the lite project gets a dialog instead.
     */
    fun export(header: String, subHeader: String, reportTag: String, alHeader: ArrayList<TitleItem>, filterItems: ArrayList<T>?) {
        if (checkFullVersion(context)) {
            if (filterItems != null) {
                exportInBackground(header, subHeader, reportTag, alHeader, filterItems)
            }
        }
    }
}
