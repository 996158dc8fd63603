/*
 * Shows reminder rules in a fixed-header table that the user can sort, search, export, open for
 * editing, or add to. onViewReady builds the table adapter and wires header sorting and row
 * clicks. It also observes the view model's reminder list. onResume starts the fetch, and the
 * observer replaces the table rows on success or passes a failure to the host activity.
 * onCreateOptionsMenu binds the search view to the lateinit adapter, so it depends on onViewReady
 * having run first. Both the add item and a row tap launch ReminderActivity with a reminderData
 * extra and an isEditMode flag.
 */
package welratec.trakzee.reports.reminder

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ReceiverListAdapter
import app.adapter.ReminderOverviewTable
import app.base.ApiResult
import app.dashboard.ReminderViewModel
import app.util.handle
import app.report.export.ExcelExporter
import app.report.export.PdfExporter
import com.prosoftek.prosoftektrackingpro.R
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.ReminderOverviewItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.MySearchView

class ReminderOverviewFragment : BaseScreenFragment(), ReminderOverviewTable.ReminderClickListener {
    private lateinit var searchView: MySearchView
    private lateinit var adapter: ReminderOverviewTable
    private lateinit var mReminderViewModel: ReminderViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_reminder_overview
    }

    override fun getScreenName(): String {
        return "reminder_rule"
    }

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        // Scoping the view model to this fragment ties the view model and its miniReminders data
        // to the fragment, not the activity.
        mReminderViewModel = ViewModelProvider(this).get(ReminderViewModel::class.java)
        val title = requireActivity().getString(R.string.drawer_3021)
        setupToolbar(title, toolbar = requireView().findViewById<CustomToolbar>(R.id.toolbar))
        // Passing this makes onReminderClick receive the table's reminder clicks.
        adapter = ReminderOverviewTable(
            requireView().findViewById<FixTableLayout>(R.id.fixTableLayout),
            ReminderOverviewItem.getTitleItems(requireActivity()),
            requireActivity().getString(R.string.reminder_type),
            this
        )
        adapter.addFilters(ItemSelectListener())
        // Each header click re-sorts the rows with a comparator built for the clicked column.
        adapter.setHeaderCallback { column, _, _ ->
            adapter.sortByColumn(column, ReminderComparator(column))
        }
        (adapter as com.welratec.report.overview.table.TableAdapter<ReminderOverviewItem>).setRowClickCallback { _, reminderOverviewItem ->
            val intent = Intent(requireActivity(), ReminderActivity::class.java)
            intent.putExtra("reminderData", reminderOverviewItem)
            intent.putExtra("isEditMode", true)
            startActivity(intent)
        }

        // Observing with viewLifecycleOwner removes the observer along with the view, so a
        // recreated view does not stack observers.
        mReminderViewModel.miniReminders.observe(
            viewLifecycleOwner
        ) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // Clearing first makes each result replace the rows rather than append to the
                    // previous fetch.
                    adapter.clearData()
                    adapter.addData(result.data)
                }
                is ApiResult.Failure -> {
                    // The host activity must be a BaseActivity, or this cast throws.
                    result.handle(requireActivity() as BaseActivity)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_fliter_add_and_download, menu)
        // The shared menu layout has a filter item that this screen hides.
        menu.findItem(R.id.menu_filter).isVisible = false
        // The cast to a non-null MySearchView means a missing search item throws here rather than
        // leaving searchView unset.
        searchView = menu.findItem(R.id.menu_search)?.actionView as MySearchView
        searchView.setAdapter(adapter)
        menu.findItem(R.id.menu_add).title = resources.getString(R.string.add_reminder)
        updateAddDeleteMenu(menu, "3021")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The line is built as the duration label, the from label, fromCalendar in dd-MM-yyyy, the
        // to label, then toCalendar in the same format. It is computed for every menu selection,
        // not only for exports.
        val dateDuration =
            "${requireActivity().getString(com.prosoftek.prosoftektrackingpro.R.string.duration)}: ${
                requireActivity().getString(
                    com.prosoftek.prosoftektrackingpro.R.string.from
                )
            } ${DateRangeHelper.formatDate("dd-MM-yyyy", fromCalendar.time)}" + " ${
                requireActivity().getString(
                    com.prosoftek.prosoftektrackingpro.R.string.to
                )
            } ${
                DateRangeHelper.formatDate(
                    "dd-MM-yyyy", toCalendar.time
                )
            }"
        // Excel and PDF receive the same title, duration line, file key, column titles and the
        // rows returned by adapter.getData.
        when (item.itemId) {
            R.id.menu_excel -> {
                ExcelExporter<ReminderOverviewItem>(requireActivity()).export(
                    requireActivity().getString(R.string.drawer_3021),
                    dateDuration,
                    "reminder_rule",
                    ReminderOverviewItem.getTitleItems(requireActivity()),
                    adapter.getData()
                )
            }
            R.id.menu_pdf -> {
                PdfExporter<ReminderOverviewItem>(requireActivity()).export(
                    requireActivity().getString(R.string.drawer_3021),
                    dateDuration,
                    "reminder_rule",
                    ReminderOverviewItem.getTitleItems(requireActivity()),
                    adapter.getData()
                )
            }
            R.id.menu_add -> {
                val intent = Intent(requireActivity(), ReminderActivity::class.java)
                // The add item opens the same activity as a row tap, but with a new empty item and
                // isEditMode set to false.
                intent.putExtra("reminderData", ReminderOverviewItem())
                intent.putExtra("isEditMode", false)
                startActivity(intent)
            }
        }
        // Handled items still fall through to the superclass, so its result is returned instead of
        // true.
        return super.onOptionsItemSelected(item)
    }

    override fun onReminderClick(item: ReminderOverviewItem) {
        // A reminder with no allocated vehicles shows no dialog.
        if (item.allocatedVehicles.size > 0) {
            val builder = AlertDialogBuilder(requireActivity(), R.style.MyDialogStyle)
            val sheetView =
                LayoutInflater.from(requireActivity()).inflate(R.layout.lay_missing_contact_list, null)
            builder.setView(sheetView)
            builder.setTitle(getString(R.string.vehicle))
            // With cancel disabled, back presses and outside taps do nothing, so only the OK
            // button closes the dialog, through DismissListener.
            builder.setCancelable(false)
            val rvReceiverList = sheetView.findViewById<RecyclerView>(R.id.rvMissingContactList)
            val adapterList = ReceiverListAdapter()
            rvReceiverList.layoutManager = LinearLayoutManager(requireActivity())
            rvReceiverList.adapter = adapterList
            // Only the vehicle numbers are listed, copied into a new ArrayList for the list
            // adapter.
            adapterList.setData(ArrayList(item.allocatedVehicles.map { it.vehicleNo }))
            builder.setPositiveButton(getString(R.string.ok), DismissListener)
            val dialog = builder.create()
            dialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching in onResume reloads the list each time the screen returns, for example after
        // coming back from ReminderActivity.
        mReminderViewModel.fetchMiniReminder()
        // The progress indicator is dismissed right after the fetch starts, while hideLoading runs
        // later in the observer when a result arrives.
        dismissProgress()
    }
}
