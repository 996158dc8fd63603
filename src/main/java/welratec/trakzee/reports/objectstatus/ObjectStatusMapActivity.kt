/*
 * Shows one dashboard row on a map. `onCreate` inflates the layout, hides the time and duration
 * views, stores the "dataItem" extra and sets the vehicle number as the title. `initMap` reads
 * that stored row to place a marker, centre the map and show the location text, so it depends on
 * `onCreate` having stored the extra first.
 */
package welratec.trakzee.reports.objectstatus

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.gms.maps.model.LatLng
import com.prosoftek.prosoftektrackingpro.R

import app.base.MapBaseActivity

import welratec.trakzee.models.DashboardDetailItem

class ObjectStatusMapActivity : MapBaseActivity() {
    private var dashboardItem: DashboardDetailItem? = null

    override fun getMapContainerId(): Int = R.id.mapContainer

    override fun initMap() {
        // Any exception here, such as non-numeric coordinates, is printed, and the map is left
        // without a marker or location text.
        try {
            val latLng = LatLng(dashboardItem?.lat?.toDouble()!!, dashboardItem?.lon?.toDouble()!!)
            // Anchor (0.5, 1) places the bottom centre of the bitmap on the coordinate.
            addBitmapMarker(latLng, createMarkerBitmap(), 0.5f, 1f, 0f)
            centerOnLatLng(latLng)

            findViewById<AppCompatTextView>(R.id.tvDataLocation).text = dashboardItem?.location
        } catch (e: Exception) {e.printStackTrace()}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alert_detail_map)
        initToolbar()
        initMapFragment()

        findViewById<AppCompatTextView>(R.id.tvDataTime).visibility = View.GONE
        findViewById<Group>(R.id.groupDuration).visibility = View.GONE
        dashboardItem = intent.getSerializableExtra("dataItem") as DashboardDetailItem
        setTitleText(dashboardItem?.vehicleNumber!!)
    }


    /**
     * Draws `marker_point` onto a bitmap at the drawable's own size. If the drawable cannot be
     * loaded, a blank 20×20 bitmap is returned instead.
     */
    private fun createMarkerBitmap(): Bitmap {
        var mDrawable = ContextCompat.getDrawable(this, R.drawable.marker_point)
        var bm = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        if (mDrawable != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below Lollipop, the drawable is wrapped and mutated so that setting its bounds
                // does not change other users of the same drawable.
                mDrawable = DrawableCompat.wrap(mDrawable).mutate()
            }
            mDrawable?.let {
                bm = Bitmap.createBitmap(
                    it.intrinsicWidth,
                    it.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bm)
                it.setBounds(0, 0, canvas.width, canvas.height)
                it.draw(canvas)
            }
        }

        return bm
    }

}
