/*
 * Shows announcements in a sortable, searchable table, with priority filtering, a bottom sheet for
 * the full message and a dialog listing receivers. onViewReady builds the toolbar, dialogs and
 * AnnouncementTableAdapter, asks the activity-scoped AnnouncementViewModel for the list and
 * observes its announcementList. Each successful result replaces both the table rows and the
 * announcements master copy. Priority choices from FilterDialog2 rebuild the table from that
 * master copy, header taps sort it with ColumnComparator, and the menu's search view is bound to
 * the same adapter. Adding or editing launches AddAnnouncementActivity with request code 1001, and
 * an OK result triggers a fresh fetch.
 */
package welratec.trakzee.reports.addannouncement

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prosoftek.prosoftektrackingpro.R
import androidx.appcompat.app.AlertDialog.Builder as CustomAlertDialogBuilder
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.table.TableAdapter as DetailTableAdapter

import app.adapter.AnnouncementTableAdapter
import app.adapter.ReceiverListAdapter
import app.base.ApiResult
import app.dashboard.AnnouncementViewModel
import app.util.ErrorHandler

import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.AnnouncementOverViewItem
import welratec.trakzee.models.SaveAnnouncementItem
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.FilterDialog2
import welratec.trakzee.widget.MySearchView

/**
 * FilterDialog2 reports the chosen priority through onPrioritySelected, and the adapter receives
 * this fragment as its listener, so row taps arrive in onItemClick.
 */
class AnnouncementOverviewFragment : BaseScreenFragment(),
    FilterDialog2.PriorityListener,
    AnnouncementTableAdapter.AnnouncementClickListener {

    private lateinit var searchView: MySearchView
    private lateinit var adapter: AnnouncementTableAdapter
    private lateinit var filterDialog: FilterDialog2
    private lateinit var announcementViewModel: AnnouncementViewModel
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var bottomSheetView: View
    /**
     * Unfiltered master copy of the last successful load. filterByPriority always rebuilds the
     * table from it, so a narrower filter never loses rows that a later "all" would need.
     */
    private var announcements= ArrayList<AnnouncementOverViewItem>()

    override fun getScreenName() = "announcement_overview"
    override fun getLayoutId() = R.layout.fragment_master_report_main

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        // Setup toolbar
        val titleText = requireActivity().getString(R.string.drawer_2910)
        val customToolbar =
            requireView().findViewById<com.welratec.report.detail.widget.CustomToolbar>(
                R.id.toolbar
            )
        setupToolbar(titleText, customToolbar)

        // The layout includes date-filter controls that this screen hides.
        requireView().findViewById<CustomTextView>(R.id.tvDateFilterTitle).visibility = View.GONE
        requireView().findViewById<AppCompatImageButton>(R.id.btnDateFilter).visibility = View.GONE

        // Scoped to the activity rather than the fragment, so the ViewModel and its LiveData
        // outlive this fragment's view and are shared with other fragments of the same activity.
        announcementViewModel = ViewModelProvider(requireActivity())[AnnouncementViewModel::class.java]

        // Create FilterDialog
        filterDialog = FilterDialog2(requireActivity(), R.style.FullScreenDialogFilter).apply {
            setPriorityListener(this@AnnouncementOverviewFragment)
        }

        context?.run {
            bottomSheetDialog = BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme)
        }
        // Inflated once and reused by every showFullMessage call, which only replaces the message
        // text.
        bottomSheetView = layoutInflater.inflate(R.layout.bottom_dialog_announcement, null)
        bottomSheetDialog.setContentView(bottomSheetView)
        // A peek height this large makes the sheet open fully rather than half-collapsed.
        bottomSheetDialog.behavior.peekHeight = Integer.MAX_VALUE


        val tlDetailTable = requireView().findViewById<FixTableLayout>(R.id.fixTableLayout)
        val titlesForShowEdit = AnnouncementOverViewItem.getTitleItems(requireActivity())
        val an=requireActivity().getString(R.string.announcement_time)
        adapter = AnnouncementTableAdapter(
            tlDetailTable,
            titlesForShowEdit,
            arrayListOf(),
            an,
            this
        )
        // NoopItemCallback overrides nothing, so the adapter's filter consumer runs on the
        // interface's defaults.
        adapter.addFilters(NoopItemCallback())
        // Sort the table by the tapped column
        adapter.setHeaderCallback { columnValue, _, _ ->
            adapter.sortByColumn(columnValue, ColumnComparator(columnValue))
        }

        // Fetching before observing is harmless, because LiveData hands its latest value to an
        // observer as soon as it registers.
        fetchAnnouncements()

        announcementViewModel.announcementList.observe(viewLifecycleOwner, object : Observer<ApiResult<ArrayList<AnnouncementOverViewItem>>>{
            override fun onChanged(result: ApiResult<ArrayList<AnnouncementOverViewItem>>) {
                hideLoading()
                if (result is ApiResult.Success) {
                    adapter.clearData()
                    prefs.setSearchText("")
                    // A fresh list replaces the old one rather than being appended to, so a reload
                    // never duplicates rows in the master copy.
                    announcements = ArrayList()
                    (result.data).also {
                            announcements.addAll(it)
                    }
                    // The table shows the whole result, and any earlier priority filter is not
                    // reapplied.
                    adapter.addData(result.data)
                } else if (result is ApiResult.Failure) {
                    ErrorHandler.handle(result, requireActivity() as BaseActivity)
                    Log.e("TAG", "getAnnouncement: err" + result.exception.message)
                }
            }
        })

        // Edit and add share request code 1001, so onActivityResult reloads the list after either
        // one returns RESULT_OK.
        adapter.setEditCallback {
            startActivityForResult(Intent(requireActivity(), AddAnnouncementActivity::class.java)
                .putExtra("announcementData",it).putExtra("isEditMode",true),1001)
            }
        adapter.setHistoryCallback {
            showFullMessage(it)
        }

    }

    private fun fetchAnnouncements() {
        // The request is sent only when isFeatureAllowed returns true. Otherwise clearFeatureCache
        // runs and the table keeps its current rows.
        if (isFeatureAllowed()) {
            val announcement= SaveAnnouncementItem()
            announcement.userLevelId=prefs.getUserLevelId()
            announcement.mode=3
            announcementViewModel.getAnnouncement(announcement)
            dismissProgress()
        } else {
            clearFeatureCache()
        }
    }

    private fun showFullMessage(item: AnnouncementOverViewItem?) {
        // Reset on each call because a drag in the previous showing set it to 0.
        bottomSheetDialog.behavior.peekHeight = Integer.MAX_VALUE
        bottomSheetDialog.show()
        bottomSheetDialog.behavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        // With no peek height left, releasing a drag settles the sheet in the
                        // collapsed state, which the next branch turns into a dismiss.
                        bottomSheetDialog.behavior.peekHeight = 0
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> bottomSheetDialog.dismiss()
                    else -> {
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Do nothing
            }
        })

        bottomSheetView.findViewById<TextView>(R.id.tvFullMessage).text = item?.message
        // LinkMovementMethod together with Linkify makes web URLs in the message tappable.
        bottomSheetView.findViewById<TextView>(R.id.tvFullMessage).movementMethod =
            LinkMovementMethod.getInstance()
        Linkify.addLinks(bottomSheetView.findViewById<TextView>(R.id.tvFullMessage), Linkify.WEB_URLS)

    }


    override fun onPrioritySelected(selectedPriority: String) {
        // Makes the menu rebuild, which runs onCreateOptionsMenu again and rebinds the search view
        // to the adapter.
        requireActivity().invalidateOptionsMenu();
        filterByPriority(selectedPriority)
        saveFeature("report_filter",getScreenName())
    }

    override fun onItemClick(item: AnnouncementOverViewItem) {
        // Announcements without receivers ignore the tap, so no empty dialog appears.
        if(item.receiverNames.size>0) {
            val builder = CustomAlertDialogBuilder(
                requireActivity(),
                R.style.MyDialogStyle
            )
            val innerView =
                LayoutInflater.from(requireActivity()).inflate(R.layout.lay_missing_contact_list, null)
            builder.setView(innerView)
            var title = getString(R.string.receiver)
            title += " : "
            // The title is the receiver string, then " : ", then the count. With three receivers
            // it ends in " : 3".
            builder.setTitle(title + item.receiverNames.size)
            // Back and outside taps cannot close the dialog, so only the OK button, through
            // DismissListener, closes it.
            builder.setCancelable(false)
            val rvMissingContactList = innerView.findViewById<RecyclerView>(R.id.rvMissingContactList)

            val adapter = ReceiverListAdapter()
            rvMissingContactList.layoutManager = LinearLayoutManager(requireActivity())
            rvMissingContactList.adapter = adapter
            adapter.setData(item.receiverNames)
            builder.setPositiveButton(getString(R.string.ok), DismissListener)
            val dialog = builder.create()
            dialog.show()

        }
    }
    object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
    private fun filterByPriority(priority: String) {
        var dataCopy = ArrayList<AnnouncementOverViewItem>()
        // "all" is compared exactly and case-sensitively, while other priorities match ignoring
        // case, so "High" keeps items whose priority is "high".
        if(priority == "all"){
           dataCopy.addAll(announcements)
        }else {
            announcements.forEach {
                if (it.priority.equals(priority, ignoreCase = true)) {
                    dataCopy.add(it)
                }
            }
        }
        adapter.clearData()
        adapter.addData(dataCopy)
    }

    // Handle result from AddAnnouncementActivity
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed add or edit leaves the table as it is.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Reload the list
            fetchAnnouncements()
        }
    }

    // Create separate menu for announcement screen
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_and_fliter_and_plus, menu)

        // on below line we are finding the search item.
        val item = menu.findItem(R.id.menu_search)
        // on below line we are getting the view form our item.
        val actionView = item?.actionView as MySearchView
        // The "as" cast throws if the search item or its action view is missing or of another
        // type.
        searchView = actionView
        // adapter is lateinit, so onViewReady must have run before the menu is created.
        searchView.setAdapter(adapter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> {
                AppHelper.utils.hideKeyboard(
                    requireActivity(),
                    requireView().findViewById<CustomToolbar>(R.id.toolbar)
                )

                filterDialog.show()
            }
            R.id.menu_add->{
                 if (isFeatureAllowed()) {
                     startActivityForResult(Intent(requireActivity(), AddAnnouncementActivity::class.java),1001)
                 } else {
                     clearFeatureCache()
                 }
            }
        }
        // Handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item)
    }

    class NoopItemCallback :
        DetailTableAdapter.FilterConsumer<AnnouncementOverViewItem>
    /**
     * columnIndex comes from the header callback. Columns 0 to 4 compare the matching text fields
     * ignoring case, so "apple" sorts before "Banana". Any other index makes every comparison
     * return -1.
     */
    class ColumnComparator(private val columnIndex: Int) :
        Comparator<AnnouncementOverViewItem> {
        override fun compare(
            item: AnnouncementOverViewItem,
            other: AnnouncementOverViewItem
        ): Int {
            return when (columnIndex) {
                0 -> item.announcementTime.compareTo(other.announcementTime, ignoreCase = true)
                1 -> item.message.compareTo(other.message, ignoreCase = true)
                2 -> item.announcementVia.compareTo(other.announcementVia, ignoreCase = true)
                3 -> item.priority.compareTo(other.priority, ignoreCase = true)
                4 -> item.receiverUserLevel.compareTo(other.receiverUserLevel, ignoreCase = true)
                else -> -1
            }
        }
    }
}
