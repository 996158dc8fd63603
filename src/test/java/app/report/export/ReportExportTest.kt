/*
 * Runs the Excel and PDF exporters over one AC-summary row and reads back what they wrote. Each
 * test goes through export(). It sets the project in the preferences, builds the column titles
 * from one header, writes the file and returns the folder the file went to. The tests then open
 * the single file in that folder with jxl or iText. Exports run on the trampoline scheduler, so
 * the file is in place when export() returns.
 */
package app.report.export

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import com.prosoftek.prosoftektrackingpro.R
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import jxl.Workbook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welratec.trakzee.AppRun
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.models.AcSummaryItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.schedule.AddScheduleActivity

/** A report's rows exported as Excel and PDF, and the lite version (project 48) blocked. */
@RunWith(RobolectricTestRunner::class)
class ReportExportTest {
    @get:Rule
    val run = AppRun()

    private val activity by lazy { Robolectric.buildActivity(AddScheduleActivity::class.java).setup().get() }

    @Before
    fun runExportsInline() {
        // Trampoline runs the exporter's io and main-thread work on the calling thread, so the
        // file is written and the share intent started before export() returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // FileProvider keeps the roots of the first test's files folder in a static: each test has its own
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
    }

    @After
    fun resetSchedulers() {
        // Restores the default schedulers so the trampoline handlers don't carry over into other
        // tests.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun export(projectId: Int, pdf: Boolean): File {
        AppPreferences.getInstance(activity).selectedProjectId = projectId
        // With this one header, ac_on_distance, the sheet's first data row holds the vehicle
        // number in column 0 and onDistance in column 1.
        val headers = Gson().fromJson("[{\"name\":\"ac_on_distance\"}]", Array<Header>::class.java).toList()
        val titles = AcSummaryItem.getTitleItems(activity, headers)
        val rows = arrayListOf(AcSummaryItem().apply { vehicleNo = "GJ01AB1234"; onDistance = "12.5" })
        if (pdf) PdfExporter<AcSummaryItem>(activity).export("AC Summary", "Duration", "ac_summary", titles, rows)
        else ExcelExporter<AcSummaryItem>(activity).export("AC Summary", "Duration", "ac_summary", titles, rows)
        // The folder is named by the pdf or excel string resource, so each kind of export lands in
        // its own folder, which listFiles() then reads.
        return File(activity.getExternalFilesDir(".trakzee"), activity.getString(if (pdf) R.string.pdf else R.string.excel))
    }

    @Test
    fun excelHoldsTitleThenRows() {
        // single() fails if the export wrote no file or more than one.
        val sheet = Workbook.getWorkbook(export(7, pdf = false).listFiles()!!.single()).getSheet(0)
        // Rows 0-2 are the title, the period and the column captions.
        assertEquals("AC Summary", sheet.getCell(0, 0).contents)
        assertEquals("GJ01AB1234", sheet.getCell(0, 3).contents)
        assertEquals("12.5", sheet.getCell(1, 3).contents)
        // the file is offered to other apps through the app's FileProvider
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The started activity carries the share intent in EXTRA_INTENT; the authority of its
        // stream URI must be the package name plus .provider.
        assertEquals(activity.packageName + ".provider", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    @Test
    fun pdfHoldsTheRows() {
        // Only page 1 is read; both cell values must appear in its text.
        val text = PdfTextExtractor.getTextFromPage(PdfReader(export(7, pdf = true).listFiles()!!.single().path), 1)
        assertTrue(text.contains("GJ01AB1234") && text.contains("12.5"))
    }

    @Test
    fun liteVersionWritesNoFile() {
        // For project 48 the folder may not exist at all, in which case listFiles() returns null;
        // isNullOrEmpty accepts both that and an empty folder.
        assertTrue(export(48, pdf = false).listFiles().isNullOrEmpty())
    }
}
