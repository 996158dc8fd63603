/*
 * Shows the details of one Error passed in the "errorDetail" extra: its title in the action bar,
 * its subtitle, then one of two sections. When the error carries a DTC description, the DTC
 * section and its list are shown. Otherwise the normal section lists symptoms and possible causes,
 * each in its own DtcListAdapter. Without extras only the toolbar is set up.
 */
package welratec.trakzee.main.healthissue

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DtcDescriptionAdapter
import app.adapter.DtcListAdapter
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.widget.BaseRecyclerView
import welratec.trakzee.models.Error
import welratec.trakzee.widget.BaseActivity

class ErrorCodeDetailActivity : BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_error_code_detail)
        init()
    }


    private fun init() {
        initToolbar()
        enableHomeButton()
        val intent = intent
        if (intent.extras != null) {
            // The cast throws if extras are present but this key is missing or holds another type.
            val errorDetail = intent.getSerializableExtra("errorDetail") as Error
            setActionBarTitle(errorDetail.title)
            findViewById<AppCompatTextView>(ViewIds.tvErrorSubTitle).text = errorDetail.subtitle
            val dtcDescription = errorDetail.dtcDescription

            // Both sections exist in the layout, and exactly one is made visible for each error.
            if (dtcDescription != null) {
                findViewById<LinearLayout>(ViewIds.layNormal).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.layDTC).visibility = View.VISIBLE
                val dtcDescriptionAdapter = DtcDescriptionAdapter()
                findViewById<RecyclerView>(ViewIds.rvDTC).layoutManager = LinearLayoutManager(this)
                findViewById<BaseRecyclerView>(ViewIds.rvDTC).adapter = dtcDescriptionAdapter
                dtcDescriptionAdapter.setItems(dtcDescription)
            } else {
                findViewById<LinearLayout>(ViewIds.layNormal).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.layDTC).visibility = View.GONE
                findViewById<RecyclerView>(ViewIds.rvSymptoms).layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(ViewIds.rvCauses).layoutManager = LinearLayoutManager(this)

                val symptomsAdapter = DtcListAdapter(this)
                findViewById<RecyclerView>(ViewIds.rvSymptoms).adapter = symptomsAdapter

                val causesAdapter = DtcListAdapter(this)
                findViewById<RecyclerView>(ViewIds.rvCauses).adapter = causesAdapter

                // A null list leaves that adapter with no rows, because setErrors is never called
                // for it.
                errorDetail.symptoms?.let { symptomsAdapter.setErrors(it) }
                errorDetail.possibleCauses?.let { causesAdapter.setErrors(it) }
            }
        }
    }

}
