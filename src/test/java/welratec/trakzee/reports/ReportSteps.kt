package welratec.trakzee.reports

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.prosoftek.prosoftektrackingpro.R
import org.robolectric.Shadows.shadowOf
import welratec.trakzee.AppRun
import welratec.trakzee.extra.MapProvider
import welratec.trakzee.extra.VTSApplication
import welratec.trakzee.fragment.ReportDrawerFragment

/* The steps the report tests share: the answers they give, a report opened and filtered, its requests and rows. */

/** A successful answer carrying [data]. */
internal fun ok(data: String) = """{"RESULT":"SUCCESS","MSG":"","DATA":$data}"""

/** Makes the stand-in answer the column captions with [names], in that order (a summary and its detail alike). */
internal fun AppRun.columns(vararg names: String) = answer("getReportCustomization2", ok("""{"header":[""" +
    names.mapIndexed { i, n -> """{"name":"$n","caption":"$n","index":${i + 1},"showable":true,"sortable":true,"width":100}""" }
        .joinToString(",") + "]}"))

/** Makes the stand-in answer the report's own vehicles (101, 102), which the reports whose filter reads them ask first. */
internal fun AppRun.reportVehicles() = answer("getReportVehicle", ok("""[{"vehicle_id":101,"vehicle_no":"GJ01AB1234","company_id":1,"branch_id":1},
    {"vehicle_id":102,"vehicle_no":"GJ01CD5678","company_id":1,"branch_id":1}]"""))

/** Logs in and opens report [id] as its menu row does (as cards where [cards] is the user's default view). */
internal fun AppRun.openReport(id: String, tag: String, cards: Boolean = false): ReportActivity {
    // Logging in comes first: the start-up sync it begins fills the filters waited on next.
    home()
    // the filters offer the companies, branches and vehicles the start-up sync keeps
    waitFor("the vehicles kept") { VTSApplication.getInstance().widgetFilters.let { it[1] != null && it[2] != null && it[3]?.size == 3 } }
    prefs.setSelectedMapProvider(MapProvider.MAP_PROVIDER_OSM)
    // Set before the report opens so it starts as cards; otherwise the stored view is left as it
    // is.
    if (cards) prefs.setDefaultReportView(1)
    return report(id, tag)
}

/** Logs in and opens the report of the Reports menu row captioned [title], as a user taps it. */
internal fun AppRun.openReportFromMenu(title: Int): ReportActivity {
    val home = home()
    // Same wait as openReport; the report's filters read these lists.
    waitFor("the vehicles kept") { VTSApplication.getInstance().widgetFilters.let { it[1] != null && it[2] != null && it[3]?.size == 3 } }
    val list = openTab(home, ReportDrawerFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvReportDrawer)
    var row: View? = null
    // A RecyclerView binds only the rows on screen, so the list scrolls 1200 px per try until the
    // row is bound.
    waitFor("the menu row ${app.getString(title)}") {
        row = rows(list).firstOrNull { app.getString(title) in texts(it) }
        if (row == null) list.scrollBy(0, 1200)
        row != null
    }
    row!!.findViewById<View>(R.id.root_view).performClick()
    // Launches with the very intent the tap started, so the report gets the menu row's own extras.
    return launch(ReportActivity::class.java, shadowOf(home).nextStartedActivity)
}

/** [openReport] with the report's [T] fragment. */
internal inline fun <reified T : Fragment> AppRun.openReportOf(id: String, tag: String = T::class.java.simpleName) =
    openReport(id, tag).let { it to it.fragment<T>() }

/**
 * Fails unless exactly one fragment of type T is attached.
 */
internal inline fun <reified T : Fragment> ReportActivity.fragment(): T = supportFragmentManager.fragments.filterIsInstance<T>().single()

/** Waits for [dialog] to show and applies it as it stands. */
internal fun AppRun.applyFilter(dialog: () -> Dialog?) {
    waitFor("the filter") { dialog()?.isShowing == true }
    // Triggers the toolbar's apply item as a tap would, with the filter's current choices.
    dialog()!!.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.menu_apply, 0)
}

/** The last request for [method] (with [once], the only one), once one has been sent. */
internal fun AppRun.sent(method: String, once: Boolean = false): JsonObject {
    waitFor("the $method request") { requests(method).isNotEmpty() }
    // With once, a second request for the method fails the test rather than being ignored.
    return requests(method).let { if (once) it.single() else it.last() }
}

internal fun JsonObject.strings(vararg keys: String) = keys.map { this[it].asString }

internal fun JsonObject.longs(vararg keys: String) = keys.map { this[it].asLong }

/** The texts of the fixed first column of [screen]'s table, one a row. */
internal fun AppRun.firstColumn(screen: Activity) = rows(screen.findViewById(R.id.leftViews)).map { texts(it).single() }

/** Taps row [row] of [from]'s table and starts the [type] screen it opens. */
internal fun <T : Activity> AppRun.openRow(from: Activity, row: Int, type: Class<T>): T {
    // Taps in the fixed left column, which holds the rows' click handling.
    tap(from.findViewById(R.id.leftViews), row)
    return next(from, type)
}

/**
 * Pre-order walk: a view comes before its children.
 */
internal fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/** Taps the icon (pin or path) of data row [row] of [screen]'s table, the one cell image that reads clicks. */
internal fun AppRun.tapIcon(screen: Activity, row: Int) = views(rows(screen.findViewById(R.id.recyclerView))[row])
    .filterIsInstance<ImageView>().first { it.visibility == View.VISIBLE && it.hasOnClickListeners() }.performClick()

internal fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Waits for [map] to show its data at [place]. */
internal fun AppRun.showsPlace(map: Activity, place: String) = waitFor("$place on the map") { map.text(R.id.tvDataLocation) == place }
