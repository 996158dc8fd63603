/*
 * Shows OBD parameter readings and a health-issue count for one vehicle, fetched from the tracking
 * service. init takes the vehicle from the TooltipBean extra, wires a parameter list and a
 * six-column icon grid, then requests the data. ObdDataCallback fills both adapters on the main
 * thread and shows or hides the health-issue badge; tapping the badge opens ErrorCodeListActivity.
 */
package welratec.trakzee.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.widget.BaseRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.ViewIds
import app.adapter.ObdIconAdapter
import app.adapter.ObdParameterAdapter2
import app.base.BasePresenter
import app.base.MapView2
import app.base.ParkingRequestBuilder
import app.network.ApiResponse
import welratec.trakzee.main.healthissue.ErrorCodeListActivity
import welratec.trakzee.models.HealthIssue
import welratec.trakzee.models.HealthIssueItem
import welratec.trakzee.models.ObdData
import welratec.trakzee.models.TooltipBean
import welratec.trakzee.widget.BaseActivity

class OBDParameterActivity : BaseActivity() {

    private lateinit var parameterAdapter: ObdParameterAdapter2
    private lateinit var iconAdapter: ObdIconAdapter
    private lateinit var tooltipBean: TooltipBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_obd_parameter)
        init()
    }

    private fun init() {
        initToolbar()
        enableHomeButton()
        val title = getString(R.string.obd_parameter)
        setActionBarTitle(title)
        if (intent != null) {
            // The extra must be present and must be a TooltipBean, or the cast throws;
            // loadObdParameters later reads its vehicle id.
            tooltipBean = intent.getSerializableExtra("ObdParameterItem") as TooltipBean
            val extraTitle = intent.getStringExtra("ObdParameterTitle")
            extraTitle?.let {
                setActionBarTitle(it)
            }
        }

        parameterAdapter = ObdParameterAdapter2(this)
        findViewById<BaseRecyclerView>(ViewIds.rvOBDList).apply {
            adapter = parameterAdapter;
        }

        iconAdapter = ObdIconAdapter(this)
        findViewById<BaseRecyclerView>(ViewIds.rvObdIcons).apply {
            layoutManager = GridLayoutManager(this@OBDParameterActivity, 6)
            adapter = iconAdapter;
        }


        // Runs last so both adapters exist before ObdDataCallback can write to them.
        loadObdParameters()
    }

    private fun loadObdParameters() {
        if (isGpsEnabled()) {
            hideProgress()
            // Both vehicleInfo and its vehicleId must be non-null here, or !! throws before any
            // request is sent. The request runs on the io scheduler and its result is delivered on
            // the main thread.
            getVtsService().getEngineParameter(
                ParkingRequestBuilder.toJsonParams(
                    "vehicle_id" to tooltipBean.vehicleInfo?.vehicleId!!,
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObdDataCallback(this, this))
        } else {
            // Without GPS no data is requested and the session is cleared instead.
            clearSession()
        }
    }

    /**
     * Nested rather than inner, so it reaches the activity's views and adapters only through the
     * activity field. The same activity also serves as the MapView2 the base presenter takes.
     */
    class ObdDataCallback(
        private val activity: OBDParameterActivity,
        h: MapView2,
    ) :
        BasePresenter<ApiResponse<HealthIssueItem>>(h) {
        override fun onSuccess(response: ApiResponse<HealthIssueItem>) {
            // The badge is made visible first and hidden below when the issue has no errors list.
            // If healthIssue itself is null, the badge stays visible with its text unchanged.
            activity.findViewById<ConstraintLayout>(ViewIds.layHealthIssue).visibility = View.VISIBLE
            val data = response.getData()
            data?.healthIssue?.let { healthIssue ->
                if (healthIssue.errors != null) {
                    activity.findViewById<AppCompatTextView>(ViewIds.tvHealthIssue).text = "${healthIssue.total}"
                    // The listener keeps the whole response item, which is what
                    // ErrorCodeListActivity receives.
                    activity.findViewById<ConstraintLayout>(ViewIds.layHealthIssue).setOnClickListener(
                        HealthIssueClickListener(healthIssue = healthIssue, callback = this, item = data)
                    )
                } else {
                    activity.findViewById<ConstraintLayout>(ViewIds.layHealthIssue).visibility = View.GONE
                }
            }

            val list = ArrayList<ObdData>()
            // Example: ranges null, "0-100", "", null give keys null, true, false, null. They sort
            // to the two nulls in their original order, then the empty range, then "0-100". A null
            // obdData yields an empty list.
            list.addAll(data?.obdData?.sortedWith(ObdRangeComparator())?.toList() ?: emptyList())
            activity.parameterAdapter.setList(list)
            if (data?.obdParametersIcon != null) {
                activity.iconAdapter.setIcons(data.obdParametersIcon)
            } else {
                activity.findViewById<BaseRecyclerView>(ViewIds.rvObdIcons).visibility = View.GONE
            }
        }

        override fun onError(t: Throwable) {
            super.onError(t)
            // On failure both the health-issue badge and the icon container are hidden, and the
            // parameter list is left as it was.
            activity.findViewById<ConstraintLayout>(ViewIds.layHealthIssue).visibility = View.GONE
            activity.findViewById<ConstraintLayout>(ViewIds.layObdIcon).visibility = View.GONE
        }

        class HealthIssueClickListener(
            healthIssue: HealthIssue,
            private val callback: ObdDataCallback,
            private val item: HealthIssueItem
        ) : View.OnClickListener{

            override fun onClick(v: View?) {
                callback.activity.startActivity(
                    Intent(callback.activity, ErrorCodeListActivity::class.java)
                        .putExtra("healthIssue", item)
                )
            }

        }

        // Parameters without a range come before those that have one.
        class ObdRangeComparator : Comparator<ObdData> {
            override fun compare(a: ObdData, b: ObdData): Int = compareValues(
                a.range?.isNotEmpty(),
                b.range?.isNotEmpty()
            )
        }
    }
}
