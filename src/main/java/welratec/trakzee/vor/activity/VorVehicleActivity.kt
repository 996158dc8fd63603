/*
 * Shows a user's vehicles on two tabbed pages, available and on rent, and fetches them again from
 * the remote service each time the screen resumes. When onCreate builds the pager, the adapter
 * appends both page fragments to the shared fragments list, so index 0 is the available page and
 * index 1 the on-rent page. Both updateSearchAdapter and filterVehicles cast entries by those
 * indexes. A successful fetch stores both lists, filters the one for the current page and pushes
 * it to that page's fragment, then writes the server's counts into the tab titles. Changing page
 * re-points the toolbar search and filters again.
 */
package welratec.trakzee.vor.activity

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import app.ViewIds
import app.base.BasePresenter
import welratec.trakzee.models.VorDashboardAndVehicleModel
import app.network.ApiResponse
import app.vor.onrent.VorAvailableVehicleFragment
import app.vor.onrent.OnRentVehicleFragment
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.CustomTabLayout
import welratec.trakzee.widget.MySearchView

class VorVehicleActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    /**
     * Full available list from the service. It is reset to empty in onCreate and at the start of
     * each success, then replaced by the response's list. filterVehicles dereferences it with !!,
     * so it must not be null when that runs.
     */
    private var vehicleList: ArrayList<VorDashboardAndVehicleModel.VehicleDataEntity>? = null
    private var vehicleListOnRent: ArrayList<VorDashboardAndVehicleModel.VehicleDataEntityOnRent>? =
        null
    /**
     * Assigned in onCreateOptionsMenu. Until then updateSearchAdapter returns without doing
     * anything.
     */
    private var searchView: MySearchView? = null
    /**
     * Tab to show: 0 is available, 1 is on rent. It starts from the "vorStatusType" extra, then
     * follows onPageSelected, and is selected again after each fetch subscribes or fails.
     */
    private var statusType = 0
    /**
     * Filled in insertion order by VehicleFragmentAdapter.addFragment. The adapter reads its size
     * and items from here.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Compared with each entity's travelStatus, ignoring case.
     */
    private val availableStatus = "Available"
    private val rentStatus = "Rent"

    /**
     * The order of the addFragment calls fixes which index means which page. Titles start with a
     * count of zero, and onSuccess replaces it with the server's counts.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = VehicleFragmentAdapter(supportFragmentManager)
        adapter.addFragment(
            VorAvailableVehicleFragment(),
            getString(R.string.available) + " [0]"
        )
        adapter.addFragment(
            OnRentVehicleFragment(),
            getString(R.string.on_rent) + " [0]"
        )
        viewPager.adapter = adapter
    }

    /**
     * For 0 it takes the available fragment's tableAdapter; for any other value it takes the rent
     * fragment's adapter. That adapter goes to the search view so searching acts on the visible
     * list. The !! throws if the fragment has not built its adapter yet.
     */
    private fun updateSearchAdapter(viewType: Int) {
        val searchView = searchView ?: return
        val adapter = if (viewType == 0) {
            val fragment = fragments[0] as VorAvailableVehicleFragment
            fragment.tableAdapter
        } else {
            val fragment = fragments[1] as OnRentVehicleFragment
            fragment.getRentAdapter()
        }
        searchView.adapter = adapter!!
    }

    private fun fetchVehicleData() {
        // The request is only sent when isGpsEnabled returns true; otherwise just a toast appears.
        // Work runs on the io scheduler and results arrive on the main thread.
        if (isGpsEnabled()) {
            hideProgress()
            val call =
                vtsService.getVorDashboardAndVehicle(
                    userPrefs.getUserId(),
                    "Open",
                    "2323",
                    "Overview",
                    userPrefs.getProjectId(),
                    0.toString()
                )
            call.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object :
                    BasePresenter<ApiResponse<VorDashboardAndVehicleModel>>(this) {
                    override fun onSubscribe(disposable: io.reactivex.disposables.Disposable) {
                        super.onSubscribe(disposable)
                        run {
                            // Posting to the pager defers the selection until pending layout is
                            // done, when the tab layout is already linked to the pager.
                            val view = findViewById<View>(ViewIds.vorViewPager)
                            view.post(Runnable {
                                val tab: TabLayout.Tab? =
                                    findViewById<CustomTabLayout>(ViewIds.vorTabLayout).getTabAt(
                                        statusType
                                    )
                                tab?.select()
                            })
                        }
                    }

                    // Selecting the tab on failure as well keeps the requested page in front even
                    // though no data arrived.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        run {
                            val view = findViewById<View>(ViewIds.vorViewPager)
                            view.post(Runnable {
                                val tab: TabLayout.Tab? =
                                    findViewById<CustomTabLayout>(ViewIds.vorTabLayout).getTabAt(
                                        statusType
                                    )
                                tab?.select()
                            })
                        }
                    }

                    override fun onSuccess(result: ApiResponse<VorDashboardAndVehicleModel>) {
                        // Posted like the tab selection above: an answer that comes before the
                        // pager's first layout would otherwise reach pages not created yet.
                        findViewById<View>(ViewIds.vorViewPager).post { try {
                            // Emptied first. If the response carries no data, the fields stay
                            // empty while the pages and titles keep what they showed before.
                            vehicleList = ArrayList()
                            vehicleListOnRent = ArrayList()
                            val resultData = result.data
                            if (resultData != null) {
                                // If either list is missing, !! throws. The catch below only
                                // prints the trace, so the tab titles are not updated.
                                vehicleList = resultData.vehicleData!!
                                vehicleListOnRent = resultData.vehicleDataOnRent!!
                                // Only the visible page gets its filtered list now. The other page
                                // receives its list when onPageSelected fires for it.
                                filterVehicles((findViewById<View>(ViewIds.vorViewPager) as ViewPager).currentItem)
                                val tabAvailable =
                                    findViewById<CustomTabLayout>(ViewIds.vorTabLayout)
                                        .getTabAt(0)
                                // The count comes straight from the response's status; for
                                // example, an available value of 5 yields the available label
                                // followed by " [5]".
                                tabAvailable?.setText(
                                    getString(R.string.available) + " [" + (resultData.status?.available) + "]"
                                )
                                val tabRent =
                                    findViewById<CustomTabLayout>(ViewIds.vorTabLayout)
                                        .getTabAt(
                                            1
                                        )
                                tabRent?.setText(
                                    getString(R.string.on_rent) + " [" + (resultData.status?.rent) + "]"
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } }
                    }
                })
        } else {
            showToast(getString(R.string.no_internet))
        }
    }

    /**
     * Page 0 keeps the available entries whose travelStatus equals "Available" ignoring case, so
     * "AVAILABLE" passes and "Rent" does not. Any other page keeps the rent entries whose status
     * equals "Rent". The method does nothing before the pages exist.
     */
    private fun filterVehicles(pageSelection: Int) {
        if (fragments.size > 0) {
            if (pageSelection == 0) {
                val list: ArrayList<VorDashboardAndVehicleModel.VehicleDataEntity> =
                    ArrayList<VorDashboardAndVehicleModel.VehicleDataEntity>()
                for (entity: VorDashboardAndVehicleModel.VehicleDataEntity in vehicleList!!) {
                    if (entity.travelStatus.equals(availableStatus, ignoreCase = true)) {
                        list.add(entity)
                    }
                }
                val fragment: VorAvailableVehicleFragment =
                    fragments[0] as VorAvailableVehicleFragment
                fragment.showAvailableVehicles(list)
            } else {
                val listRent: ArrayList<VorDashboardAndVehicleModel.VehicleDataEntityOnRent> =
                    ArrayList<VorDashboardAndVehicleModel.VehicleDataEntityOnRent>()
                for (entityRent: VorDashboardAndVehicleModel.VehicleDataEntityOnRent in vehicleListOnRent!!) {
                    if (entityRent.travelStatus.equals(rentStatus, ignoreCase = true)) {
                        listRent.add(entityRent)
                    }
                }
                val fragmentRent: OnRentVehicleFragment = fragments[1] as OnRentVehicleFragment
                fragmentRent.setRentData(listRent)
            }
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {}
    /**
     * Order matters here: the position is recorded, search is rebound, then the page's list is
     * refreshed.
     */
    override fun onPageSelected(position: Int) {
        statusType = position
        updateSearchAdapter(position)
        filterVehicles(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vor_vehicle)
        val available = getString(R.string.available) + "-0"
        val onrent = getString(R.string.on_rent) + "-0"
        // Empty lists let filterVehicles run safely before the first response arrives.
        vehicleList = ArrayList()
        vehicleListOnRent = ArrayList()
        initToolbar()
        val title = getString(R.string.vehicle)
        super.setActionBarTitle(title)
        (findViewById<View>(ViewIds.toolbar) as CustomToolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        // Without extras, statusType stays 0 and the available tab is selected.
        if (intent.extras != null) {
            statusType =
                intent.getIntExtra("vorStatusType", 0)
        }
        val viewPager = findViewById<View>(ViewIds.vorViewPager) as ViewPager
        setupViewPager(viewPager)
        (findViewById<View>(ViewIds.vorViewPager) as ViewPager).offscreenPageLimit = 1
        (findViewById<View>(ViewIds.vorViewPager) as ViewPager).addOnPageChangeListener(this)
        val tabLayout = findViewById<View>(ViewIds.vorTabLayout) as CustomTabLayout
        // Tabs take their labels from the adapter's page titles.
        tabLayout.setupWithViewPager(findViewById<View>(ViewIds.vorViewPager) as ViewPager)
    }

    /**
     * onResume invalidates the menu, so this runs again and rebinds search to the current page.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_vor_search, menu)
        val searchItem = menu.findItem(R.id.menu_search)
        searchView = searchItem.actionView as MySearchView
        val viewPager = findViewById<View>(ViewIds.vorViewPager) as ViewPager
        updateSearchAdapter(viewPager.currentItem)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Writes into the activity's fragments list while keeping titles locally. Both are appended
     * together, so they stay the same length.
     */
    inner class VehicleFragmentAdapter(fm: FragmentManager) :
        androidx.fragment.app.FragmentPagerAdapter(fm) {
        private val titles = ArrayList<String>()
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            titles.add(title)
        }
    }

    /**
     * Every resume rebuilds the menu and fetches fresh data.
     */
    override fun onResume() {
        super.onResume()
        invalidateOptionsMenu()
        fetchVehicleData()
    }
}
