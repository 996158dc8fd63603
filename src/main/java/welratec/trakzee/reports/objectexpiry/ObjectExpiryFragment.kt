/*
 * Shows an object expiry table built from the Room objectExpiryDao, with suspended vehicles left
 * out and rows ordered by sortingStatusCode. setupTable, run from onViewReady, builds the table
 * adapter, the header sorting and the filter dialog, and observes the database, replacing the
 * table on each emission. The filter dialog calls onIndexSelected, which rebuilds the rows from
 * ExtraState.instance.deviceMap instead. The options menu connects search to the table adapter and
 * exports whatever rows the table currently holds to Excel or PDF.
 */
package welratec.trakzee.reports.objectexpiry

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.roomdatabase.objectexpiry.ObjectExpiryItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView
import welratec.trakzee.widget.filter.ObjectExpiryFilterDialog

class ObjectExpiryFragment : BaseScreenFragment(), ObjectExpiryFilterDialog.SelectionListener {

    private var tableAdapter: TableAdapter<ObjectExpiryItem>? = null
    private var filterDialog: ObjectExpiryFilterDialog? = null
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Rows last put into the table; replaced by the database observer and refilled in place by
     * onIndexSelected.
     */
    private var expiryItems = arrayListOf<ObjectExpiryItem>()

    override fun getScreenName(): String {
        return "object_expiry_summary"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_master_object_main
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val title = requireActivity().getString(R.string.OBJECT_EXPIRY_SUMMARY)
        val toolbar = findCachedView(R.id.toolbar) as CustomToolbar
        setupToolbar(title, toolbar)
        setupTable()
    }

    private fun setupTable() {
        val tableLayout = findCachedView(R.id.fixTableLayout) as FixTableLayout
        tableLayout.verticalHeaderTextColor = ContextCompat.getColor(
                requireActivity(),
                R.color.object_status_color1
            )

        // The dialog reports back through onIndexSelected.
        filterDialog = ObjectExpiryFilterDialog(requireActivity() as BaseActivity, this)

        // Built with the expiry headers, no bottom row, and the master_object string as corner
        // text.
        tableAdapter = TableAdapter(
            findCachedView(R.id.fixTableLayout) as FixTableLayout,
            ObjectExpiryItem.getTableHeaders(requireActivity()),
            arrayListOf(),
            requireActivity().getString(R.string.master_object)
        )
        // The table's left position is read but not used.
        (findCachedView(R.id.fixTableLayout) as FixTableLayout).left
        tableAdapter!!.addFilters(object : TableAdapter.FilterConsumer<ObjectExpiryItem> {
        })
        // Sorts the table by the tapped header column.
        tableAdapter!!.setHeaderCallback { i, _, _ ->
            tableAdapter!!.sortByColumn(i, Comparator { o1, o2 ->
                when (i) {
                    0 -> {
                        o1.vehicleNumber.compareTo(o2.vehicleNumber)
                    }

                    1 -> {
                        o1.expiryDate.compareTo(o2.expiryDate)
                    }

                    2 -> {
                        o1.sortingStatusCode.compareTo(o2.sortingStatusCode)
                    }

                    else -> 0
                }
            })
        }
        // Each emission rebuilds the rows from scratch, so a later database change replaces rows
        // picked through the filter dialog.
        database.objectExpiryDao.observeAll().observe(viewLifecycleOwner) {
            val filterItems = ArrayList<ObjectExpiryItem>()
            it.forEach { deviceItem ->
                if (!deviceItem.isVehicleSuspended) filterItems.add(deviceItem)
            }
            expiryItems = filterItems
            // sortWith is stable, so rows with equal codes keep the database order; codes 2, 0, 1
            // become 0, 1, 2.
            if (expiryItems.size > 1) {
                expiryItems.sortWith { o1, o2 -> (o1.sortingStatusCode) compareTo (o2.sortingStatusCode) }
            }
            // The table is cleared before adding so rows from the previous emission do not remain.
            tableAdapter?.clearData()
            tableAdapter?.addData(expiryItems)
        }
    }

    override fun onIndexSelected(position: Int) {
        expiryItems.clear()
        tableAdapter!!.clearData()

        // -1 selects all statuses; any other position is compared with each item's expiryStatus.
        if (position == -1) {
            // This reads ExtraState.instance.deviceMap rather than the database, and suspended
            // vehicles are left out as in the default listing.
            expiryItems.addAll(ExtraState.instance.deviceMap.values.filter { !it.isVehicleSuspended })
            if (expiryItems.size > 1) {
                expiryItems.sortWith { o1, o2 -> (o1.sortingStatusCode) compareTo (o2.sortingStatusCode) }
            }
        } else {
            // In this branch suspended vehicles are kept and the rows stay in map order, unsorted.
            ExtraState.instance.deviceMap.values.forEach {
                if (it.expiryStatus == position) expiryItems.add(it)
            }
        }
        tableAdapter!!.addData(expiryItems)

        // Records filter use under this screen's name.
        saveFeature("report_filter", getScreenName())
    }

    // Looks a view up once by id in the fragment's root view and keeps it for later calls.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            // Returns null without caching when the fragment has no view yet or no longer has one.
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        val searchView = menu.findItem(R.id.menu_search)?.actionView

        (searchView as MySearchView).apply {
            // Hands the table adapter to the search view, so searching works on the same adapter
            // the exports read from.
            setAdapter(tableAdapter)
        }
        updateScheduleMenu(menu, "0000")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_excel -> {
                // Both exports take tableAdapter's current data, so they contain the rows left by
                // any status filter, and both use an empty subtitle.
                ExcelExporter<ObjectExpiryItem>(requireActivity()).export(
                    requireActivity().getString(R.string.object_expiry),
                    "",
                    "object_expiry_summary",
                    ObjectExpiryItem.getTableHeaders(requireActivity()),
                    tableAdapter?.getData()
                )
            }

            R.id.menu_filter -> {
                // Hides the keyboard, passing the toolbar as the view, before the dialog opens.
                AppHelper.utils.hideKeyboard(
                    requireActivity(),
                    findCachedView(R.id.toolbar) as CustomToolbar
                )
                filterDialog?.show()
            }

            R.id.menu_pdf -> {
                PdfExporter<ObjectExpiryItem>(requireActivity()).export(
                    requireActivity().getString(R.string.object_expiry),
                    "",
                    "object_expiry_summary",
                    ObjectExpiryItem.getTableHeaders(requireActivity()),
                    tableAdapter?.getData()
                )
            }
        }
        // The base class still receives every item, including the three handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views of the destroyed hierarchy so lookups in the next view start fresh.
        clearViewCache()
    }
}
