package welratec.trakzee.reports.temperature

import android.os.Bundle
import android.view.View
import app.adapter.TemperatureTableAdapter
import app.base.BasePresenter
import app.network.ApiResponse
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welratec.trakzee.models.MasterTemperatureDetailItem
import welratec.trakzee.models.MasterTemperatureDetailSummaryItem
import welratec.trakzee.widget.BaseActivity

/**
 * The readings behind one row of the temperature detail: every recorded temperature of that
 * vehicle's port with the AC and ignition state, speed and place at the time, for the range the
 * detail screen passes as "from" and "to" (dd-MM-yyyy).
 */
class TemperatureDetailSummaryActivity : BaseActivity() {
    private lateinit var adapter: TemperatureTableAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_report_summary)
        initToolbar()
        enableHomeButton()
        // Non-null cast: the screen fails at start if "temperatureDetailData" is missing, so
        // callers must always pass it.
        val detail = intent.getSerializableExtra("temperatureDetailData") as MasterTemperatureDetailItem
        setTitleText(intent.getStringExtra("vehicleNo") ?: "")
        // The date button of the shared layout belongs to the detail screen; the range is fixed here.
        findViewById<View>(R.id.btnDateFilter).visibility = View.GONE
        // Shows the row's date in place of the hidden date filter.
        findViewById<android.widget.TextView>(R.id.tvDateFilterTitle).text = detail.date
        // Starts empty; rows arrive in onSuccess.
        adapter = TemperatureTableAdapter(
            findViewById<FixTableLayout>(R.id.fixTableLayout),
            MasterTemperatureDetailSummaryItem.getTitleItems(this),
            ArrayList(),
            getString(R.string.master_time)
        )
        // Without GPS the session is cleared and nothing is requested.
        if (isGpsEnabled()) {
            loadReadings(intent.getStringExtra("vehicleId"), detail.portId)
        } else {
            clearSession()
        }
    }

    private fun loadReadings(vehicleId: String?, portId: Int) {
        showProgress(true)
        vtsService.getTemperatureDetailSummary(
            userPrefs.getUserId(),
            intent.getStringExtra("from"),
            intent.getStringExtra("to"),
            vehicleId,
            portId,
            userPrefs.getSessionKey()
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<ArrayList<MasterTemperatureDetailSummaryItem>>>(this) {
                override fun onSuccess(response: ApiResponse<ArrayList<MasterTemperatureDetailSummaryItem>>) {
                    // Loaded once per screen, so rows are appended without clearing. Null data
                    // leaves the table empty.
                    response.data?.let { adapter.addData(it) }
                }
            })
    }
}
