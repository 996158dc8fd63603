/*
 * Shows vehicles available for ordering in a checkable table and opens PlaceOrderActivity for the
 * checked ones. onViewReady calls setupTable, which builds the adapter, the order-button handler,
 * and a check callback. That callback lets only rows of one companyid stay checked together. The
 * host activity, cast to VorVehicleActivity, supplies rows through showAvailableVehicles, which
 * refills the table and shows the count on the first tab. A RESULT_OK for requestCode empties the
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
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.VorDashboardAndVehicleModel.VehicleDataEntity
import welratec.trakzee.vor.activity.PlaceOrderActivity
import welratec.trakzee.vor.activity.VorVehicleActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.CustomTabLayout

class VorAvailableVehicleFragment : BaseScreenFragment() {
    /**
     * This stays null until onViewReady runs setupTable, so adapter calls made earlier through ?.
     * do nothing.
     */
    var tableAdapter: TableAdapter<VehicleDataEntity>? = null
        private set
    override fun getScreenName() = "vor_available_vehicle"

    override fun getLayoutId() = R.layout.fragment_vor_available_vehicle

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        setupTable()
    }

    /**
     * onActivityResult compares against this value to recognise the PlaceOrderActivity result.
     */
    val requestCode = 2541

    private fun setupTable() {
        val tableLayout: FixTableLayout = requireView().findViewById(ViewIds.fixTableLayout)
        tableAdapter = TableAdapter<VehicleDataEntity>(
            tableLayout, VehicleDataEntity.getTitleItems(requireActivity()), ArrayList(), getString(R.string.master_vehicle)
        )
        // The filter object implements no members.
        tableAdapter?.addFilters(object : TableAdapter.FilterConsumer<VehicleDataEntity>{})
        val btOrder = requireView().findViewById<AppCompatButton>(ViewIds.btnPlaceOrder)
        btOrder.setOnClickListener {
            // When the feature check fails, the feature cache is cleared and no order is started.
            if (isFeatureAllowed()) {
                val checkedItems: MutableList<VehicleDataEntity> = tableAdapter!!.getCheckedItems()
                if (checkedItems.size > 0) {
                    val vno: MutableList<String?> = ArrayList<String?>()
                    val vid: MutableList<Int?> = ArrayList<Int?>()
                    // companyId ends as the last checked item's value. Because the check callback
                    // keeps all checked rows in one company, any of them gives the same id.
                    var companyId = 0
                    for (vde in checkedItems) {
                        vno.add(vde!!.vehicleno!!)
                        vid.add(vde.vehicleid)
                        companyId = vde.companyid
                    }
                    // Ids and numbers are joined in checked order. For example, vehicles 12 and 15
                    // give vehicle_id "12,15".
                    startActivityForResult(
                        Intent(requireActivity(), PlaceOrderActivity::class.java).putExtra(
                            "vehicle_id", TextUtils.join(",", vid)
                        ).putExtra("vehicle_number", TextUtils.join(",", vno)).putExtra("companyId", companyId),
                        requestCode
                    )
                } else {
                    showActivityMessage(requireActivity().getString(R.string.please_select_vehicle))
                }
            } else {
                clearFeatureCache()
            }
        }
        // After a row at pos is toggled, its companyid is compared with every checked item, and
        // pos is unchecked if any differs. For example, with a company-3 row checked, checking a
        // company-5 row leaves it unchecked.
        tableAdapter?.setCheckCallback { pos, _, _ ->
            if (tableAdapter!!.getCheckedItems().size > 0) {
                val checkedItems: MutableList<VehicleDataEntity> = tableAdapter!!.getCheckedItems()
                for (vde in checkedItems) {
                    // Only vehicles of one company may stay checked together
                    if (tableAdapter?.getItem(pos)?.companyid != vde!!.companyid) {
                        tableAdapter!!.checkedStates[pos] = false
                    }
                }
            }
            // Redraws the tables so the changed check states appear.
            tableAdapter?.notifyTables()
        }
    }

    fun showAvailableVehicles(alData: ArrayList<VehicleDataEntity>) {
        // Clearing first makes the call replace the rows instead of appending to them.
        tableAdapter?.clearData()
        tableAdapter?.addData(alData)
        // The tab label is the "available" string with the row count in brackets; four rows gives
        // "… [4]".
        val tab = (getActivity() as VorVehicleActivity?)!!.findViewById<CustomTabLayout>(ViewIds.vorTabLayout).getTabAt(0)
        if (tab != null) {
            tab.setText(getString(R.string.available) + " [" + alData.size + "]")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // After a successful order the table is emptied until showAvailableVehicles is called
            // again.
            tableAdapter?.clearData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
