/*
 * Shows the symptoms and causes of one DTC entry passed in the intent, each in its own list.
 * onCreate titles the screen from the extras and gives each RecyclerView its own DtcListAdapter.
 * It fills both lists only when an entry was received, so without extras both lists stay empty.
 */
package welratec.trakzee.main

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DtcListAdapter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import app.ViewIds
import welratec.trakzee.models.DtcVehicleItem
import welratec.trakzee.widget.BaseActivity

class DtcErrorDetailActivity : BaseActivity() {

    private var dtcThirdLevel: DtcVehicleItem.DtcData.DtcSecondLevel.DtcThirdLevel? = null

    private lateinit var symptomsAdapter: DtcListAdapter
    private lateinit var causesAdapter: DtcListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dtc_error_detail)
        initToolbar()
        enableHomeButton()

        if (intent.extras != null) {
            setTitle(intent.getStringExtra("toolbarTitle"))
            // If extras are present but lack this entry, the cast to a non-null type throws.
            dtcThirdLevel =
                intent.getSerializableExtra("dtcThirdLevel") as DtcVehicleItem.DtcData.DtcSecondLevel.DtcThirdLevel
        }

        findViewById<CustomToolbar>(ViewIds.toolbar).setNavigationOnClickListener { onBackPressed() }


        // Initialize RecyclerView for symptoms
        val rvSymptoms = findViewById<RecyclerView>(ViewIds.rvSymptoms)
        rvSymptoms.layoutManager = LinearLayoutManager(this)
        // Initialize RecyclerView for causes
        val rvCauses = findViewById<RecyclerView>(ViewIds.rvCauses)
        rvCauses.layoutManager = LinearLayoutManager(this)


        // Two separate adapter instances keep the symptom rows and the cause rows independent of
        // each other.
        symptomsAdapter = DtcListAdapter(this)
        rvSymptoms.adapter = symptomsAdapter

        causesAdapter = DtcListAdapter(this)
        rvCauses.adapter = causesAdapter

        dtcThirdLevel?.let {
            // Both !! assertions throw when the entry has no symptoms list or no causes list.
            symptomsAdapter.setErrors(it.symptoms!!)
            causesAdapter.setErrors(it.causes!!)
        }
    }
}
