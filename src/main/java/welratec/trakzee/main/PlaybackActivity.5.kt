package welratec.trakzee.main

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import app.ViewIds
import app.adapter.TripWisePlaybackAdapter
import app.base.MapBaseActivity
import app.util.CurrencyFormat
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import java.util.Locale
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.PlayBackMarkerDetail
import welratec.trakzee.models.TripWisePlaybackItem
import welratec.trakzee.widget.OdometerPanel
import welratec.trakzee.widget.PlaybackSettingDialog
import welratec.trakzee.widget.SectionHeaderDecoration

/**
 * Screen for Vehicle History
 */
class PlaybackActivity : MapBaseActivity(), View.OnClickListener, PlaybackSettingDialog.PlaybackSettingListener,
    SectionHeaderDecoration.SectionCallback, SeekBar.OnSeekBarChangeListener, TripWisePlaybackAdapter.OnTripClickListener,
    TabLayout.OnTabSelectedListener {

    companion object {
        /**
         * Reading this through getInstance before it has been assigned throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: PlaybackActivity
        fun getInstance(): PlaybackActivity {
            return instance
        }
    }

    private var tripWisePlaybackItem: TripWisePlaybackItem? = null
    private var alertCount = 0
    private var distanceUnit = ""
    private var markerDetails = ArrayList<PlayBackMarkerDetail<*>>()
    private var tripPaths = ArrayList<TripWisePlaybackItem.Trip.Path>()

    private fun showMarkerDetail(markerDetail: PlayBackMarkerDetail<*>) {
        // Does nothing when markerDetails is empty, so the panel keeps whatever it showed before
        // and the camera does not move.
        if (markerDetails.size > 0) {
            //set stoppage item
            val bgFlagPic = ContextCompat.getDrawable(this, R.drawable.bg_playback_stoppage)
            // Stays null if markerDetail.type matches none of the branches below; the later lat!!
            // then throws, the catch swallows it, and the camera stays where it is.
            var lat: LatLng? = null
            // Resets the shared views before each type fills them in. The flag branch hides this
            // group again, and the data point branch replaces the title.
            findViewById<Group>(ViewIds.parkingGroup).visibility = View.VISIBLE
            findViewById<CustomToolbar>(ViewIds.toolbar).title =
                getString(R.string.route_preview)
            try {
                when (markerDetail.type) {
                    "typeDataPoint" -> {
                        findViewById<ConstraintLayout>(ViewIds.layTollDetail).visibility = View.GONE
                        val point = markerDetail.dataPointItem
                        findViewById<CustomToolbar>(ViewIds.toolbar).title = DateRangeHelper.formatMillis(
                            "dd-MM-yyyy ${if (AppHelper.utils.is24HourFormat()) "hh:mm" else "h:mm a"}",
                            point.millis
                        )
                        findViewById<AppCompatTextView>(ViewIds.tvVehicleStatus).text = point.status
                        findViewById<OdometerPanel>(ViewIds.odometerPanel).setValue(point.odometer)
                        findViewById<AppCompatTextView>(ViewIds.tvSpeedValue).text = point.speed
                        findViewById<AppCompatTextView>(ViewIds.tvSpeedUnit).text = distanceUnit
                        findViewById<AppCompatTextView>(ViewIds.tvDistance).text =
                            String.format("%.2f", point.km - tripPaths[0].km)
                        // Keeps only the part before "/", so a speed unit of "km/h" gives "km".
                        findViewById<AppCompatTextView>(ViewIds.tvDistanceUnit).text = distanceUnit.split("/")[0]
                        if (point.fuel.isEmpty() || point.fuel.isBlank() || point.fuel == "--") {
                            findViewById<LinearLayout>(ViewIds.layFuel).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(ViewIds.layFuel).visibility = View.VISIBLE
                            findViewById<AppCompatTextView>(ViewIds.tvFuel).text = point.fuel
                            findViewById<AppCompatTextView>(ViewIds.tvLtr).visibility = View.GONE
                            // A fuel value with no space, such as "12.5", has no unit of its own,
                            // so the separate litre label is shown. A value such as "12.5 L"
                            // already has one, so the label stays hidden.
                            if (point.fuel.split(" ").size == 1) findViewById<AppCompatTextView>(ViewIds.tvLtr).visibility = View.VISIBLE
                        }
                        findViewById<AppCompatTextView>(ViewIds.tvDataPointLocation).text = point.location
                        lat = point.position()
                    }
                    "typeInactive" -> {
                        findViewById<ConstraintLayout>(ViewIds.layTollDetail).visibility = View.GONE
                        findViewById<ConstraintLayout>(ViewIds.layStoppageDetail).visibility = View.VISIBLE
                        val inactive = markerDetail.inactiveItem
                        // getDrawable can return null, and the !! then throws into the catch
                        // below. The multiply filter tints the same drawable with the colour for
                        // each type.
                        bgFlagPic!!.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(this, R.color.inactive_color),
                            PorterDuff.Mode.MULTIPLY
                        )
                        findViewById<AppCompatTextView>(ViewIds.tvCount).text = inactive.inactiveNo
                        findViewById<AppCompatTextView>(ViewIds.tvCount).background = bgFlagPic
                        findViewById<AppCompatTextView>(ViewIds.tvDataStartTime).text = inactive.inactiveDateTime
                        findViewById<AppCompatTextView>(ViewIds.tvDataEndTime).text = inactive.activeDateTime
                        findViewById<AppCompatTextView>(ViewIds.tvDataLocation).text = inactive.inactiveLocation
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel).text =
                            getString(R.string.inactive) + " - "
                        findViewById<AppCompatTextView>(ViewIds.tvDataDuration).text = inactive.duration
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel)
                            .setTextColor(ContextCompat.getColor(this, R.color.inactive_color))
                        lat = inactive.position()
                    }
                    "typeFlag" -> {
                        findViewById<ConstraintLayout>(ViewIds.layTollDetail).visibility = View.GONE
                        findViewById<ConstraintLayout>(ViewIds.layStoppageDetail).visibility = View.VISIBLE
                        val flag = markerDetail.flagItem
                        findViewById<AppCompatTextView>(ViewIds.tvDataLocation).text = flag.location
                        bgFlagPic!!.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(this, R.color.running),
                            PorterDuff.Mode.MULTIPLY
                        )
                        findViewById<AppCompatTextView>(ViewIds.tvCount).background = bgFlagPic
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel)
                            .setTextColor(ContextCompat.getColor(this, R.color.running))
                        // Flags have no parking duration, so the group shown above is hidden again
                        // but keeps its space.
                        findViewById<Group>(ViewIds.parkingGroup).visibility = View.INVISIBLE
                        // Defaults only; the when below always overwrites both times.
                        findViewById<AppCompatTextView>(ViewIds.tvDataStartTime).text = flag.time
                        findViewById<AppCompatTextView>(ViewIds.tvDataEndTime).text = "--"
                        when {
                            // A null flagName throws into the catch. Any name that does not start
                            // with "start", ignoring case, is treated as an end flag.
                            markerDetail.flagName!!.lowercase(Locale.getDefault())
                                .startsWith("start", true) -> {
                                findViewById<AppCompatTextView>(ViewIds.tvDataStartTime).text = flag.time
                                findViewById<AppCompatTextView>(ViewIds.tvDataEndTime).text = "--"
                                // Replaces the tinted bgFlagPic set above with the flag icon, so
                                // the tint is not seen for flags.
                                findViewById<AppCompatTextView>(ViewIds.tvCount).setBackgroundResource(R.drawable.ic_start_flag)
                            }
                            else -> {
                                findViewById<AppCompatTextView>(ViewIds.tvDataStartTime).text = "--"
                                findViewById<AppCompatTextView>(ViewIds.tvDataEndTime).text = flag.time
                                findViewById<AppCompatTextView>(ViewIds.tvCount).setBackgroundResource(R.drawable.ic_end_flag)
                            }
                        }
                        // Flag icons carry no number, so any count left from the previous marker
                        // is cleared.
                        findViewById<AppCompatTextView>(ViewIds.tvCount).text = ""
                        lat = flag.position()
                    }
                    "typeIdle" -> {
                        findViewById<ConstraintLayout>(ViewIds.layTollDetail).visibility = View.GONE
                        findViewById<ConstraintLayout>(ViewIds.layStoppageDetail).visibility = View.VISIBLE
                        val idle = markerDetail.idleItem
                        bgFlagPic!!.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(this, R.color.idle),
                            PorterDuff.Mode.MULTIPLY
                        )
                        findViewById<AppCompatTextView>(ViewIds.tvCount).text = idle.idleNo
                        findViewById<AppCompatTextView>(ViewIds.tvCount).background = bgFlagPic
                        findViewById<AppCompatTextView>(ViewIds.tvDataLocation).text = idle.location
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel).text =
                            getString(R.string.idling) + " - "
                        findViewById<AppCompatTextView>(ViewIds.tvDataDuration).setText(idle.duration)
                        findViewById<AppCompatTextView>(ViewIds.tvDataStartTime).setText(idle.startDateTime)
                        findViewById<AppCompatTextView>(ViewIds.tvDataEndTime).setText(idle.endDateTime)
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel)
                            .setTextColor(ContextCompat.getColor(this, R.color.idle))
                        lat = idle.position()
                    }
                    "typeStop" -> {
                        findViewById<ConstraintLayout>(ViewIds.layTollDetail).visibility = View.GONE
                        findViewById<ConstraintLayout>(ViewIds.layStoppageDetail).visibility = View.VISIBLE
                        val stop = markerDetail.stopItem
                        findViewById<AppCompatTextView>(ViewIds.tvDataLocation).text = stop.location
                        findViewById<AppCompatTextView>(ViewIds.tvDataStartTime).text = stop.arrival
                        findViewById<AppCompatTextView>(ViewIds.tvDataEndTime).text = stop.departure
                        bgFlagPic!!.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(this, R.color.color_highlight),
                            PorterDuff.Mode.MULTIPLY
                        )
                        findViewById<AppCompatTextView>(ViewIds.tvCount).setText(markerDetail.stopItem.stopNo)
                        findViewById<AppCompatTextView>(ViewIds.tvCount).background = bgFlagPic
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel).text =
                            getString(R.string.parking) + " - "
                        findViewById<AppCompatTextView>(ViewIds.tvDataDuration).setText(stop.halt)
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.color_highlight
                            )
                        )
                        lat = stop.position()
                    }
                    "typeToll" -> {
                        findViewById<ConstraintLayout>(ViewIds.layTollDetail).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(ViewIds.layStoppageDetail).visibility = View.GONE
                        // Only the toll branch hides the data point panel; the other types leave
                        // its visibility unchanged.
                        findViewById<ConstraintLayout>(ViewIds.layDataPointDetail).visibility = View.GONE
                        val toll = markerDetail.tollItem
                        bgFlagPic!!.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(this, R.color.toll_color),
                            PorterDuff.Mode.MULTIPLY
                        )
                        findViewById<AppCompatTextView>(ViewIds.tvTollCount).text = toll.tollNo
                        findViewById<AppCompatTextView>(ViewIds.tvTollCount).background = bgFlagPic
                        findViewById<AppCompatTextView>(ViewIds.tvTollLocation).text = toll.location
                        findViewById<AppCompatTextView>(ViewIds.tvTollAmt).text =
                            CurrencyFormat.getCurrencySymbol(toll.currencyUnit) + toll.tollCost.toString()
                        lat = toll.position()
                    }
                    "typeAlert" -> {
                        findViewById<ConstraintLayout>(ViewIds.layTollDetail).visibility = View.GONE
                        findViewById<ConstraintLayout>(ViewIds.layStoppageDetail).visibility = View.VISIBLE
                        val alert = markerDetail.alertDetail
                        bgFlagPic!!.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(this, R.color.alert_red),
                            PorterDuff.Mode.MULTIPLY
                        )
                        findViewById<AppCompatTextView>(ViewIds.tvCount).text = alert.alertNo
                        findViewById<AppCompatTextView>(ViewIds.tvCount).background = bgFlagPic
                        findViewById<AppCompatTextView>(ViewIds.tvDataLocation).text = alert.location
                        // Alerts have no duration, so text left from the previous marker is
                        // cleared and the alert type takes the label's place.
                        findViewById<AppCompatTextView>(ViewIds.tvDataDuration).text = ""
                        findViewById<AppCompatTextView>(ViewIds.tvDataStartTime).text = "--"
                        findViewById<AppCompatTextView>(ViewIds.tvDataEndTime).text = "--"
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel).text = alert.type
                        findViewById<AppCompatTextView>(ViewIds.tvDurationLabel)
                            .setTextColor(ContextCompat.getColor(this, R.color.alert_red))
                        lat = alert.position()
                    }
                }
                // Above zoom 15.6 the camera animates to the point; at or below it the camera
                // jumps there without animation.
                if (getCurrentZoom() > 15.6) {
                    animateToLocation(lat!!)
                } else {
                    moveCameraToLocation(lat!!)
                }
            } catch (e: Exception) {
                // Every failure in this block ends here: a null drawable, a null flagName, an
                // empty tripPaths or an unknown type. Views already updated before the failure
                // keep their new values, so the panel can show a mix of old and new data.
                e.printStackTrace()
            }
        }
    }

}
