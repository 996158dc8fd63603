/*
 * Shows the user's vehicles for parking mode both as a list and as clustered markers on a map, and
 * refreshes them from the server every 30 seconds while the feature is allowed. Each fetch
 * replaces parkingList, copies it into trackingList and runs ParkingLoadTask. That task redraws
 * the markers on the Google Maps cluster manager when one exists, or on an osmdroid cluster
 * overlay otherwise. Toggling a row's switch sends a parking-mode request, and the row changes
 * only after the server answers. The activity-scoped ParkingViewModel keeps the last location,
 * search text and selected vehicle ids, which the search view, the "parkingData" broadcast
 * receiver and the adapter read and write. The timer starts only in onMapInitialized, so no data
 * loads before the map is initialized.
 */
package welratec.trakzee.main.parkingmode

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import com.welratec.report.overview.widget.BaseRecyclerView
import org.osmdroid.views.MapView
import app.adapter.ParkingListAdapter
import app.base.BasePresenter
import app.base.ParkingRequestBuilder
import app.dashboard.ParkingViewModel
import app.network.ApiResponse
import welratec.trakzee.extra.apilog.ElapsedTimerViewModel
import welratec.trakzee.models.ParkingObjectBean
import welratec.trakzee.roomdatabase.entity.ObjectEntity
import welratec.trakzee.widget.BaseMapFragment2

class ParkingFragment : BaseMapFragment2(), ParkingListAdapter.ParkingActionListener {

    private var adapter: ParkingListAdapter? = null
    /**
     * Stays 0.0 in this class and is passed to setMapPadding as its last padding value.
     */
    private var zoomLevel = 0.0
    private var searchView: SearchView? = null
    /**
     * False until the camera has been fitted to the markers once, and set back to false when a
     * load finds no vehicles, so the next non-empty load fits the camera again.
     */
    private var firstLoad = false
    /**
     * Latest server list, shown in the adapter; trackingList holds the copy that ParkingLoadTask
     * draws as markers.
     */
    private lateinit var parkingList: ArrayList<ParkingObjectBean>
    private lateinit var trackingList: ArrayList<ParkingObjectBean>
    /**
     * Positions collected by the last ParkingLoadTask run, used to fit the camera on the first
     * load.
     */
    private var latLngList: ArrayList<LatLng>? = null
    lateinit var viewModel: ParkingViewModel
    private lateinit var timerViewModel: ElapsedTimerViewModel
    /**
     * Current search text, passed to the adapter on every refresh so a new list stays filtered.
     */
    private var searchQuery = ""

    override fun getScreenName(): String {
        return "parking"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_parking_map
    }

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        // Scoped to the activity, so location, search text and selected ids outlive this
        // fragment's view; the timer view model below is scoped to the fragment.
        viewModel = ViewModelProvider(requireActivity())[ParkingViewModel::class.java]
        timerViewModel = ViewModelProvider(this)[ElapsedTimerViewModel::class.java]

        setupViews()
    }

    @SuppressLint("StaticFieldLeak")
    private inner class ParkingLoadTask : AsyncTask<Void, Void, Void>() {

        /**
         * Map bounds taken before the markers are cleared; it stays null on the osmdroid path,
         * where getBounds is not called here.
         */
        private var bounds: LatLngBounds? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // Runs on the main thread before the empty background step, so the list is reset and
            // old markers are cleared before onPostExecute adds the new ones.
            latLngList = arrayListOf()
            if (googleClusterManager != null)
                bounds = getBounds()
            clearClusterItems()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            // No background work is done; all marker work happens on the main thread in
            // onPreExecute and onPostExecute.
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            try {
                clearClusterItems()
                trackingList.forEach {
                    addItemIfInBounds(bounds, it)
                    latLngList?.add(it.position)
                }
                if (googleClusterManager != null) {
                    // Above zoom 14.6 every vehicle is shown on its own; at 14.6 or below
                    // clustering follows the user's preference. For example, zoom 16 shows each
                    // vehicle even when clustering is on.
                    if (getZoomLevel() > 14.6) {
                        googleClusterRenderer?.setClusteringEnabled(false)
                    } else
                        googleClusterRenderer?.setClusteringEnabled(prefs.isCluster())
                    googleClusterManager?.cluster()
                } else {
                    // Without a Google cluster manager the osmdroid map view is used; the overlay
                    // is added, clustered, then redrawn by invalidate.
                    view?.findViewById<MapView>(R.id.osmMapView)?.let {
                        it.overlays.add(osmClusterOverlay)
                        setClusteringEnabled(prefs.isCluster())
                        osmClusterOverlay?.clusterer(it)
                        it.invalidate()
                    }
                }
                if (parkingList.size == 0) {
                    firstLoad = false
                    val message = requireActivity().getString(R.string.no_vehicle_found)
                    showToast(message)
                }
                // Only the first load after start, or after an empty result, moves the camera, so
                // the 30-second refreshes leave the user's view where it is.
                if (!firstLoad) {
                    firstLoad = true
                    boundCamera(200, latLngList!!, true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setupViews() {

        val title = requireActivity().getString(R.string.parking)
        setupToolbar(title, requireView().findViewById<CustomToolbar>(R.id.toolbar))

        initMapFragment()

        // Reset before the arguments are read, so the selected ids are exactly those passed in
        // under violationObjectId.
        viewModel.selectedIds = arrayListOf()
        parkingList = arrayListOf()
        trackingList = arrayListOf()
        adapter = ParkingListAdapter(requireActivity(), this)

        // Set up RecyclerView for showing the list of parking objects
        requireView().findViewById<BaseRecyclerView>(R.id.rvObject).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = this@ParkingFragment.adapter
        }

        // Retrieve the list of selected parking object IDs from arguments
        val list = arguments?.getIntArray("violationObjectId")
        if (list != null) {
            list.forEach { viewModel.selectedIds!!.add(it) }
        }
    }

    override fun onItemClick(position: Int, data: ParkingObjectBean) {
        animateToLocation(data.position)
        // Stored so onMapInitialized can move back to this vehicle when the map is rebuilt.
        viewModel.location = data.position
        // When the search field is open, the picked vehicle number is shown in it without being
        // submitted.
        if (!searchView?.isIconified!!) {
            searchView?.setQuery(data.vehicleNumber, false)
        }
        searchView?.clearFocus()
    }

    override fun onMapInitialized() {
        // Set up a custom action for when the map is ready
        setMapReadyAction {
            if (parkingList.size > 0) {
                ParkingLoadTask()
                    .execute()  // Execute the task for loading parking locations on the map
            }
        }

        // Animate to a specific location if it's different from the default (0,0)
        if (viewModel.location != LatLng(0.0, 0.0)) {
            animateToLocation(viewModel.location)
        }
        setMapPadding(0, 0, 0, zoomLevel.toInt())  // Set the map padding based on the zoom level
        dismissProgress()

        // Observe the elapsed time to trigger new parking data load at intervals
        timerViewModel.elapsedSeconds.observe(viewLifecycleOwner) { sec ->
            if (sec != null) {
                if (isFeatureAllowed()) {
                    loadParkingData()
                    timerViewModel.elapsedSeconds.postValue(null)
                }
            }
        }
        // Start the timer with a 30-second interval for periodic data fetching
        timerViewModel.startTimer(0L, 30 * 1000L)
    }

    private fun loadParkingData() {
        // The request runs on the IO scheduler and the answer is handled on the main thread, where
        // the adapter and map can be touched.
        vtsService.getParkingMapObjectData(
            prefs.getUserId(), prefs.getFcmToken(), null, null, null, null, 0
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<ArrayList<ParkingObjectBean>>>(this) {
                override fun onSuccess(t: ApiResponse<ArrayList<ParkingObjectBean>>) {
                    try {
                        // A null data field leaves the list, the map and the adapter unchanged.
                        t.data?.let { list ->
                            parkingList = list
                            if (parkingList.size > 0) {
                                // trackingList is refilled in place rather than replaced, so the
                                // task reads the same list object.
                                trackingList.clear()
                                trackingList.addAll(parkingList)
                                ParkingLoadTask().execute()
                            } else
                                clearClusterItems()
                            // The stored search text goes along so the refreshed list keeps the
                            // user's filter.
                            adapter?.updateList(parkingList, searchQuery)
                            // Saves the ids whose parking mode is on after each refresh.
                            adapter?.let { prefs.setParkingObjectIds(it.getParkingOnVehicleIds()) }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    override fun onParkingToggled(position: Int, data: ParkingObjectBean, isChecked: Boolean) {
        // Copies the row into an entity whose parkingStatus is the new switch state; its id,
        // location and IMEI feed the request below.
        val object1 = ObjectEntity()
        object1.objectId = data.vehicleId
        object1.objectName = data.vehicleNumber
        object1.parkingStatus = isChecked
        object1.lat = data.lat
        object1.lon = data.lon
        object1.imeiNo = data.imeiNo

        if (isFeatureAllowed()) {
            dismissProgress()

            // Build the request parameters
            val params = ParkingRequestBuilder.toJsonParams(
                "fcm_key" to prefs.getFcmToken(),
                "vehicle_data" to ParkingRequestBuilder.buildParkingRequests(arrayListOf(), object1.objectId, object1),
                "lat" to object1.lat,
                "lng" to object1.lon,
                "parking_mode" to if (isChecked) 1 else 0
            )

            vtsService.setParking(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BasePresenter<ApiResponse<com.google.gson.JsonObject>>(this) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The row's flag has not changed, so redrawing puts the switch back to the
                        // state it had before the tap.
                        adapter?.notifyDataSetChanged()
                    }

                    override fun onSuccess(t: ApiResponse<com.google.gson.JsonObject>) {
                        // BasePresenter calls onSuccess only for a success answer (a failure goes
                        // to showError), so the branch below for a failure status does not run.
                        data.isParkingOnOff = isChecked
                        adapter?.notifyDataSetChanged()
                        if (!t.isSuccess) {
                            showActivityMessage(t.message)
                            adapter?.notifyDataSetChanged()
                        }
                        // Keeps the saved parking-on ids in step with the toggle.
                        adapter?.let { prefs.setParkingObjectIds(it.getParkingOnVehicleIds()) }
                    }
                })
        } else {
            // When the feature is not allowed no request is sent and the row's flag stays as it
            // was.
            clearFeatureCache()
        }
    }

    private inner class SearchQueryListener : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String): Boolean {
            // The text is also saved in the view model so onCreateOptionsMenu can restore it after
            // the view is rebuilt.
            searchQuery = newText
            viewModel.address = newText
            adapter?.filter?.filter(newText)
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            // Submit filters and drops focus but does not write viewModel.address; it relies on
            // onQueryTextChange for that.
            searchQuery = query
            adapter?.filter?.filter(query)
            searchView?.clearFocus()
            return true
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.run {
            beginTransaction().run {
                // Detaching and then re-attaching destroys and rebuilds the fragment's view, so
                // layouts and strings for the new configuration are loaded.
                detach(this@ParkingFragment)
                attach(this@ParkingFragment)
                commit()
            }
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val menuItem = menu.findItem(R.id.menu_search)
        searchView = menuItem.actionView as SearchView
        searchView?.run {
            // Lets the expanded search field take the whole toolbar width.
            maxWidth = Integer.MAX_VALUE
            queryHint = requireActivity().getString(R.string.search)
            setOnQueryTextListener(this@ParkingFragment.SearchQueryListener())
        }
        removeSearchPlateBackground(searchView!!)
        val closeButton = searchView?.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
        // Replaces the default close action so the button only clears the text; setQuery fires
        // onQueryTextChange, which clears both the filter and the saved text.
        closeButton?.setOnClickListener {
            searchView?.setQuery("", false)
        }

        // A saved search is restored by expanding the field and setting the text without
        // submitting it; the change callback then refilters the list.
        if (!viewModel.address.isNullOrBlank() && viewModel.address != "") {
            val savedSearchQuery = viewModel.address
            menuItem.expandActionView()
            searchView?.setQuery(savedSearchQuery, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Refresh and update the adapter's UI to reflect any changes in the ViewModel's selected IDs
        adapter?.setSelectedVehicleIds(viewModel.selectedIds!!)
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so broadcasts are handled only while the
        // fragment is started; the two calls must stay paired, because unregistering a receiver
        // that is not registered throws.
        requireActivity().registerReceiver(parkingReceiver, IntentFilter("parkingData"))
    }

    override fun onStop() {
        super.onStop()
        requireActivity().unregisterReceiver(parkingReceiver)
    }

    private val parkingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if (intent.action == "parkingData") {
                    // A missing extra reads as 0, which is ignored, as are ids already in the
                    // list; the adapter is refreshed either way.
                    val id = intent.getIntExtra("parking_vehicle_id", 0)
                    if (!viewModel.selectedIds!!.contains(id) && id != 0) {
                        viewModel.selectedIds!!.add(id)
                    }
                    adapter?.setSelectedVehicleIds(viewModel.selectedIds!!)
                }
            }
        }
    }

    /**
     * Tells the base map fragment which container holds the map.
     */
    override fun getMapContainerId() = R.id.mapContainer
}
