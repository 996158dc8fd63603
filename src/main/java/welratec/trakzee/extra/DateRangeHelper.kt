package welratec.trakzee.extra

import android.content.Context
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.widget.filter.datefilter.DateFilterModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date formatting and the preset date ranges of the date filters. A preset is named by its tag;
 * the dashboard numbers the same presets 0 custom, 1 today, 2 yesterday, 3 this week, 4 last week,
 * 5 this month, 6 last month.
 */
object DateRangeHelper {
    private val TAGS = arrayOf("custom", "today", "yesterday", "thisWeekSunToday", "lastWeekSunSat", "thisMonth", "lastMonth")
    private val NAMES = intArrayOf(R.string.custom, R.string.today, R.string.yestrd, R.string.this_week_sun_today,
        R.string.last_week_sun_sat, R.string.this_month, R.string.last_month)

    @JvmStatic
    fun formatDate(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.ENGLISH).format(date)

    @JvmStatic
    fun formatMillis(pattern: String, millis: Long): String = formatDate(pattern, Date(millis))

    /** The form the server takes from and to date-times in. */
    @JvmStatic
    fun formatCalendar(calendar: Calendar): String = formatDate("dd-MM-yyyy HH:mm:ss", calendar.time)

    @JvmStatic
    fun formatDateTimeFull(calendar: Calendar): String = formatDate("dd-MM-yyyy HH:mm:ss", calendar.time)

    @JvmStatic
    fun formatUserDate(context: Context, millis: Long): String =
        formatMillis(AppPreferences.getInstance(context).userDateFormat.ifBlank { "dd-MM-yyyy" }, millis)

    /** Parses text written as dd-MM-yyyy and writes it in [pattern]; other text comes back as it is. */
    @JvmStatic
    fun reformatDate(pattern: String, text: String): String = try {
        formatDate(pattern.ifBlank { "dd-MM-yyyy" }, SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(text)!!)
    } catch (e: Exception) {
        text
    }

    @JvmStatic
    fun getTimeFormat(preferences: AppPreferences): String =
        if (preferences.serverTimeFormat.equals("24 hour", true)) "HH:mm" else "hh:mm a"

    @JvmStatic
    fun startOfToday(): Calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    @JvmStatic
    fun getEndOfToday(): Calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 59); set(Calendar.MILLISECOND, 0)
    }

    /** From and to of the preset [tag]; an unknown tag, such as custom, gives today. */
    @JvmStatic
    fun getDateRangeBounds(tag: String): ArrayList<Calendar> {
        val from = startOfToday()
        val to = getEndOfToday()
        when (tag) {
            "yesterday" -> { from.add(Calendar.DATE, -1); to.add(Calendar.DATE, -1) }
            "thisWeekSunToday" -> from.add(Calendar.DATE, Calendar.SUNDAY - from.get(Calendar.DAY_OF_WEEK))
            "lastWeekSunSat" -> {
                from.add(Calendar.DATE, Calendar.SUNDAY - from.get(Calendar.DAY_OF_WEEK)); from.add(Calendar.DATE, -7)
                to.timeInMillis = from.timeInMillis; to.add(Calendar.DATE, 6)
                to.set(Calendar.HOUR_OF_DAY, 23); to.set(Calendar.MINUTE, 59); to.set(Calendar.SECOND, 59)
            }
            "thisMonth" -> from.set(Calendar.DAY_OF_MONTH, 1)
            "lastMonth" -> {
                from.set(Calendar.DAY_OF_MONTH, 1); from.add(Calendar.MONTH, -1)
                to.set(Calendar.DAY_OF_MONTH, 1); to.add(Calendar.DATE, -1)
            }
        }
        return arrayListOf(from, to)
    }

    private fun filters(context: Context, indexes: List<Int>) =
        ArrayList(indexes.map { DateFilterModel(context.getString(NAMES[it]), TAGS[it], it) })

    /** Every preset with custom first, as the playback and report date dialogs list them. */
    @JvmStatic
    fun createAllDateFilters(context: Context) = filters(context, TAGS.indices.toList())

    @JvmStatic
    fun createAvailableDateFilters(context: Context) = createAllDateFilters(context)

    /** The presets without custom, for scheduled reports. */
    @JvmStatic
    fun createDefaultDateFilters(context: Context) = filters(context, (1 until TAGS.size).toList())

    /** The presets a dashboard widget allows, by their dashboard numbers. */
    @JvmStatic
    fun createDateFilterItems(context: Context, indexes: ArrayList<Int>) =
        filters(context, indexes.filter { it in TAGS.indices })
}
