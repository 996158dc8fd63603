/*
 * Shows a sortable, searchable table of second-level DTC entries handed over in the intent. init
 * reads the title and entries from the extras, builds the table adapter with header sorting and
 * row clicks, and then loads the rows. A row tap opens DtcErrorDetailActivity with that row's
 * third-level data. The options menu connects the search view to the same adapter, so it relies on
 * init having already run.
 */
package welratec.trakzee.reports.dashboardsreport.dtc

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import app.adapter.DtcDetailTableAdapter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.table.TableAdapter
import kotlinx.android.synthetic.main.activity_dtc_error_list.*
import welratec.trakzee.main.DtcErrorDetailActivity
import welratec.trakzee.models.DtcVehicleItem
import welratec.trakzee.models.DtcVehicleItem.DtcData.DtcSecondLevel
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.MySearchView

class MasterDtcErrorListActivity : BaseActivity() {

    /**
     * Empty until init reads the dtcSecondLevel extra; this list is what the table shows.
     */
    private var secondLevelItems: ArrayList<DtcSecondLevel> = ArrayList()
    private lateinit var adapter: DtcDetailTableAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dtc_error_list)
        // init uses fixTableLayout from the inflated layout, so it has to follow setContentView.
        init()
    }

    fun init() {
        initToolbar()
        enableHomeButton()
        // Without any extras the title keeps its default and the table stays empty.
        intent.extras?.let { _ ->
            title = intent.getStringExtra("toolbarTitle")
            val extras2 = intent.getSerializableExtra("dtcSecondLevel")
            // The extra must hold an ArrayList of DtcSecondLevel.
            secondLevelItems = extras2 as ArrayList<DtcVehicleItem.DtcData.DtcSecondLevel>
        }

        // toolbar is expected to be set by initToolbar; the navigation button behaves like back.
        toolbar!!.setNavigationOnClickListener {
            onBackPressed()
        }

        val titleItems = DtcVehicleItem.DtcData.DtcSecondLevel.getTitleItems(this)
        adapter = DtcDetailTableAdapter(fixTableLayout, titleItems, arrayListOf(), getString(R.string.master_fault_code)).apply {
            // This filter consumer overrides nothing, so only the interface defaults apply.
            addFilters(object : TableAdapter.FilterConsumer<DtcVehicleItem.DtcData.DtcSecondLevel> {})
            // The tapped column index picks the comparator; adapter here is the property, which is
            // assigned before any header tap can happen.
            setHeaderCallback { column, _, _ ->
                adapter.sortByColumn(column, SortComparator(column))
            }
            (this as TableAdapter<DtcSecondLevel>).setRowClickCallback { _, data ->
                val intent = Intent(this@MasterDtcErrorListActivity, DtcErrorDetailActivity::class.java)
                    .putExtra("dtcThirdLevel", data.thirdLevel)
                    .putExtra("toolbarTitle", data.portId)
                startActivity(intent)
            }
        }

        // Rows are added only after the sorting, filtering and click callbacks are set.
        adapter.addData(secondLevelItems)
    }

    // Column 0 sorts by port id, column 1 by description; other columns are not sortable.
    private class SortComparator(private val selectedPart: Int) : Comparator<DtcSecondLevel> {
        override fun compare(o1: DtcSecondLevel, o2: DtcSecondLevel): Int {
            return when (selectedPart) {
                0 -> o1.portId.compareTo(o2.portId, ignoreCase = true)
                1 -> o1.description.compareTo(o2.description, ignoreCase = true)
                else -> -1
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_vor_search, menu)
        val menuItem = menu?.findItem(R.id.menu_search)
        val searchView = menuItem?.actionView as MySearchView
        // Search input is routed to the table adapter built in init.
        searchView.setAdapter(adapter)
        return super.onCreateOptionsMenu(menu)
    }
}
