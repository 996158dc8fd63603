/*
 * Lists on-rent vehicles in a fixed table with checkable rows and opens an invoice screen for the
 * checked rows. initTable runs once the view is ready: it builds the TableAdapter, wires the
 * generate-invoice button and keeps checks limited to one company and invoice. setRentData later
 * replaces the table data and puts the row count on the second tab. Views are found through a
 * cache that is emptied in onDestroyView, and an OK result from the invoice screen clears the
 * table.
 */
package app.vor.onrent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.VorDashboardAndVehicleModel
import welratec.trakzee.vor.activity.InvoiceActivity
import welratec.trakzee.vor.activity.VorVehicleActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.CustomTabLayout

class OnRentVehicleFragment : BaseScreenFragment() {
    /**
     * Maps view ids to views found under the fragment's root; it is created on first lookup and
     * emptied when the view is destroyed.
     */
    private var viewCache: java.util.HashMap<Int, View>? = null
    private var rentAdapter: TableAdapter<VorDashboardAndVehicleModel.VehicleDataEntityOnRent>? = null
    /**
     * Sent with the invoice launch and matched in onActivityResult, so only that screen's result
     * clears the table.
     */
    private val requestCode = 2563
    internal class RentSelectionListener : TableAdapter.FilterConsumer<VorDashboardAndVehicleModel.VehicleDataEntityOnRent>

    override fun getLayoutId(): Int = R.layout.fragment_vor_on_rent_vehicle

    override fun getScreenName() = "vor_on_rent_vehicle"

    override fun onViewReady(rootView: View, bundle: Bundle?) {
        initTable()
    }

    private fun initTable() {
        val tableLayout = findCachedView(ViewIds.fixTableLayout) as FixTableLayout
        val titleItems = VorDashboardAndVehicleModel.VehicleDataEntityOnRent.getTitleItems(requireActivity())
        val fixedColumns = ArrayList<VorDashboardAndVehicleModel.VehicleDataEntityOnRent>()
        rentAdapter = TableAdapter(tableLayout, titleItems, fixedColumns, getString(R.string.master_vehicle))
        if (rentAdapter != null) {
            rentAdapter!!.addFilters(RentSelectionListener())
        }
        val btnGenerateInvoice = findCachedView(ViewIds.btnGenerateInvoice) as AppCompatButton

        btnGenerateInvoice.setOnClickListener {
            if (isFeatureAllowed()) {
                // Number of checked rows; zero shows the select-vehicle message instead of
                // launching.
                val selectedPosition = rentAdapter?.getCheckedItems()?.size!!
                if (selectedPosition > 0) {
                    val vehiclesName = java.util.ArrayList<String>()
                    val vehiclesID = java.util.ArrayList<Int>()
                    var invoiceId = 0
                    // Collects numbers and ids in check order, so checked ids 4 and 9 give
                    // vehicle_id "4,9"; invoiceId keeps the last row's invoiceNo, which the check
                    // callback makes shared by all checked rows.
                    for (item in rentAdapter?.getCheckedItems()!!) {
                        vehiclesName.add(item.vehicleno!!)
                        vehiclesID.add(item.vehicleid)
                        invoiceId = item.invoiceNo
                    }
                    startActivityForResult(
                            Intent(requireActivity(), InvoiceActivity::class.java)
                                    .putExtra("vehicle_id", TextUtils.join(",", vehiclesID))
                                    .putExtra("invoice", invoiceId)
                                    .putExtra("vehicle_number", TextUtils.join(",", vehiclesName)), requestCode)
                } else {
                    showActivityMessage(requireActivity().getString(R.string.please_select_vehicle))
                }
            } else {
                // When the feature check fails, nothing is launched and only clearFeatureCache
                // runs.
                clearFeatureCache()
            }
        }
        rentAdapter?.setCheckCallback { _, data, isChecked ->
            // Rows of the same company and invoice take the new check state; all other rows are unchecked
            for (index in 0 until rentAdapter?.itemCount!!) {
                // Example: checking a row with companyid 5 and invoiceNo 12 checks every row with
                // 5 and 12, while a row with 5 and 13 is unchecked.
                val temp = (rentAdapter?.getItem(index)?.companyid == data.companyid &&
                        rentAdapter?.getItem(index)?.invoiceNo == data.invoiceNo)
                rentAdapter?.checkedStates!!.put(index, if (temp) isChecked else false)
            }
            rentAdapter?.notifyTables()
        }
    }


    /**
     * Returns the cached view, or finds it under the root and caches it; returns null without
     * caching when the fragment has no view.
     */
    fun findCachedView(viewResId: Int): View? {
        if (viewCache == null) {
            viewCache = java.util.HashMap()
        }
        var view: View? = viewCache!![viewResId]
        if (view == null) {
            view = this.view
            if (view == null) {
                return null
            }
            view = view.findViewById<View>(viewResId)
            viewCache!![viewResId] = view
        }
        return view
    }

    fun getRentAdapter(): TableAdapter<VorDashboardAndVehicleModel.VehicleDataEntityOnRent>? {
        return rentAdapter
    }
    /**
     * Replaces all rows, then sets tab 1's text to the on-rent label with the count, e.g. three
     * rows end in "[3]"; the host activity must be a VorVehicleActivity or the cast throws.
     */
    fun setRentData(alData: ArrayList<VorDashboardAndVehicleModel.VehicleDataEntityOnRent>) {
        rentAdapter?.clearData()
        rentAdapter?.addData(alData)
        val tabLayout = (activity as VorVehicleActivity).findViewById<View>(ViewIds.vorTabLayout) as CustomTabLayout
        val tab = tabLayout.getTabAt(1)
        tab?.text = "${getString(R.string.on_rent)} [${alData.size}]"
    }

    fun clearCachedViews() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, or a cancelled result, leave the table unchanged.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            rentAdapter?.clearData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache stops a recreated view from getting views of the destroyed one.
        clearCachedViews()
    }
}
