package welratec.trakzee.main

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MapTypeAdapter
import app.adapter.PortSettingAdapter
import app.adapter.ProjectListAdapter
import app.base.ApiResult
import app.dashboard.SettingViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.MapTypeBean
import welratec.trakzee.models.ProjectsItem
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.MapSettingsDialog
import welratec.trakzee.widget.swipe.SwipeCallback

/**
 * Profile and app settings, opened from the Tools menu's header. Every saved change sets
 * RESULT_OK, so the menu reloads its data when the user comes back.
 */
class SettingsActivity : BaseActivity(), ProjectListAdapter.ProjectSelectionListener {
    private val viewModel: SettingViewModel by viewModels()
    private lateinit var projectAdapter: ProjectListAdapter
    private val mapTypeAdapter = MapTypeAdapter()
    private lateinit var portAdapter: PortSettingAdapter
    private var pendingProjectId = 0
    private var pendingMapId = 0
    private var pendingLanguage = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        initToolbar()
        setTitleText(getString(R.string.SETTINGS))
        findViewById<TextView>(R.id.tvUserName).text = userPrefs.userName

        projectAdapter = ProjectListAdapter(this, this)
        projectAdapter.setProjects(
            Gson().fromJson(userPrefs.projects, object : TypeToken<ArrayList<ProjectsItem>>() {}.type) ?: ArrayList()
        )
        projectAdapter.refreshSelectedProject()
        initList(R.id.rvProjects, projectAdapter)

        mapTypeAdapter.replaceItems(
            Gson().fromJson(userPrefs.mapProviderData, object : TypeToken<ArrayList<MapTypeBean>>() {}.type) ?: ArrayList()
        )
        mapTypeAdapter.itemClickListener = { _, item ->
            if (isGpsEnabled()) {
                pendingMapId = item.mapId
                viewModel.saveMap(item.mapId)
            } else clearSession()
        }
        initList(R.id.rvMapType, mapTypeAdapter)

        lateinit var touchHelper: ItemTouchHelper
        portAdapter = PortSettingAdapter(this) { touchHelper.startDrag(it) }
        touchHelper = ItemTouchHelper(SwipeCallback(portAdapter))
        touchHelper.attachToRecyclerView(initList(R.id.rvPorts, portAdapter))
        portAdapter.setPortList(userPrefs.portInfo)
        findViewById<View>(R.id.btnSavePorts).setOnClickListener {
            userPrefs.portInfo = portAdapter.getSelectedPorts()
            setResult(Activity.RESULT_OK)
            showToast(getString(R.string.save))
        }

        bindSwitch(R.id.swNotification, userPrefs.isSwState) { userPrefs.isSwState = it }
        bindSwitch(R.id.swSound, userPrefs.isSound) { userPrefs.isSound = it }
        bindSwitch(R.id.swVibrate, userPrefs.isVibrate) { userPrefs.isVibrate = it }
        findViewById<View>(R.id.tvLanguage).setOnClickListener {
            if (isGpsEnabled()) {
                showProgress(true)
                viewModel.getLanguageList()
            } else clearSession()
        }
        findViewById<View>(R.id.tvMapSettings).setOnClickListener {
            MapSettingsDialog(this, R.style.FullScreenDialogFilter).apply { selectMapTypeButton() }.show()
        }
        observeResults()
    }

    private fun bindSwitch(id: Int, checked: Boolean, save: (Boolean) -> Unit) {
        val switch = findViewById<SwitchCompat>(id)
        switch.isChecked = checked
        switch.setOnCheckedChangeListener { _, isChecked -> save(isChecked) }
    }

    private fun initList(id: Int, adapter: RecyclerView.Adapter<*>?): RecyclerView {
        val list = findViewById<RecyclerView>(id)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        return list
    }

    private fun observeResults() {
        viewModel.screenProjectResult.observe(this) {
            hideProgress()
            if (it is ApiResult.Failure) showError(it.message) else {
                userPrefs.selectedProjectId = pendingProjectId
                projectAdapter.refreshSelectedProject()
                setResult(Activity.RESULT_OK)
            }
        }
        viewModel.saveMapResult.observe(this) {
            if (it is ApiResult.Failure) showError(it.message) else {
                mapTypeAdapter.getItems().forEach { map -> map.isDefaultMap = map.mapId == pendingMapId }
                userPrefs.mapProviderData = Gson().toJson(mapTypeAdapter.getItems())
                helper.loadMapProvider()
                setResult(Activity.RESULT_OK)
            }
            mapTypeAdapter.notifyDataSetChanged()
        }
        viewModel.languageListResult.observe(this) {
            hideProgress()
            if (it is ApiResult.Failure) showError(it.message) else if (it is ApiResult.Success) {
                val languages = it.data
                DialogUtils.showListDialog(this, getString(R.string.language), getString(R.string.ok),
                    getString(R.string.cancel), languages.map { item -> item.name }.toTypedArray(), true,
                    object : DialogUtils.ListChoiceCallback {
                        override fun onItemSelected(position: Int) {
                            if (position < 0) return
                            pendingLanguage = languages[position].code
                            viewModel.setLanguage(languages[position].id, pendingLanguage)
                        }

                        override fun onCancel() {}
                    })
            }
        }
        viewModel.languageChangeResult.observe(this) {
            if (it is ApiResult.Failure) showError(it.message) else {
                userPrefs.serverLanguage = pendingLanguage
                userPrefs.appLanguage = pendingLanguage.split("-")[0]
                helper.applyLanguage()
                setResult(Activity.RESULT_OK)
                // the screen comes back in the new language with a new view model, which has no answers yet
                viewModelStore.clear()
                recreate()
            }
        }
    }

    override fun onProjectSelected(projectId: Int, name: String) {
        if (isGpsEnabled()) {
            pendingProjectId = projectId
            showProgress(true)
            viewModel.changeScreenProject(userPrefs.startUpPosition.toInt(), projectId)
        } else clearSession()
    }
}
