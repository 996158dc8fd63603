/*
 * Shows the SMS and email alert detail for one vehicle as a card list only, as a standalone
 * BaseActivity with its own ReportViewModel. onCreate hides the date filter controls and calls
 * init. init reads the summary row and range from the intent and requests the detail. It then sets
 * the title and attaches a SmsEmailDetailCard adapter whose items are replaced on each successful
 * result.
 */
package welratec.trakzee.reports.smsemail.card

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.ApiResult
import app.report.cards.SmsEmailDetailCard
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.activity_master_report_card_detail.*
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.SMSEmailSummayModel
import welratec.trakzee.reports.ReportViewModel
import welratec.trakzee.widget.BaseActivity

class SMSEmailCardDetailActivity : BaseActivity()  {

    private lateinit var adapter: SmsEmailDetailCard
    /**
     * Not read from the intent here, so the date range text is always formatted with position 1.
     */
    private var datePosition = 1
    private var objectNumber: String = ""
    /**
     * Created on first access in init, and scoped to this activity.
     */
    private val viewModel: ReportViewModel by lazy { ViewModelProvider(this).get(ReportViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_report_card_detail)
        // Both date filter controls are hidden, because the range comes fixed from the summary
        // screen.
        tvDateFilterTitle.setVisibility(View.GONE)
        btnDateFilter.setVisibility(View.GONE)
        init()
    }

    private fun init() {
        initToolbar()
        enableHomeButton()
        intent?.let {
            val summayData = intent.getSerializableExtra("travelSummaryData")
            // Reads the same extras that SMSEmailSummaryFragment.onItemClick writes for either
            // detail screen.
            summayData as SMSEmailSummayModel
            val vehicleId = summayData.vehicleId
            objectNumber = summayData.objectNumber
            // A missing "from" or "to" extra sets that calendar to 0 epoch milliseconds.
            fromCalendar.timeInMillis = it.getLongExtra("from", 0)
            toCalendar.timeInMillis = it.getLongExtra("to", 0)
            // The same request as the table detail's first load
            viewModel.loadSmsEmailDetail(vehicleId, fromCalendar, toCalendar, "Open")
        }
        tvDateFilterTitle.text = formatDateRange(datePosition, fromCalendar, toCalendar)
        // The title is the vehicle number, or "" when there was no intent.
        setActionBarTitle(objectNumber)

        adapter = SmsEmailDetailCard(this)
        rvTripList.adapter = adapter
        // Each success replaces the whole card list, and failures go to ErrorHandler; no loading
        // indicator is involved.
        viewModel.getSmsEmailDetail().observe(this) {
            when (it) {
                is ApiResult.Success -> adapter.replaceItems(it.data)
                is ApiResult.Failure -> ErrorHandler.handle(it, this)
            }
        }

        setupEmptyState()
    }

    private fun setupEmptyState() {

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_export, menu)
        // updateDownloadMenuVisibility decides which export items are shown.
        menu?.let { updateDownloadMenuVisibility(it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Builds the vehicle number, the localized "from" text, the start date as dd-MM-yyyy, the
        // "to" text and the end date, separated by spaces.
        val reportTitle = "$objectNumber " +
                "${getString(R.string.from)} " +
                "${DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time)} " +
                "${getString(R.string.to)} " +
                DateRangeHelper.formatDate("dd-MM-yyyy", toCalendar.time)
        // Every item falls through to the else branch and is handled by the superclass.
        when (item.itemId) {

            else -> return super.onOptionsItemSelected(item)
        }
    }

}
