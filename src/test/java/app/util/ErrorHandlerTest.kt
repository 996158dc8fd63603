/*
 * Opens the ADAS detail screen twice, once for each of two server answers to the
 * report-customisation call, and checks the toast each answer gives.
 */
package app.util

import android.content.Intent
import com.prosoftek.prosoftektrackingpro.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import welratec.trakzee.AppRun
import welratec.trakzee.models.ADASSummaryModel
import welratec.trakzee.reports.adas.ADASDetailActivity

/** A report's failed answer reaches the user through ErrorHandler. */
@RunWith(RobolectricTestRunner::class)
class ErrorHandlerTest {
    @get:Rule
    val run = AppRun()

    private fun openAdasDetail(): ADASDetailActivity {
        val intent = Intent(run.app, ADASDetailActivity::class.java)
            .putExtra("adasSummaryData", ADASSummaryModel.AdasEventSummary())
        return run.launch(ADASDetailActivity::class.java, intent)
    }

    /** The server's own message is shown; an answer that can't be read gives the generic text. */
    @Test
    fun reportFailureShowsTheServersMessageElseTheGenericText() {
        run.connect()
        run.answer("getReportCustomization2", """{"RESULT":"FAIL","MSG":"No columns for this report"}""")
        openAdasDetail()
        run.waitFor("the server's message") { run.toast() == "No columns for this report" }

        // The answer is replaced before the second launch, so the new screen gets the body that
        // cannot be parsed.
        run.answer("getReportCustomization2", "{not json")
        val detail = openAdasDetail()
        // The expected text is read from the app's resources, so the check holds in any locale.
        val generic = detail.getString(R.string.oops_something_wrong_server)
        run.waitFor("the generic text") { run.toast() == generic }
    }
}
