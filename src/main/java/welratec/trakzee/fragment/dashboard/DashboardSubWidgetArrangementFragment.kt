/*
 * Shows the sub-widgets of one dashboard widget as a list that can be reordered. onViewReady reads
 * the widget from the arguments and titles the toolbar with its name. It wires an
 * ArrangementAdapter to the RecyclerView, with an ItemTouchHelper built from a SwipeCallback over
 * that same adapter. The adapter sends drag requests back through onSwipeAction, which passes the
 * row to that helper. Only sub-widgets that are both checked and permitted reach the adapter, in
 * index order; when none is checked, a no-data text is shown instead.
 */
package welratec.trakzee.fragment.dashboard

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ArrangementAdapter
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import app.ViewIds
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.WidgetArrangementItem
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.swipe.SwipeActionListener
import welratec.trakzee.widget.swipe.SwipeCallback

class DashboardSubWidgetArrangementFragment : BaseScreenFragment(), SwipeActionListener {

    override fun getScreenName(): String {
        return "dashboard_arrangement_sub_widget"
    }

    override fun getLayoutId(): Int = R.layout.fragment_dashboard_sub_widget_arrangement
    private lateinit var dashboardWidgetArrangementAdapter: ArrangementAdapter

    /**
     * Stays null until onViewReady creates it, so the safe call in onSwipeAction ignores drag
     * requests that arrive earlier.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        // A missing argument, or one of another type, makes this cast throw, because the target
        // type is non-null.
        val widgetDataArray: WidgetArrangementItem =
            ((arguments?.getSerializable("widgetData")) as WidgetArrangementItem)

        val toolbarTitle = AppHelper.utils.getLabel("3015", widgetDataArray.widgetName)

        val toolbar = requireView().findViewById<CustomToolbar>(ViewIds.toolbar)
        setupToolbar(toolbarTitle, toolbar)

        dashboardWidgetArrangementAdapter = ArrangementAdapter(requireActivity(),this)
        val rvWidgetArrangement: RecyclerView = requireView().findViewById(ViewIds.rvWidgetData)


        val swipeCallback = SwipeCallback(dashboardWidgetArrangementAdapter)
        itemTouchHelper = ItemTouchHelper(swipeCallback)
        itemTouchHelper?.attachToRecyclerView(rvWidgetArrangement)



        rvWidgetArrangement.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = dashboardWidgetArrangementAdapter
        }


        // True when at least one sub-widget is checked; it decides between filling the list and
        // showing the no-data text.
        val isSubWidgetVisible: Boolean =
            widgetDataArray.subWidget.firstOrNull { it.isCheck } != null


        if (isSubWidgetVisible) {

            requireView().findViewById<CustomTextView>(ViewIds.tvNoData)
                .visibility = View.GONE

            val subWidget: MutableList<WidgetArrangementItem> = widgetDataArray.subWidget
            if (subWidget.size > 1) {
                // Sorts the argument's own list in place by ascending index, so indexes 3, 1, 2
                // become 1, 2, 3.
                subWidget.sortWith(WidgetIndexComparator())
            }

            val dashSubWidgetList: MutableList<WidgetArrangementItem> = ArrayList()

            // Keeps the sorted order but drops entries that are unchecked or lack rights; from 1,
            // 2, 3 with 2 unchecked, the adapter receives 1, 3.
            subWidget.forEach {
                if (it.isCheck && it.isRights){
                    dashSubWidgetList.add(it)
                }
            }

            dashboardWidgetArrangementAdapter.setItems(dashSubWidgetList)

        }else{
            requireView().findViewById<CustomTextView>(ViewIds.tvNoData)
                .visibility = View.VISIBLE
        }

        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
    }

    class WidgetIndexComparator : Comparator<WidgetArrangementItem> {
        override fun compare(firstVehicleReport: WidgetArrangementItem, secondVehicleReport: WidgetArrangementItem): Int {
            return firstVehicleReport.index.compareTo(secondVehicleReport.index)
        }
    }
    override fun onSwipeAction(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
