/*
 * Shows a full-screen playback settings dialog that mirrors the shared PlaybackViewModel setting
 * item into switches and three value pickers, and reports each change to a
 * PlaybackSettingListener. Each playbackSetting delivery fills the switches and pickers and keeps
 * an untouched copy. Switch toggles and picker callbacks then change the live item and refresh the
 * summary texts. Back and the toolbar arrow both go through onBackPressed, which saves through the
 * view model only when the item differs from the copy; the saveResult observer closes the dialog
 * on success. dismiss reports the final speed filter and idle values to the listener.
 */
package welratec.trakzee.widget

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.ApiResult
import app.dashboard.PlaybackViewModel
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomSwitchCompat
import com.welratec.report.detail.widget.CustomToolbar
import welratec.trakzee.main.PlaybackActivity
import welratec.trakzee.models.PlaybackSettingItem

/**
 * speedUnit is passed to the speed picker and appended to every speed summary text.
 */
class PlaybackSettingDialog(context: Context, theme: Int,private val speedUnit: String): AppCompatDialog(context,theme), StoppageDialog.StoppageListener,
    IdleDialog.IdleListener, SpeedDialog.SpeedListener,
    CompoundButton.OnCheckedChangeListener {
    private var activity: PlaybackActivity? = null
    private lateinit var viewModel: PlaybackViewModel
    private lateinit var stoppagePicker: StoppageDialog
    private lateinit var idlePicker: IdleDialog
    private lateinit var speedPicker: SpeedDialog
    private var callback: PlaybackSettingListener? = null
    private var settingItem : PlaybackSettingItem?=null
    private var initialSettings: PlaybackSettingItem? = null
    /**
     * Stays empty until an idle value is picked, or the idle switch is toggled while a callback is
     * set; dismiss skips the idle callback while it is empty.
     */
    private var idleMinutes = ""
    /**
     * Empty means no speed has been confirmed yet; both close paths then uncheck the speed switch.
     */
    private var speedValue = ""
    /**
     * True renders the speed summary as ">=" and false as "<="; it is stored in the item as
     * speedType 1 or 0.
     */
    private var speedAtLeast = true
    /**
     * Mirrors the swNoSpeed switch; while false the speed summary text stays blank.
     */
    private var speedApplied = false
    init {
        // The cast throws ClassCastException unless the dialog is built with a PlaybackActivity
        // context, which also scopes the view model and both observers.
        activity = context as PlaybackActivity
        val view = View.inflate(getContext(), R.layout.dialog_playback_setting, null)
        setContentView(view)

        // Scoped to the activity, so the dialog and the activity share one view model instance.
        viewModel =
            ViewModelProvider(activity!!).get(PlaybackViewModel::class.java)
        stoppagePicker =
            StoppageDialog(context, R.style.FullScreenDialogFilter,0)
        idlePicker =
            IdleDialog(context, R.style.FullScreenDialogFilter,0)
        stoppagePicker.setStoppageListener(this)
        idlePicker.setIdleListener(this)

        speedPicker = SpeedDialog(context,R.style.FullScreenDialogFilter,speedUnit)
        speedPicker.setSpeedListener(this)

        findViewById<CustomToolbar>(R.id.toolbar)!!.title = context.getString(R.string.SETTINGS)
        findViewById<CustomToolbar>(R.id.toolbar)!!.setNavigationOnClickListener {
            dismiss()
            if (speedValue == "") findViewById<CustomSwitchCompat>(R.id.swNoSpeed)!!.isChecked = false
        }

        viewModel.playbackSetting.observe(activity!!, Observer {
            settingItem = it
            // The copy is kept apart so that later changes made through settingItem can be
            // detected in onBackPressed.
            initialSettings = settingItem?.copy()
            findViewById<CustomSwitchCompat>(R.id.swShowStoppage)!!.isChecked = it.showStoppage
            findViewById<CustomSwitchCompat>(R.id.swNoSpeed)!!.isChecked = it.applySpeed
            speedApplied = it.applySpeed
            findViewById<CustomSwitchCompat>(R.id.swShowIdle)!!.isChecked = it.showIdle
            findViewById<CustomSwitchCompat>(R.id.swShowAlert)!!.isChecked = it.showAlert
            findViewById<CustomSwitchCompat>(R.id.swShowInactive)!!.isChecked = it.showInactive
            findViewById<CustomSwitchCompat>(R.id.swShowRoute)!!.isChecked = it.showRoute
            findViewById<CustomSwitchCompat>(R.id.swShowDataPoints)!!.isChecked = it.showdatapoints
            findViewById<CustomSwitchCompat>(R.id.swShowTollInfo)!!.isChecked = it.showToll
            // Integer division picks the picker row, so a stoppage of 15 and one of 17 both give
            // index 3; calling onStoppageChanged directly refreshes the text and notifies the
            // callback.
            val index = it.stoppage / 5
            stoppagePicker.setStoppageValue(index)
            onStoppageChanged(index)

            val index1 = it.idle / 5
            idlePicker.setIdleValue(index1)
            onIdleChanged(index1)

            // Speed rows are offset by one step: a speed of 40 gives index 7, and a speed of 0
            // gives -1.
            val index2 = (it.speed / 5) - 1
            speedPicker.setSelectedIndex(index2)
            speedPicker.selectTab(it.speedType)
            // speedType 1 maps to atLeast true, matching what onSpeedConfirmed writes back into
            // the item.
            onSpeedConfirmed(it.speedType != 0, it.speed.toString())
        })

        // Switches set by the observer before these listeners are attached trigger no
        // onCheckedChanged; values delivered afterwards do.
        findViewById<CustomSwitchCompat>(R.id.swShowStoppage)!!.setOnCheckedChangeListener(this)
        findViewById<CustomSwitchCompat>(R.id.swShowAlert)!!.setOnCheckedChangeListener(this)
        findViewById<CustomSwitchCompat>(R.id.swShowIdle)!!.setOnCheckedChangeListener(this)
        findViewById<CustomSwitchCompat>(R.id.swShowInactive)!!.setOnCheckedChangeListener(this)
        findViewById<CustomSwitchCompat>(R.id.swShowRoute)!!.setOnCheckedChangeListener(this)
        findViewById<CustomSwitchCompat>(R.id.swNoSpeed)!!.setOnCheckedChangeListener(this)
        findViewById<CustomSwitchCompat>(R.id.swShowDataPoints)!!.setOnCheckedChangeListener(this)
        findViewById<CustomSwitchCompat>(R.id.swShowTollInfo)!!.setOnCheckedChangeListener(this)

        findViewById<View>(R.id.viewStoppage)!!.setOnClickListener { v -> showPicker(v) }
        findViewById<View>(R.id.viewSelectIdle)!!.setOnClickListener { v -> showPicker(v) }
        findViewById<View>(R.id.viewSpeed)!!.setOnClickListener { v -> showPicker(v) }

        // Hides the loading indicator for every save result, and closes the dialog only on
        // success; failures leave it open.
        viewModel.saveResult.observe(activity!!, Observer {
            activity!!.hideLoading()
            when (it) {
                is ApiResult.Success -> closeWithoutSaving()
                is ApiResult.Failure -> {
                    ErrorHandler.handle(it,activity!!)
                }
            }
        })

        // The toolbar arrow now runs onBackPressed, so changed settings are saved before the
        // dialog closes.
        findViewById<CustomToolbar>(R.id.toolbar)!!.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun closeWithoutSaving() {
        // Unchecking fires onCheckedChanged, which sets speedApplied to false before dismiss
        // reports the speed filter.
        if (speedValue == "") findViewById<CustomSwitchCompat>(R.id.swNoSpeed)!!.isChecked = false
        dismiss()
        // Calls the base dialog's back handling, not the saving override below.
        super.onBackPressed()
    }

    /**
     * Rounds half-steps toward the closer multiple: 12 gives 10 because 2 is not more than 3, and
     * 13 gives 15 because 3 is more than 2. Ties cannot occur, since both distances add up to 5.
     */
    private fun roundToNearestFive(value: Int): Int {
        val lowerMultiple = value / 5 * 5
        val upperMultiple = lowerMultiple + 5
        return if (value - lowerMultiple > upperMultiple - value) upperMultiple else lowerMultiple
    }


    /**
     * Views with any other id return without opening a picker.
     */
    fun showPicker(v: View){
       val picker = when(v.id){
           R.id.viewSelectIdle -> {
               idlePicker
           }
           R.id.viewStoppage -> {
               stoppagePicker
           }
           R.id.viewSpeed -> {
               speedPicker
           }
           else -> return
       }
        picker.show()
    }

    fun setCallback(clickIntegration: PlaybackSettingListener) {
        this.callback = clickIntegration
    }

    /**
     * If the rounded value is not in the speed array, indexOf returns -1 and that is passed to the
     * picker; the summary shows the unrounded speed, e.g. 43 selects the "45" row but displays 43.
     */
    fun updateSpeed(speed: Int) {
        val speeds = context.resources.getStringArray(R.array.speed)
        val value = roundToNearestFive(speed).toString()
        val foundIndex = speeds.indexOf(value)
        speedPicker.setSelectedIndex(foundIndex)
        speedValue = speed.toString()
        findViewById<AppCompatTextView>(R.id.tvSpeed)!!.text = if (speedApplied)
            "${if (speedAtLeast) ">= " else "<= "}${speed} $speedUnit"
        else ""
    }

    /**
     * Callbacks run after the window is dismissed, so the listener receives the final speed filter
     * on every dismissal.
     */
    override fun dismiss() {
        super.dismiss()
        if (callback!=null){
            callback?.onSpeedFilterChanged(speedApplied,speedAtLeast,speedValue)
        }
        if (callback!=null && idleMinutes!=""){
            // Sends the current idle switch state together with the chosen minutes, so a hidden
            // idle filter still carries its last value.
            callback?.onIdleChanged(findViewById<CustomSwitchCompat>(R.id.swShowIdle)!!.isChecked,idleMinutes.toInt())
        }
    }

    /**
     * checkValue must parse as an integer, otherwise toInt throws NumberFormatException.
     */
    override fun onSpeedConfirmed(atLeast: Boolean, checkValue: String) {
        speedAtLeast = atLeast
        speedValue = checkValue
        settingItem?.speed = checkValue.toInt()
        settingItem?.speedType = if (atLeast) 1 else 0

        findViewById<AppCompatTextView>(R.id.tvSpeed)!!.text = if (speedApplied)
            "${if (atLeast) ">= " else "<= "}$checkValue $speedUnit"
        else ""
    }

    /**
     * idleIndex must lie inside the stoppage array; the idle picker reuses that same array of
     * minute values.
     */
    override fun onIdleChanged(idleIndex: Int) {
        val idle = context.resources.getStringArray(R.array.stoppage)[idleIndex]
        idleMinutes = idle
        settingItem?.idle = idleMinutes.toInt()
        findViewById<AppCompatTextView>(R.id.tvSelectIdle)!!.text = " >= $idleMinutes ${context.getString(R.string.min)}"
    }

    override fun onStoppageChanged(stoppageIndex: Int) {
        val stoppage = context.resources.getStringArray(R.array.stoppage)[stoppageIndex]
        settingItem?.stoppage = stoppage.toInt()
        findViewById<AppCompatTextView>(R.id.tvStoppage)!!.text = " >= $stoppage ${context.getString(R.string.min)}"
        // The listener is only told when an item has been delivered, and it receives the current
        // showStoppage flag with the new minimum time.
        if (callback!=null && settingItem!=null){
            val isChecked = settingItem!!.showStoppage
            if (callback!=null) {
                val minTime = context.resources.getStringArray(R.array.stoppage)[stoppageIndex]
                callback!!.onStoppageChanged(minTime.toInt(), isChecked)
            }
        }
    }

    override fun onBackPressed() {
        // Changed settings are saved first; the dialog closes once the save result arrives
        if (initialSettings != settingItem) {
            viewModel.saveUserPlayBackSetting()
            activity?.hideProgress()
        } else {
            closeWithoutSaving()
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
       when(buttonView.id){
           // Unchecking clears the picker selection and summary; checking redraws the summary from
           // the item's stored speed through updateSpeed.
           R.id.swNoSpeed -> {
               settingItem?.applySpeed = isChecked
               speedApplied = isChecked
               if (!isChecked) {
                   speedPicker.setSelectedIndex(-1)
                   findViewById<AppCompatTextView>(R.id.tvSpeed)!!.text = ""
               } else settingItem?.let { updateSpeed(it.speed) }

               findViewById<Group>(R.id.groupAppliedSpeed)!!.visibility = if (speedApplied) View.VISIBLE else View.GONE
               // Only turning the filter off is reported right away; an enabled filter reaches the
               // listener on dismiss.
               if (callback!=null && !speedApplied) callback!!.onSpeedFilterChanged(false,speedAtLeast,speedValue)
           }
           R.id.swShowAlert -> {
               settingItem?.showAlert = isChecked
               if (callback!=null){
                   callback!!.onAlertChanged(findViewById<CustomSwitchCompat>(R.id.swShowAlert)!!.isChecked)
               }
           }
           R.id.swShowDataPoints -> {
               settingItem?.showdatapoints = isChecked
               if (callback!=null){
                    callback!!.onDataPointsChanged(findViewById<CustomSwitchCompat>(R.id.swShowDataPoints)!!.isChecked)
               }
           }
           R.id.swShowIdle -> {
               settingItem?.showIdle = isChecked
               if (callback!=null){
                   // The idle group's visibility follows the switch only when a callback is set.
                   if(findViewById<CustomSwitchCompat>(R.id.swShowIdle)!!.isChecked) {
                       findViewById<Group>(R.id.groupSelectIdle)!!.visibility = View.VISIBLE
                   } else {
                       findViewById<Group>(R.id.groupSelectIdle)!!.visibility = View.GONE
                   }
                   // Sets idleMinutes to "0" so dismiss, which skips an empty value, sends the
                   // idle callback.
                   if (idleMinutes=="") idleMinutes="0"
               }
           }
           R.id.swShowInactive -> {
               settingItem?.showInactive = isChecked
               if (callback!=null){
                    callback!!.onInactiveChanged(findViewById<CustomSwitchCompat>(R.id.swShowInactive)!!.isChecked)
               }
           }
           R.id.swShowRoute -> {
               settingItem?.showRoute = isChecked
               if (callback!=null){
                    callback!!.onRouteChanged(findViewById<CustomSwitchCompat>(R.id.swShowRoute)!!.isChecked)
               }
           }
           R.id.swShowStoppage -> {
               settingItem?.showStoppage = isChecked
               // Shows the stoppage minimum row only while stoppage markers are enabled.
               findViewById<Group>(R.id.groupStoppage)!!.visibility = if (isChecked) View.VISIBLE else View.GONE
               if (callback!=null && settingItem!=null){
                  callback!!.onStoppageChanged(settingItem!!.stoppage,settingItem!!.showStoppage)
               }
           }
           R.id.swShowTollInfo -> {
               settingItem?.showToll = isChecked
               if (callback!=null){
                   callback!!.onTollInfoChanged(findViewById<CustomSwitchCompat>(R.id.swShowTollInfo)!!.isChecked)
               }
           }
           else -> {return}
       }
    }

    /**
     * Implemented by the dialog's owner; each method gets the new value of one setting, and the
     * idle and speed methods are called from dismiss as well as from switch changes.
     */
    interface PlaybackSettingListener {
        fun onInactiveChanged(showInactive: Boolean)
        fun onDataPointsChanged(showdatapoints: Boolean)
        fun onTollInfoChanged(showToll: Boolean)
        fun onAlertChanged(showAlert: Boolean)
        fun onRouteChanged(showRoute: Boolean)
        fun onIdleChanged(showIdle: Boolean, idleTime: Int)
        fun onSpeedFilterChanged(applySpeed: Boolean, speedAtLeast: Boolean, enterValue: String)
        fun onStoppageChanged(minTime: Int, isChecked: Boolean)

    }
}
