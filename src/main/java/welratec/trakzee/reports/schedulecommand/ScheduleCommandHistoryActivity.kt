/*
 * Shows the run history of one scheduled command in a sortable, searchable table limited to a date
 * range. onCreate reads the command id, resets fromCalendar to the start of its day, builds the
 * empty adapter, and wires the date-filter button, header sorting and the first load. The
 * date-filter button opens ReportDateDialogFilter, and its result replaces fromCalendar,
 * toCalendar and dateRangePosition before the title and table are refreshed. loadHistory fetches
 * rows on an io thread and adds them on the main thread, and the search field filters the rows
 * already loaded.
 */
package welratec.trakzee.reports.schedulecommand

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SearchView
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.overview.FixTableLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.network.ApiResponse
import app.base.BasePresenter
import app.adapter.ScheduleCommandHistoryAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.ScheduleCommandHistoryItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.filter.datefilter.ReportDateDialogFilter
import java.util.Calendar

class ScheduleCommandHistoryActivity : BaseActivity() {
    /**
     * Sent to the history query, and stays 0 when the intent has no scheduleCommandId extra.
     */
    private var scheduleCommandId: Int = 0
    /**
     * Index into R.array.date_range_array, sent to the date dialog and replaced by its result.
     */
    private var dateRangePosition: Int = 1
    private lateinit var adapter: ScheduleCommandHistoryAdapter
    private lateinit var searchView: SearchView

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1015 must match the request code used when starting ReportDateDialogFilter in onCreate.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            // Missing extras fall back to the current time for either bound and to position 1.
            fromCalendar.timeInMillis = data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            dateRangePosition = data.getIntExtra("datePosition", 1)
            // Rebuilding the menu runs onCreateOptionsMenu again, which creates a new SearchView
            // and listener.
            invalidateOptionsMenu()
            updateDateFilterTitle()
            loadHistory()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_report_detail)
        initToolbar()
        enableHomeButton()
        // Only hour, minute and second are zeroed, so milliseconds remain: 14:35:20.123 becomes
        // 00:00:00.123.
        fromCalendar[Calendar.HOUR_OF_DAY] = 0
        fromCalendar[Calendar.MINUTE] = 0
        fromCalendar[Calendar.SECOND] = 0
        if (intent != null) {
            scheduleCommandId = intent.getIntExtra("scheduleCommandId", 0)
        }
        setActionBarTitle(getString(R.string.history))
        updateDateFilterTitle()
        adapter =
            ScheduleCommandHistoryAdapter(
                findViewById<FixTableLayout>(R.id.fixTableLayout),
                ScheduleCommandHistoryItem.getTitleItems(this@ScheduleCommandHistoryActivity),
                ArrayList(),
                getString(R.string.`object`)
            )
        findViewById<AppCompatImageButton>(R.id.btnDateFilter).setOnClickListener {
            startActivityForResult(
                Intent(
                    this@ScheduleCommandHistoryActivity,
                    ReportDateDialogFilter::class.java
                )
                    .putExtra("from", fromCalendar.time.time)
                    .putExtra("to", toCalendar.time.time)
                    .putExtra("datePosition", dateRangePosition), 1015
            )
        }
        adapter.addFilters(ItemListenerStub())
        // Header clicks pass the column index to ColumnComparator, so only columns 0 to 2 change
        // the order.
        adapter.setHeaderCallback { column, _, _ ->
            adapter.sortByColumn(column, ColumnComparator(column))
        }
        loadHistory()
    }

    private fun loadHistory() {
        // Rows from the previous range are removed before the new request starts.
        adapter.clearData()
        hideProgress()
        // Both bounds are sent as yyyy-MM-dd HH:mm:ss text, so sub-second parts of the calendars
        // are dropped.
        vtsService.getScheduleHistoryData(
            userPrefs.getUserId(),
            scheduleCommandId,
            DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", fromCalendar.time),
            DateRangeHelper.formatDate("yyyy-MM-dd HH:mm:ss", toCalendar.time)
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<ArrayList<ScheduleCommandHistoryItem>>>(
                this
            ) {
                override fun onSuccess(data: ApiResponse<ArrayList<ScheduleCommandHistoryItem>>) {
                    hideLoading()
                    try {
                        // The stored search text is reset as each new result set arrives, and null
                        // data adds no rows.
                        userPrefs.setSearchText("")
                        data.data?.run {
                            adapter.addData(this)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun updateDateFilterTitle() {
        val isPlusOne = dateRangePosition == 0
        // Both bounds use dd-MM-yyyy, two spaces and a time pattern chosen by the 24-hour setting,
        // joined as [from - to].
        val simpleDateString = "[" +
            DateRangeHelper.formatMillis(
                "dd-MM-yyyy" + "  " + AppHelper.getTimePattern(
                    AppHelper.is24HourFormat()
                ),
                fromCalendar.timeInMillis
            ) + " - " +
            DateRangeHelper.formatMillis(
                "dd-MM-yyyy" + "  " + AppHelper.getTimePattern(
                    AppHelper.is24HourFormat()
                ),
                toCalendar.timeInMillis
            ) + "]"
        val date = resources.getStringArray(R.array.date_range_array)[dateRangePosition]
        // Position 0 shows the explicit from/to range, other positions their preset label
        findViewById<CustomTextView>(R.id.tvDateFilterTitle).text = if (isPlusOne) simpleDateString else date
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchItem: MenuItem = menu.findItem(R.id.menu_search)
        searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(SearchQueryListener())
        // The safe call skips the background removal if the search plate view is not found.
        searchView.findViewById<View>(androidx.appcompat.R.id.search_plate)?.background = null
        return true
    }

    /**
     * Filters the loaded rows on every keystroke and again on submit. Returning true marks each
     * event as handled.
     */
    private inner class SearchQueryListener : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(query: String): Boolean {
            adapter.filter.filter(query)
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            adapter.filter.filter(query)
            // Submit also drops focus from the search field.
            searchView.clearFocus()
            return true
        }
    }
}
