/*
 * Lists today's alerts for one category in a fixed table that supports column sorting and a search
 * box. onCreate reads the title and category id from the intent and only then calls init, because
 * loadAlerts reads categoryId. init builds the table adapter with no rows, starts the request, and
 * then adds the filter and the sort on header click. The response is observed on the main thread,
 * sorted newest first by millis and added to the adapter. When isGpsEnabled() is false, the
 * session is cleared instead of loading.
 */
package welratec.trakzee.main

import android.os.Bundle
import android.view.Menu
import android.widget.TextView
import app.adapter.TodayAlertTableAdapter
import app.base.BasePresenter
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.Function3
import app.ViewIds
import welratec.trakzee.models.TodayAlertItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.MySearchView

class AlertTodayActivity : BaseActivity() {

    private lateinit var adapter: TodayAlertTableAdapter

    lateinit var alertList: ArrayList<TodayAlertItem.AlertData>
    /**
     * Zero when the intent carries no alertCategoryId; the value is sent unchanged, together with
     * the user id, in the alert request.
     */
    private var categoryId = 0

    private fun init() {
        alertList = ArrayList()
        val table = findViewById<FixTableLayout>(ViewIds.fixTableLayout)
        adapter = TodayAlertTableAdapter(
            table, TodayAlertItem.AlertData.getTitleItems(this),
            ArrayList(), getString(R.string.master_object)
        )
        loadAlerts()
        adapter.addFilters(AlertItemListener())
        adapter.setHeaderCallback(object : Function3<Int, String, TextView, Unit> {
            override fun invoke(index: Int, sort: String, view: TextView) {
                // Only the column index is used; the sort string and the header view are ignored.
                // Each click sorts through a new ColumnComparator for that column.
                adapter.sortByColumn(index, ColumnComparator(index))
            }
        })
    }

    private fun loadAlerts() {
        if (isGpsEnabled()) {
            hideProgress()
                // Empties the table before the request, so a failed or empty response leaves none
                // of the earlier rows.
                adapter.clearData()
            vtsService.getTodayAlerts(userPrefs.getUserId(),categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<TodayAlertItem>>(this) {
                    override fun onSuccess(response: ApiResponse<TodayAlertItem>) {
                        try {
                            alertList = ArrayList()
                            response.data?.let {
                                alertList.addAll(it.alertData)
                            }
                            // Sorting ascending by millis and then reversing gives newest first:
                            // millis 100, 300, 200 become 100, 200, 300 and then 300, 200, 100.
                            alertList.sortWith(MillisComparator())
                            alertList.reverse()
                            adapter.addData(alertList)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } else clearSession()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alert_today)
        initToolbar()
        enableHomeButton()

        if (intent.extras != null) {
            val toolbar = findViewById<CustomToolbar>(ViewIds.toolbar)
            setActionBarTitle(intent.getStringExtra("alert_type"))
            toolbar.subtitle = getString(R.string.alert)
            categoryId = intent.getIntExtra("alertCategoryId",0)
        }
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_vor_search, menu)
        val search = menu?.findItem(R.id.menu_search)
        // Relies on init() having created the adapter during onCreate; the !! throws if the
        // inflated menu has no menu_search item.
        val searchView = search!!.actionView as MySearchView
        searchView.setAdapter(adapter)
        return super.onCreateOptionsMenu(menu)
    }

    private class AlertItemListener :
        TableAdapter.FilterConsumer<TodayAlertItem.AlertData>

    private class MillisComparator : Comparator<TodayAlertItem.AlertData> {
        override fun compare(
            leftVehicle: TodayAlertItem.AlertData,
            rightVehicle: TodayAlertItem.AlertData
        ): Int {
            return leftVehicle.millis.compareTo(rightVehicle.millis)
        }
    }

    private class ColumnComparator(private val index: Int) :
        Comparator<TodayAlertItem.AlertData> {
        override fun compare(
            leftVehicle: TodayAlertItem.AlertData,
            rightVehicle: TodayAlertItem.AlertData
        ): Int {
            // Columns 0, 1, 2 and 4 compare text without regard to case, and column 3 compares the
            // alert time in millis.
            return when (index) {
                0 -> leftVehicle.vehicleName.compareTo(rightVehicle.vehicleName, true)
                1 -> leftVehicle.alertName.compareTo(rightVehicle.alertName, true)
                2 -> leftVehicle.comment.compareTo(rightVehicle.comment, true)
                3 -> leftVehicle.millis.compareTo(rightVehicle.millis)
                4 -> leftVehicle.location.compareTo(rightVehicle.location, true)
                else -> 1
            }
        }
    }
}
