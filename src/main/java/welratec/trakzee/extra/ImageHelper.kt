/*
 * Maps vehicle, port, POI, alert, option and other names onto drawable or color resource ids,
 * draws map marker bitmaps, and loads server images into image views. Most lookups build a
 * resource name from a prefix plus the lowercased, trimmed input, ask Resources.getIdentifier for
 * it, and fall back to a fixed drawable when the result is 0 (not found). The marker builders
 * inflate a small layout, fill its image and label, and render it through a fresh IconGenerator
 * with no background. The companion holds one shared instance and the Glide loaders, which build
 * an image URL from the session base URL.
 */
package welratec.trakzee.extra

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.callbacks.VehicleMarker
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.maps.android.ui.IconGenerator
import com.prosoftek.prosoftektrackingpro.R
import java.util.Locale
import kotlin.math.roundToInt
import app.util.ImageLoader

/**
 * Holds only the context and its package name, so every lookup resolves against the current app's
 * resources.
 */
class ImageHelper(private val context: Context) {
    private val packageName: String = context.packageName

    /**
     * Example: type "Mini Truck" and status " Running" give "v_map_minitruck_running". A null type
     * or status is rendered by the string template as the text "null", which normally fails the
     * lookup and falls through to the defaults.
     */
    fun getVehicleMapIconResId(vehicleType: String?, vehicleStatus: String?): Int {
        val resName = "v_map_${vehicleType?.lowercase(Locale.ENGLISH)?.trim { it <= ' ' }?.replace(" ", "")}_${vehicleStatus?.lowercase(Locale.ENGLISH)?.trim { it <= ' ' }}"
        val resId =
            context.resources.getIdentifier(resName, "drawable", packageName)
        // Second try uses only the status, e.g. "v_map_default_running"; if that is also missing,
        // the no-data icon is used, so the result is never 0.
        if (resId == 0) {
            // fall back to the default vehicle icon for this status
            val defaultResName = "v_map_default_${vehicleStatus?.lowercase(Locale.ENGLISH)?.trim { it <= ' ' }}"
            val defaultResId = context.resources.getIdentifier(defaultResName, "drawable", context.packageName)
            return if (defaultResId == 0) R.drawable.v_map_default_nodata else defaultResId
        }
        return resId
    }


    /**
     * Three-level lookup: for port "AC" and status "On" it tries "port_ac_on", then "port_acna"
     * (no underscore before "na"), then the generic port drawable.
     */
    fun getPortIconResId(portName:String,portStatus:String):Int{
        val resName = "port_${portName.lowercase(Locale.ENGLISH).trim { it <= ' ' }}_${portStatus.lowercase(Locale.ENGLISH).trim { it <= ' ' }}"
        val resId = context.resources.getIdentifier(resName,"drawable",packageName)
        if(resId == 0){
            val defaultResName = "port_${portName.lowercase(Locale.ENGLISH).trim { it <= ' ' }}na"
            val defaultResId = context.resources.getIdentifier(defaultResName,"drawable",context.packageName)
            return defaultResId.takeIf { it != 0 } ?: R.drawable.port_default
        }
        return resId
    }

    /**
     * Only trimmed, not lowercased, so the image id must already match the resource name's case.
     */
    fun getPoiIconResId(imageId: String): Int {
        val resName = "poi_${imageId.trim { it <= ' ' }}"
        val resId = context.resources.getIdentifier(resName, "drawable", packageName)
        return if (resId == 0) R.drawable.poi_4801 else resId
    }

    /**
     * Geofence type codes 1, 2 and 3 pick circle, rectangle and polygon icons; any other value,
     * including 0, gets the no-geofence icon.
     */
    fun getGeofenceIconResId(geofenceType: Int): Int {
        return when (geofenceType) {
            1 -> R.drawable.ic_circle_geofence
            2 -> R.drawable.ic_rectangle_geofence
            3 -> R.drawable.ic_polygon_geofence
            else -> R.drawable.ic_no_geofence
        }
    }

    /**
     * The trim runs after the prefix is added, so only trailing whitespace in the alert name is
     * removed; the name is not lowercased.
     */
    fun getAlertIconResId(alertName: String): Int {
        val resId = context.resources.getIdentifier("ic_alert_$alertName".trim { it <= ' ' }, "drawable", packageName)
        return if (resId == 0) R.mipmap.ic_launcher else resId
    }

    fun getAlertBackgroundResId(alertName: String): Int {
        val resId = context.resources.getIdentifier("bg_alert_$alertName".trim { it <= ' ' }, "drawable", packageName)
        return if (resId == 0) R.mipmap.ic_launcher else resId
    }

    /**
     * Same pattern as the alert lookups, with the add icon as the fallback.
     */
    fun getTableIconResId(imageName: String): Int {
        val resId = context.resources.getIdentifier("ic_table_$imageName".trim { it <= ' ' }, "drawable", packageName)
        return if (resId == 0) R.drawable.ic_add_blue else resId
    }

    /**
     * Returns a Drawable rather than an id; a missing expense name falls back to a fixed expense
     * drawable before loading.
     */
    fun getExpenseDrawable(expenseName:String):Drawable?{
        val expenseResourceName ="expense_${expenseName.lowercase(Locale.ENGLISH)}".trim { it <= ' ' }
        val expenseResId =context.resources.getIdentifier(expenseResourceName,"drawable",packageName)
        val finalResId = if(expenseResId ==0)R.drawable.expense_4472 else expenseResId
        return ContextCompat.getDrawable(context,finalResId)
    }

    /**
     * A null name is rendered as "null" inside the template, which normally resolves to the
     * default add-object icon.
     */
    fun getAddObjectIconResId(resName: String?): Int {
        val resId = context.resources.getIdentifier("ic_add_object_$resName".trim { it <= ' ' }, "drawable", packageName)
        return if (resId == 0) R.drawable.ic_add_object_default else resId
    }

    /**
     * Here the argument is the full resource name with no prefix; null becomes an empty name,
     * which getIdentifier reports as 0, so the OBD fallback is returned.
     */
    fun getObdIconResId(resName: String?): Int {
        val resId = context.resources.getIdentifier(resName ?: "", "drawable", packageName)
        return if (resId == 0) R.drawable.obd_ac else resId
    }

    /**
     * The !! throws if even the fallback drawable cannot be loaded.
     */
    fun getPortMapDrawable(portName: String,status:Int): Drawable {
        val resNameMap = "ic_${portName.lowercase(Locale.ENGLISH)}_map".trim { it <= ' ' }
        val resIdMap = context.resources.getIdentifier(resNameMap,"drawable", packageName)
        val finalResId = if(resIdMap ==0)R.drawable.ic_port_default_map else resIdMap
        val icon = ContextCompat.getDrawable(context,finalResId)!!.mutate()

        // Status 0 is stopped and 1 is running; 2 and every other value share the no-data color.
        val color = when (status) {
            0 -> ContextCompat.getColor(context, R.color.stop)
            1 -> ContextCompat.getColor(context, R.color.running)
            2 -> ContextCompat.getColor(context, R.color.nodata)
            else -> ContextCompat.getColor(context, R.color.nodata)
        }

        // MULTIPLY tints the mutated drawable, so other users of the same drawable state do not
        // pick up the tint.
        icon.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)

        return icon
    }

    fun getOptionIconResId(name: String): Int {
        // Resolves against a fixed package string instead of context.packageName, and the name is
        // neither trimmed nor lowercased.
        val resId = context.resources.getIdentifier("option_${name}", "drawable", "com.prosoftek.prosoftektrackingpro")
        return if (resId == 0) R.drawable.option_default else resId
    }

    /**
     * No separator between prefix and name, so "_temp" gives "ic_digital_report_temp" while "temp"
     * gives "ic_digital_reporttemp".
     */
    fun getDigitalReportIconResId(name: String?): Int {
        val resId = context.resources.getIdentifier("ic_digital_report$name".trim { it <= ' ' }, "drawable", packageName)
        return if (resId == 0) R.drawable.ic_analog_temperature else resId
    }

    /**
     * Four organisation ids share the "drawer_1258" drawable; any other id is used as is, and null
     * yields "drawer_null", which normally falls back to the default drawer image.
     */
    fun getDrawerIconResId(organisationId: String?): Int {
        val resId = context.resources.getIdentifier(
            "drawer_${
                if (organisationId == "1258" || organisationId == "1694" || organisationId == "1697" || organisationId == "1749") {
                    "1258"
                } else organisationId
            }".trim { it <= ' ' }, "drawable", packageName
        )
        return if (resId == 0) R.drawable.drawer_008800 else resId
    }

    /**
     * Port numbers are lowercased with all spaces removed, e.g. "Port 1" gives
     * "ic_driver_report_port1"; there is no trim, so tabs or other whitespace stay.
     */
    fun getDriverReportIconResId(portNo: String): Int {
        val resId = context.resources.getIdentifier("ic_driver_report_${
            portNo.lowercase(Locale.ENGLISH).replace(" ", "")
        }", "drawable", packageName)
        return if (resId == 0) R.drawable.ic_driver_idling else resId
    }

    /**
     * Non-null result: falls back to the find-nearby option icon, and !! throws only if that
     * drawable is also absent.
     */
    fun getOptionDrawable(optionName:String):Drawable{
        val option ="ic_tooltip_option_${optionName.lowercase(Locale.ENGLISH)}".trim { it <= ' ' }
        val resId = context.resources.getIdentifier(option,"drawable",packageName)
        val image = if(resId == 0) R.drawable.ic_tooltip_option_find_near_by else resId
        return ContextCompat.getDrawable(context,image)!!
    }

    /**
     * The stoppage background is loaded up front but only used in the else branch; null or unknown
     * flags reach that branch and get the highlight tint.
     */
    fun getStoppageDrawable(flg:String?):Drawable?{
        val drawable = ContextCompat.getDrawable(context, R.drawable.bg_playback_stoppage)
        return when(flg?.lowercase(Locale.ENGLISH)){
            "start"->ContextCompat.getDrawable(context,R.drawable.ic_start_flag)
            "continue"->ContextCompat.getDrawable(context,R.drawable.ic_start_continue)
            "end"->ContextCompat.getDrawable(context,R.drawable.ic_end_flag)
            else->drawable?.apply { colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context,R.color.color_highlight),
                PorterDuff.Mode.MULTIPLY) }
        }
    }

    /**
     * Returns a color resource id, not a resolved color, so callers still need
     * ContextCompat.getColor; unknown statuses map to the no-data color.
     */
    fun getStateColor(status:String):Int =
        when(status.lowercase(Locale.ENGLISH)){
            "running" ->R.color.running
            "inactive"->R.color.inactive
            "nodata"->R.color.nodata
            "idle"->R.color.idle
            "stop"->R.color.stop
            else ->R.color.nodata

        }
    /**
     * Also returns a resource id; any status other than due, upcoming or overdue maps to white.
     */
    fun getScheduleColor(status:String):Int =
        when(status.lowercase(Locale.ENGLISH)){
            "due"->R.color.idle
            "upcoming"->R.color.running
            "overdue"->R.color.stop
            else ->R.color.white

        }
    /**
     * Only markerType "typeVehicle" uses the vehicle icon from type and status; every other type
     * is treated as a POI and uses poiImageId.
     */
    fun createVehicleMarker(label:String,model:VehicleMarker):Bitmap{
        val iconGenerator = IconGenerator(context)
        val view = LayoutInflater.from(context).inflate(R.layout.lay_marker,null)

        val markerImg = view.findViewById<ImageView>(R.id.img_marker)
        val tvLabel = view.findViewById<TextView>(R.id.tv_label)

        markerImg.setImageResource(
            if(model.markerType == "typeVehicle")
                getVehicleMapIconResId(model.vehicleType,model.vehicleStatus)
            else
                getPoiIconResId(model.poiImageId)
        )

        // Rotates only the icon image, so the label text stays upright.
        markerImg.rotation = model.angle.toFloat()
        tvLabel.text = label

        // setBackground(null) makes the bitmap contain just the inflated layout, without
        // IconGenerator's default bubble.
        iconGenerator.setContentView(view)
        iconGenerator.setBackground(null)

        return iconGenerator.makeIcon(label)
    }

    /**
     * Each marker call builds a new IconGenerator and inflates a new view, so no state carries
     * over between markers.
     */
    fun createTollMarker(label:String):Bitmap{
        val iconGenerator = IconGenerator(context)
        val view = LayoutInflater.from(context).inflate(R.layout.lay_stoppage_marker,null)

        val tvLabel = view.findViewById<TextView>(R.id.tv_label)
        val img = view.findViewById<ImageView>(R.id.img_stoppage)

        img.setImageResource(R.drawable.ic_marker_toll)
        tvLabel.text = label

        iconGenerator.setContentView(view)
        iconGenerator.setBackground(null)

        return iconGenerator.makeIcon()
    }

    /**
     * Unlike createVehicleMarker, the angle is rounded to whole degrees first, e.g. 89.6 becomes
     * 90.
     */
    fun createRotatedMarker(vehicleType:String?, vehicleStatus:String?,city:String?, angle:Float):Bitmap{
        val iconGenerator = IconGenerator(context)
        val view = LayoutInflater.from(context).inflate(R.layout.lay_marker,null)

        val iconTitle = view.findViewById<ImageView>(R.id.img_marker)
        val tvLabel = view.findViewById<TextView>(R.id.tv_label)

        iconTitle.setImageResource(getVehicleMapIconResId(vehicleType,vehicleStatus))
        val rotate = angle.roundToInt()
        iconTitle.rotation = rotate.toFloat()
        tvLabel.text = city

        iconGenerator.setContentView(view)
        iconGenerator.setBackground(null)
        return iconGenerator.makeIcon(city)
    }

    /**
     * The argument doubles as a flag: "start", "continue" and "end" (any case) pick flag styles
     * and leave the label empty; any other value, including null, is shown as the label on the
     * stoppage icon.
     */
    fun createStoppageMarker(city:String?):Bitmap{
        val iconGenerator = IconGenerator(context)
        val view = LayoutInflater.from(context).inflate(R.layout.lay_stoppage_marker,null)

        val tvLabel = view.findViewById<TextView>(R.id.tv_label)
        val img = view.findViewById<ImageView>(R.id.img_stoppage)

        img.setImageResource(R.drawable.ic_marker_flag)

        // Lowercasing makes "Start" and "START" match; a null city matches no case and reaches the
        // else branch.
        when(city?.lowercase(Locale.ENGLISH)){
            "start"-> {
                val color = ContextCompat.getColor(context,R.color.markerStart)
                // MULTIPLY tints the flag image through the ImageView's own color filter, so only
                // this view is affected.
                img.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
            }
            "continue"->{
                val color = ContextCompat.getColor(context,R.color.markerContinue)
                img.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
            }
            "end" -> img.setImageResource(R.drawable.ic_end_marker_flag)
            else-> {
                tvLabel.text = city
                img.setImageResource(R.drawable.ic_marker_stoppage)
            }
        }

        iconGenerator.setContentView(view)
        iconGenerator.setBackground(null)

        return iconGenerator.makeIcon()
    }

    /**
     * Same layout as the stoppage marker, with the idle icon and an optional label.
     */
    fun createIdleMarker(city:String?):Bitmap{
        val iconGenerator = IconGenerator(context)
        val view = LayoutInflater.from(context).inflate(R.layout.lay_stoppage_marker,null)

        val tvLabel = view.findViewById<TextView>(R.id.tv_label)
        val img = view.findViewById<ImageView>(R.id.img_stoppage)

        img.setImageResource(R.drawable.ic_marker_idle)
        tvLabel.text = city

        iconGenerator.setContentView(view)
        iconGenerator.setBackground(null)

        return iconGenerator.makeIcon()
    }

    fun createInactiveMarker(label:String):Bitmap{
        val iconGenerator = IconGenerator(context)
        val view = LayoutInflater.from(context).inflate(R.layout.lay_stoppage_marker,null)

        val tvLabel = view.findViewById<TextView>(R.id.tv_label)
        val img = view.findViewById<ImageView>(R.id.img_stoppage)

        img.setImageResource(R.drawable.ic_marker_inactive)
        tvLabel.text = label

        iconGenerator.setContentView(view)
        iconGenerator.setBackground(null)

        return iconGenerator.makeIcon()
    }

    /**
     * The visible argument is passed straight to setVisibility, so it must be one of View.VISIBLE,
     * View.INVISIBLE or View.GONE.
     */
    fun createAlertMarker(city:String?,visible:Int):Bitmap{
        val iconGenerator = IconGenerator(context)
        val view = LayoutInflater.from(context).inflate(R.layout.lay_stoppage_marker,null)

        val tvLabel = view.findViewById<TextView>(R.id.tv_label)
        val img = view.findViewById<ImageView>(R.id.img_stoppage)

        img.setImageResource(R.drawable.ic_marker_alert)
        tvLabel.text = city
        tvLabel.visibility = visible

        iconGenerator.setContentView(view)
        iconGenerator.setBackground(null)

        return iconGenerator.makeIcon()
    }

    /**
     * Uses its own layout with no label, so every call renders the same bitmap.
     */
    fun createDataPointMarker():Bitmap {
        val iconGenerator = IconGenerator(context)
        val view = LayoutInflater.from(context).inflate(R.layout.lay_data_point_marker,null)

        val img = view.findViewById<ImageView>(R.id.img_data_point)

        img.setImageResource(R.drawable.ic_marker_datapoint)

        iconGenerator.setContentView(view)
        iconGenerator.setBackground(null)

        return iconGenerator.makeIcon()
    }

    /**
     * If the drawable cannot be loaded, a blank 20x20 bitmap is returned; otherwise the bitmap
     * takes the drawable's intrinsic size, which must be positive for Bitmap.createBitmap to
     * accept it.
     */
    fun getDrawableBitmap(drawable:Int):Bitmap{
        var drawable = ContextCompat.getDrawable(context, drawable)
        var bitmap:Bitmap = Bitmap.createBitmap(20,20,Bitmap.Config.ARGB_8888)
        if(drawable!=null){
            // Before Lollipop the drawable is wrapped and mutated through DrawableCompat before
            // drawing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = DrawableCompat.wrap(drawable).mutate()!!
            }
            bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // Bounds must be set to the canvas size before draw, otherwise the drawable draws into
            // empty bounds.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }
        return bitmap
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ImageHelper? = null

        /**
         * The first context passed is kept for as long as the instance lives; later calls return
         * the same helper whatever context they pass.
         */
        fun getInstance(context: Context): ImageHelper {
            if (instance == null) {
                instance = ImageHelper(
                    context
                )
            }
            return instance as ImageHelper
        }

        /**
         * Fixed group ids select specific tooltip icons; any other id gets the accident icon.
         */
        fun getTooltipIconResId(mainGroupId: Int): Int {
            return when (mainGroupId) {
                4451 -> R.drawable.ic_tooltip_jammer_detected
                4374 -> R.drawable.ic_tooltip_breakdown
                4375 -> R.drawable.ic_tooltip_in_repair
                4376 -> R.drawable.ic_tooltip_good_to_go
                4377 -> R.drawable.ic_tooltip_on_job
                else -> R.drawable.ic_tooltip_accident
            }
        }

        /**
         * Expects a non-empty base URL, since it reads the last character. A missing slash is
         * added, so a base ending in "/app" and imageId 42 gives
         * ".../app/jsp/showimage.jsp?imageId=42"; an id of 0 loads the literal "--" instead.
         */
        fun loadImageWithProgress(context: Context, imageView: ImageView, progressBar: ProgressBar, imageId: Int) {
            val url = if (imageId != 0) {
                val baseUrl = AppPreferences.Session.getInstance(context).getBaseUrl()
                val lastChar = "" + baseUrl[baseUrl.length - 1]
                val baseUrl1 = if (!lastChar.equals("/", true)) "$baseUrl/" else baseUrl

                val imageUrl = "${baseUrl1}jsp/showimage.jsp?imageId=$imageId"
                Log.e("baseurl", imageUrl)
                imageUrl
            } else "--"

            // Disk and memory caching are both off, so every call fetches the image again; the
            // listener hides the progress bar once the load ends.
            Glide.with(context)
                .load(url)
                .placeholder(R.drawable.ic_support_user)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(DrawableLoadListener(progressBar))
                .into(imageView)
        }

        /**
         * Delegates to ImageLoader and only adds a listener that hides the progress bar.
         */
        fun loadImageUrl(context: Context, imageView: ImageView, progressBar: ProgressBar,imageUrl: String) {
            ImageLoader.loadImageUrl(imageView, imageUrl,BitmapLoadListener(progressBar))
        }

        /**
         * Both callbacks hide the progress bar and return false, so Glide still places the result
         * or error on the target.
         */
        internal class DrawableLoadListener(private val progressBar: ProgressBar) : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                progressBar.visibility = View.GONE
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                progressBar.visibility = View.GONE
                return false
            }
        }

        /**
         * Bitmap counterpart of DrawableLoadListener, used by loadImageUrl.
         */
        internal class BitmapLoadListener(private val progressBar: ProgressBar) : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                progressBar.visibility = View.GONE
                return false
            }

            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                progressBar.visibility = View.GONE
                return false
            }
        }

        /**
         * Same URL building as loadImageWithProgress, but with an error drawable and no progress
         * bar.
         */
        fun loadImageById(context: Context, imageView: ImageView, imageId: Int) {
            val url = if (imageId != 0) {
                val baseUrl = AppPreferences.Session.getInstance(context).getBaseUrl()
                val lastChar = "" + baseUrl[baseUrl.length - 1]
                val baseUrl1 = if (!lastChar.equals("/", true)) "$baseUrl/" else baseUrl

                val imageUrl = "${baseUrl1}jsp/showimage.jsp?imageId=$imageId"
                Log.e("baseurl", imageUrl)
                imageUrl
            } else "--"

            Glide.with(context)
                .load(url)
                .error(R.drawable.ic_support_user)
                .placeholder(R.drawable.ic_support_user)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView)
        }

        /**
         * Companion-level lookup taking its own context; the type is only trimmed at the end, not
         * lowercased.
         */
        fun getVehicleIconResId(context: Context, vehicleType:String):Int{
            val resId =context.resources.getIdentifier("ic_vehicle_$vehicleType".trim { it <= ' ' },"drawable",context.packageName)
            return if(resId==0)R.drawable.ic_vehicle_default else resId
        }
    }
}
