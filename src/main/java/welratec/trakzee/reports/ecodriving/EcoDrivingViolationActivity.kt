/*
 * Lists the violations of one driver in a sortable table that can be exported. The rows come from
 * the summary passed in the intent and are not loaded. init reads the summary and date range,
 * builds the TableAdapter over the layout's FixTableLayout and wires header taps to
 * ViolationComparator. The rows are added to the table 200 ms after init. The export menu writes
 * the rows returned by adapter.getData() to Excel or PDF, headed by a line with the driver and the
 * date range.
 */
package welratec.trakzee.reports.ecodriving

import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import app.ViewIds
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.EcoDrivingSummaryItem
import welratec.trakzee.widget.BaseActivity

class EcoDrivingViolationActivity : BaseActivity() {
    private lateinit var adapter: TableAdapter<EcoDrivingSummaryItem.EcoDrivingSummary.Violations>
    private var viewCache: HashMap<Int, View?>? = null
    private lateinit var ecoDrivingSummary: EcoDrivingSummaryItem.EcoDrivingSummary
    /**
     * Starts empty and is replaced with the summary's list in init; the empty list remains only
     * when there is no intent.
     */
    private var violations = arrayListOf<EcoDrivingSummaryItem.EcoDrivingSummary.Violations>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_report_detail_with_toolbar)
        init()
    }

    private fun init() {
        initToolbar()
        enableHomeButton()

        if (intent != null) {
            // The extra is required: a missing one makes the cast throw. ecoDrivingSummary is
            // lateinit and is read again when exporting.
            ecoDrivingSummary =
                intent.getSerializableExtra("ecoDrivingSummary") as EcoDrivingSummaryItem.EcoDrivingSummary
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            violations = ecoDrivingSummary.violations
        }

        setActionBarTitle(getString(R.string.violations))

        adapter = TableAdapter(
            this.findCachedView(ViewIds.fixTableLayout) as FixTableLayout,
            EcoDrivingSummaryItem.EcoDrivingSummary.Violations.getTitleItems(this), arrayListOf(),
            getString(R.string.violation)
        )

        // The tapped column index is passed to ViolationComparator, which maps columns 0 to 3 to
        // name, count, total penalty and average penalty.
        adapter.setHeaderCallback { position, _, _ ->
            adapter.sortByColumn(position, ViolationComparator(position))
        }

        // Handler() binds to the current thread's looper, here the main thread, so the rows are
        // added on that thread 200 ms after init rather than during onCreate.
        Handler().postDelayed({
            adapter.addData(violations)
        }, 200)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_export, menu)
        menu?.let {
            updateDownloadMenuVisibility(it)
        }
        // Returning true makes the menu shown; updateDownloadMenuVisibility decides which export
        // items are visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Built for every selected item, including ones that export nothing. Dates use the
        // dd-MM-yyyy pattern: two-digit day and month, then a four-digit year.
        val filterInfo =
            "${ecoDrivingSummary.driverName} - ${getString(R.string.from)} ${
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy",
                    fromCalendar.time
                )
            } ${getString(R.string.to)} ${
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy",
                    toCalendar.time
                )
            }"

        when (item.itemId) {
            R.id.menu_excel -> {
                ExcelExporter<EcoDrivingSummaryItem.EcoDrivingSummary.Violations>(this).export(
                    getString(R.string.violation), filterInfo,
                    "driver_violation",
                    EcoDrivingSummaryItem.EcoDrivingSummary.Violations.getTitleItems(this),
                    adapter.getData()
                )
            }

            R.id.menu_pdf -> {
                PdfExporter<EcoDrivingSummaryItem.EcoDrivingSummary.Violations>(this).export(
                    getString(R.string.violation), filterInfo,
                    "driver_violation",
                    EcoDrivingSummaryItem.EcoDrivingSummary.Violations.getTitleItems(this),
                    adapter.getData()
                )
            }
        }
        // Called after exporting too, so the base class still sees every item, such as the home
        // button.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Same caching as the detail screen: a stored null does not stop a fresh findViewById on the
     * next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    class ViolationComparator(private val m: Int) :
        Comparator<EcoDrivingSummaryItem.EcoDrivingSummary.Violations> {

        override fun compare(
            o1: EcoDrivingSummaryItem.EcoDrivingSummary.Violations,
            o2: EcoDrivingSummaryItem.EcoDrivingSummary.Violations
        ): Int {
            // Names compare without case, so "abc" and "ABC" give 0, and the numeric fields use
            // their natural order. Any other column index makes every pair compare equal.
            return when (m) {
                0 -> {
                    o1.violationName.compareTo(o2.violationName, ignoreCase = true)
                }

                1 -> {
                    o1.totalViolation.compareTo(o2.totalViolation)
                }

                2 -> {
                    o1.totalPenalty.compareTo(o2.totalPenalty)
                }

                3 -> {
                    o1.averagePenalty.compareTo(o2.averagePenalty)
                }

                else -> 0
            }
        }
    }
}
