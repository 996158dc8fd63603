/*
 * Mirrors the playback answer for one object and range as parsed by Gson. Trips nest their path
 * points, alerts and idles. Stoppages, inactive periods and toll crossings sit beside the trips,
 * and tripInfo holds the totals. Each point-like class offers position() to turn its lat and lon
 * into a map LatLng. Each also has a marker slot marked @Transient, which Gson skips. HeaderValues
 * has no SerializedName annotations and no defaults, so every value must be passed when it is
 * built.
 */
package welratec.trakzee.models

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * The playback answer for one object and range: its trips (each with path, alerts and idles), the
 * stoppages, inactive periods and toll crossings between them, and the range totals. The *No
 * fields and markers are set by the playback screen, not by the answer.
 */
class TripWisePlaybackItem {
    @SerializedName("trips")
    var trips: ArrayList<Trip> = ArrayList()
    @SerializedName("stoppages")
    var stoppages: ArrayList<Stoppage> = ArrayList()
    @SerializedName("inactive")
    var inactive: ArrayList<Inactive> = ArrayList()
    @SerializedName("toll_info")
    var tollInfo: ArrayList<TollInfo> = ArrayList()
    /**
     * tripInfo stays null when the answer has no trip_info, so code reading the totals must handle
     * null.
     */
    @SerializedName("trip_info")
    var tripInfo: TripInfo? = null

    /**
     * Totals arrive as display text, except alerts, which is a count. Nothing here recomputes them
     * from the trips.
     */
    class TripInfo {
        @SerializedName("distance")
        var distance: String = ""
        @SerializedName("alerts")
        var alerts: Int = 0
        @SerializedName("time")
        var time: String = ""
        @SerializedName("running_duration")
        var runningDuration: String = ""
        @SerializedName("stop_duration")
        var stopDuration: String = ""
        @SerializedName("idle_duration")
        var idleDuration: String = ""
    }

    class Trip {
        /**
         * startMillis is the numeric start. The date and time strings beside it are separate text
         * and are not derived from it here.
         */
        @SerializedName("start_millis")
        var startMillis: Long = 0
        @SerializedName("start_date")
        var startDate: String = ""
        @SerializedName("start_time")
        var startTime: String = ""
        @SerializedName("end_time")
        var endTime: String = ""
        @SerializedName("start_location")
        var startLocation: String = ""
        @SerializedName("end_location")
        var endLocation: String = ""
        /**
         * totalDistance is a Double, while TripInfo.distance is a String and HeaderValues.distance
         * a Float. Adding trip distances into a header therefore needs a conversion.
         */
        @SerializedName("total_distance")
        var totalDistance: Double = 0.0
        @SerializedName("total_duration")
        var totalDuration: String = ""
        @SerializedName("avg_speed")
        var avgSpeed: String = ""
        @SerializedName("no_of_alert")
        var noOfAlert: Int = 0
        @SerializedName("driver_info")
        var driverInfo: String = ""
        @SerializedName("path")
        var path: ArrayList<Path> = ArrayList()
        @SerializedName("alerts")
        var alerts: ArrayList<Alert> = ArrayList()
        @SerializedName("idle")
        var idle: ArrayList<Idle> = ArrayList()

        /** One recorded position; time orders the points, km is the odometer in the distance unit. */
        class Path {
            @SerializedName("millis")
            var millis: Long = 0
            @SerializedName("time")
            var time: String = ""
            @SerializedName("lat")
            var lat: Double = 0.0
            @SerializedName("lon")
            var lon: Double = 0.0
            @SerializedName("angle")
            var angle: Double = 0.0
            // speed defaults to "0" rather than empty text, so a point without a speed still reads
            // as a number.
            @SerializedName("speed")
            var speed: String = "0"
            @SerializedName("status")
            var status: String = ""
            @SerializedName("odometer")
            var odometer: String = ""
            // odometer is text and km is a Double, so only km can be compared or summed without
            // parsing.
            @SerializedName("km")
            var km: Double = 0.0
            @SerializedName("fuel")
            var fuel: String = ""
            @SerializedName("location")
            var location: String = ""
            // dataPointNo has no SerializedName and starts empty. alertNo, idleNo, stopNo,
            // inactiveNo and tollNo follow the same pattern.
            var dataPointNo: String = ""
            // Kotlin's @Transient makes the JVM field transient, and Gson leaves transient fields
            // out of parsing and output. So marker is null after parsing and is never written
            // back.
            @Transient
            var marker: Any? = null

            // Builds a new LatLng on every call. Missing coordinates give 0.0, 0.0. LatLng clamps
            // latitude to ±90 and wraps longitude, so lon 190 becomes -170.
            fun position(): LatLng = LatLng(lat, lon)
        }

        class Alert {
            @SerializedName("alert_millis")
            var alertMillis: Long = 0
            @SerializedName("alert_date")
            var alertDate: String = ""
            @SerializedName("type")
            var type: String = ""
            @SerializedName("location")
            var location: String = ""
            @SerializedName("lat")
            var lat: Double = 0.0
            @SerializedName("lon")
            var lon: Double = 0.0
            var alertNo: String = ""
            @Transient
            var marker: Any? = null

            fun position(): LatLng = LatLng(lat, lon)
        }

        class Idle {
            /**
             * An idle carries full date-times and times of day for its start and end, plus the
             * numeric idleMillis.
             */
            @SerializedName("idle_millis")
            var idleMillis: Long = 0
            @SerializedName("start_date_time")
            var startDateTime: String = ""
            @SerializedName("end_date_time")
            var endDateTime: String = ""
            @SerializedName("start_time")
            var startTime: String = ""
            @SerializedName("end_time")
            var endTime: String = ""
            @SerializedName("duration")
            var duration: String = ""
            @SerializedName("location")
            var location: String = ""
            @SerializedName("total_alerts")
            var totalAlerts: Int = 0
            @SerializedName("driver_info")
            var driverInfo: String = ""
            @SerializedName("lat")
            var lat: Double = 0.0
            @SerializedName("lon")
            var lon: Double = 0.0
            var idleNo: String = ""
            @Transient
            var marker: Any? = null

            fun position(): LatLng = LatLng(lat, lon)
        }
    }

    /** A stop between trips; arrival and departure are date-times, the *Time fields times of day. */
    class Stoppage {
        /**
         * arrivalMillis is the only numeric time here, and halt is a duration kept as display
         * text.
         */
        @SerializedName("arrival_millis")
        var arrivalMillis: Long = 0
        @SerializedName("arrival")
        var arrival: String = ""
        @SerializedName("departure")
        var departure: String = ""
        @SerializedName("arrival_time")
        var arrivalTime: String = ""
        @SerializedName("departure_time")
        var departureTime: String = ""
        @SerializedName("halt")
        var halt: String = ""
        @SerializedName("location")
        var location: String = ""
        @SerializedName("lat")
        var lat: Double = 0.0
        @SerializedName("lon")
        var lon: Double = 0.0
        var stopNo: String = ""
        @Transient
        var marker: Any? = null

        fun position(): LatLng = LatLng(lat, lon)
    }

    class Inactive {
        /**
         * inactiveDateTime and activeDateTime bound the period. duration is text and is not
         * computed from them here.
         */
        @SerializedName("inactive_millis")
        var inactiveMillis: Long = 0
        @SerializedName("inactive_date_time")
        var inactiveDateTime: String = ""
        @SerializedName("active_date_time")
        var activeDateTime: String = ""
        @SerializedName("inactive_location")
        var inactiveLocation: String = ""
        @SerializedName("duration")
        var duration: String = ""
        @SerializedName("lat")
        var lat: Double = 0.0
        @SerializedName("lon")
        var lon: Double = 0.0
        var inactiveNo: String = ""
        @Transient
        var marker: Any? = null

        fun position(): LatLng = LatLng(lat, lon)
    }

    class TollInfo {
        @SerializedName("arrival_millis")
        var arrivalMillis: Long = 0
        @SerializedName("location")
        var location: String = ""
        /**
         * tollCost is numeric, and currencyUnit names the currency it is in.
         */
        @SerializedName("toll_cost")
        var tollCost: Double = 0.0
        @SerializedName("currency_unit")
        var currencyUnit: String = ""
        @SerializedName("lat")
        var lat: Double = 0.0
        @SerializedName("lon")
        var lon: Double = 0.0
        var tollNo: String = ""
        @Transient
        var marker: Any? = null

        fun position(): LatLng = LatLng(lat, lon)
    }

    /** The totals shown on one day's header of the playback timeline. */
    data class HeaderValues(
        val date: String,
        val tripCount: Int,
        val distance: Float,
        val alertCount: Int,
        val duration: String
    )
}
