/*
 * Shows the rent detail (invoice) rows for one rent summary entry over a date range. init reads
 * the summary item, the date range and the date position from the intent, builds the table,
 * fetches the rows and wires the date button to ReportDateDialogFilter. When that dialog returns
 * OK, onActivityResult replaces the range, relabels the header, switches the status to "Filter"
 * and fetches again. The export menu writes the current rows to PDF or Excel under a sub-header
 * built from the summary item, the branch and the range.
 */
package welratec.trakzee.vor.reports.rentsummary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatImageButton
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.base.BasePresenter
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import welratec.trakzee.extra.DateRangeHelper
import app.network.ApiResponse
import app.report.model.RentDetail
import app.report.model.RentSummaryItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import java.util.Calendar

class RentDetailActivity : BaseActivity() {

    /**
     * The adapter is nullable and is only touched through safe calls. Assignment in init precedes
     * every use.
     */
    private var adapter: TableAdapter<RentDetail>? = null
    private var rentId = 0
    /**
     * Set in init from the "rentSummaryData" extra. onOptionsItemSelected reads it to build the
     * export sub-header.
     */
    private lateinit var rentSummaryItem: RentSummaryItem
    private var rentStatusId = 0

    /**
     * Defaults to 1 and is passed back and forth with the date dialog. It also selects the label
     * text in formatDateRange.
     */
    private var datePosition = 1
    /**
     * "Open" is used for the first load. After the user picks a range in the dialog it becomes
     * "Filter".
     */
    private var statusFilter = "Open"

    private var branchName=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_report_detail)
        init()
    }

    private fun init() {
        initToolbar()
        enableHomeButton()

        // The cast to non-null RentSummaryItem throws if the extra is missing. A missing "from" or
        // "to" extra sets that calendar to the epoch (0L).
        intent?.let {
            rentSummaryItem =
                getIntent().getSerializableExtra("rentSummaryData") as RentSummaryItem
            rentId = rentSummaryItem.getRentId()
            rentStatusId = rentSummaryItem.getRentStatusId()
            branchName = rentSummaryItem.getBranchName()

            getFromCalendar().timeInMillis = it.getLongExtra("from", 0L)
            getToCalendar().timeInMillis = it.getLongExtra("to", 0L)
            datePosition = getIntent().getIntExtra("datePosition", 1)

        }

        findViewById<CustomTextView>(R.id.tvDateFilterTitle).text =
            formatDateRange(datePosition, getFromCalendar(), getToCalendar())

        setActionBarTitle(branchName)
        var colHeader = RentDetail.HEADERS.buildColumns(this)
        val viewHeader = arrayListOf<TitleItem>()
        val firstCol = getString(R.string.invoice_no)

        adapter = TableAdapter(
            findViewById<FixTableLayout>(R.id.fixTableLayout),
            colHeader,
            viewHeader,
            firstCol
        )
        // The fetch is asynchronous and its rows arrive on the main thread later, so addFilters
        // and the header callback below are in place before any data is added.
        fetchRentDetails()
        findViewById<AppCompatImageButton>(R.id.btnDateFilter).setOnClickListener {
            // Request code 1015 must match the check in onActivityResult. The current range goes
            // out as epoch milliseconds.
            startActivityForResult(
                Intent(this, ReportDateDialogFilter::class.java)
                    .putExtra("from", getFromCalendar().time.time)
                    .putExtra("to", getToCalendar().time.time)
                    .putExtra("datePosition", datePosition), 1015
            )
        }
        adapter?.addFilters(RentDetailClickListener())
        adapter?.setHeaderCallback { col, _, _ ->
            adapter?.sortByColumn(col, RentDetailColumnComparator(col))
        }
    }

    class RentDetailClickListener : TableAdapter.FilterConsumer<RentDetail>

    // Column comparator
    class RentDetailColumnComparator(val column: Int) : Comparator<RentDetail> {
        /**
         * Invoice number (0) and distance (5) use natural (numeric) ordering; the text columns
         * ignore case. Indexes follow RentDetail.HEADERS. Any other column compares as equal.
         */
        override fun compare(a1: RentDetail, a2: RentDetail): Int {
            when (column) {
                0 -> {
                    return a1.getInvoiceNo().compareTo(a2.getInvoiceNo())
                }
                1 -> {
                    // These columns are Strings compared as text, so order is lexical rather than
                    // numeric or chronological. For example, "10 min" sorts before "9 min" because
                    // '1' < '9'.
                    return a1.getRentDateTime().compareTo(a2.getRentDateTime(), true)
                }
                2 -> {
                    return a1.getRentDuration().compareTo(a2.getRentDuration(), true)
                }
                3 -> {
                    return a1.getActualDuration().compareTo(a2.getActualDuration(), true)
                }
                4 -> {
                    return a1.getReturnTime().compareTo(a2.getReturnTime(), true)
                }
                5 -> {
                    return a1.getDistance().compareTo(a2.getDistance())
                }
                6 -> {
                    return a1.getName().compareTo(a2.getName(), true)
                }
                7 -> {
                    return a1.getEmail().compareTo(a2.getEmail(), true)
                }
                else -> {
                    return 0
                }
            }
        }
    }


    /**
     * If isGpsEnabled is false, the session is cleared and nothing is fetched. Otherwise the table
     * is emptied, and the range is sent as "yyyy-MM-dd HH:mm:ss" strings together with the user's
     * time zone and the current statusFilter.
     */
    private fun fetchRentDetails() {
        if (!isGpsEnabled()) {
            clearSession()
            return
        }
        adapter?.clearData()
        val fromFormatted = DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", getFromCalendar().time)
        val toFormatted = DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", getToCalendar().time)

        hideProgress()

        vtsService.getRentDetail(
            userPrefs.getUserId(), rentId, rentStatusId, fromFormatted, toFormatted, statusFilter,
            userPrefs.getTimeZone()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<RentDetail>>(this@RentDetailActivity) {
                // A response with null data leaves the table empty, because it was cleared before
                // the request.
                override fun onSuccess(response: ApiResponse<RentDetail>) {
                    response.data?.let {
                        adapter?.addData(it.getRentDetails())
                    }

                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            // With RESULT_OK the data intent is assumed non-null, and the `!!` throws otherwise. A
            // missing "from" or "to" falls back to the current time.
            getFromCalendar().timeInMillis = data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            getToCalendar().timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)

            // This rebuilds the menu, so updateDownloadMenuVisibility is evaluated again for the
            // new range.
            invalidateOptionsMenu()
            findViewById<CustomTextView>(R.id.tvDateFilterTitle).text =
                formatDateRange(datePosition, getFromCalendar(), getToCalendar())
            statusFilter = "Filter"
            fetchRentDetails()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_export, menu)
        // The menu parameter is nullable, so visibility is updated only when a menu exists.
        menu?.let { updateDownloadMenuVisibility(it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The result takes the form "Company - Vehicle -- Status - Branch - From dd-MM-yyyy To
        // dd-MM-yyyy", with the labels taken from string resources.
        val exportTitle =
            "${rentSummaryItem.getCompanyName()} - ${
                rentSummaryItem.getVehicle()
            } -- ${
                rentSummaryItem.getRentStatus()
            } - ${branchName} - ${
                getString(R.string.from)
            } ${DateRangeHelper.formatDate("dd-MM-yyyy", getFromCalendar().time)} ${
                getString(R.string.to)
            } ${DateRangeHelper.formatDate("dd-MM-yyyy", getToCalendar().time)}"
        when (item.itemId) {
            R.id.menu_pdf -> {

                // Both exports pass adapter?.getData(), which is null only if the adapter was
                // never built.
                PdfExporter<RentDetail>(this).export(
                    header = getString(R.string.rent_detail),
                    subHeader = exportTitle,
                    reportTag = "rent_detail",
                    alHeader = RentDetail.HEADERS.buildColumns(this),
                    filterItems = adapter?.getData()
                )

            }

            R.id.menu_excel -> {
                ExcelExporter<RentDetail>(this).export(
                    header = getString(R.string.rent_detail),
                    subHeader = exportTitle,
                    reportTag = "rent_detail",
                    alHeader = RentDetail.HEADERS.buildColumns(this),
                    filterItems = adapter?.getData()
                )
            }
        }
        // Handled items still fall through to super, and its result is returned.
        return super.onOptionsItemSelected(item)
    }
}
