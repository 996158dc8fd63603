/*
 * Shows the socData list carried in the TooltipBean handed over by the launching screen, without
 * any network call. init reads the SOCItem extra, sets the optional title and attaches the
 * adapter. It then fills the adapter from socData or reveals the empty view.
 */
package welratec.trakzee.main

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.widget.BaseRecyclerView
import app.ViewIds
import app.adapter.ObdParameterAdapter
import welratec.trakzee.models.TooltipBean
import welratec.trakzee.widget.BaseActivity

class SOCActivity : BaseActivity() {
    private lateinit var socAdapter: ObdParameterAdapter
    private lateinit var tooltipBean: TooltipBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_soc)
        init()
    }

    private fun init() {
        initToolbar()
        enableHomeButton()

        if (intent != null) {
            // The SOCItem extra must be present and must be a TooltipBean, or the cast throws;
            // tooltipBean is read unconditionally below.
            tooltipBean = intent.getSerializableExtra("SOCItem") as TooltipBean
            val title = intent.getStringExtra("SOCTitle")
            title?.let {
                setActionBarTitle(it)
            }
        }

        socAdapter = ObdParameterAdapter(this)
        findViewById<BaseRecyclerView>(ViewIds.rvSOC).apply {
            adapter = socAdapter;
        }

        // With no socData the adapter stays empty and no_data_view is shown; an empty but non-null
        // list still goes to the adapter.
        if (tooltipBean.socData != null) {
            socAdapter.setData(tooltipBean.socData!!)
        } else {
            findViewById<RelativeLayout>(ViewIds.no_data_view).visibility = View.VISIBLE
        }
    }
}
