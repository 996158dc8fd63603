/*
 * Shows one driver's alerts, as a table and as cards, for the date range chosen on the summary
 * screen. readIntentExtras copies the driver, alarm category, company and dates out of the
 * launching intent and registers the result observer. loadData then clears both adapters and asks
 * the view model for rows using those fields. The observer appends the rows to the table and swaps
 * them into the cards.
 */
package welratec.trakzee.reports.driveralert

import android.view.View
import androidx.core.content.ContextCompat
import app.report.cards.DriverAlertCard
import app.base.ApiResult
import app.util.ErrorHandler.handle
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.DriverAlertDetailModel
import welratec.trakzee.models.DriverAlertSummaryModel
import welratec.trakzee.models.Header
import welratec.trakzee.reports.ReportActivity2
import welratec.trakzee.widget.FilterableRecyclerAdapter

class DriverAlertDetailActivity : ReportActivity2<DriverAlertDetailModel>() {

    override fun getReportId(): String = "2329"

    override fun getReportType(): String = "Overview"

    override fun getDetailReportId(): String = "2333"

    override fun getScreenName(): String = "drive_alert_detail"

    override fun getReportSubtitle(): String = formatDateRange(datePosition, fromCalendar, toCalendar)

    override fun onItemClick(model: DriverAlertDetailModel) {}

    override fun readIntentExtras() {
        // When this extra is missing, the ids stay 0 and the name stays empty, and the calendars
        // and date position are left untouched.
        intent.getSerializableExtra("DriverAlertSummaryData")?.let {
            val driverAlertSummary = it as DriverAlertSummaryModel
            driverId = driverAlertSummary.driverId
            driverName = driverAlertSummary.driver
            alarmCategoryId = driverAlertSummary.alarmCategoryId
            companyId = driverAlertSummary.companyId;
            // The dates arrive as epoch milliseconds, as DriverAlertSummaryFragment puts them. A
            // missing value sets the calendar to 0.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            datePosition = intent.getIntExtra("datePosition", 1)

        }



        // Because the observer is registered here, results from loadData reach the adapters only
        // once readIntentExtras has run.
        observeReport()
        // Every cell's text gets the same colour whatever its position. If reportAdapter is still
        // null at this point, no callback is set.
        reportAdapter?.setCellCallback { position, textView, _, _ -> textView.setTextColor(ContextCompat.getColor(this, R.color.object_status_color1)) }
    }

    override fun createAdapter(): FilterableRecyclerAdapter<DriverAlertDetailModel> {
        return DriverAlertCard(this)
    }

    override fun getToolbarTitle(): String {
        return driverName
    }

    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        // The adapters are cleared before the request is issued, so the new rows are never wiped,
        // however soon the result reaches the observer.
        viewModel.loadDriverAlertDetail(driverId,fromCalendar, toCalendar, alarmCategoryId, companyId,filterLabel)
        // Progress is hidden as soon as the request is issued, and the observer ends the loading
        // state separately.
        hideProgress()
    }

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<DriverAlertDetailModel> {
        return TableAdapter(
            fixTableLayout,
            titleItems,
            bottomTextItems,
            cornerText,
        )
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return DriverAlertDetailModel.getTitleItems(this, headers)
    }


    fun observeReport() {
        viewModel.getDriverAlertDetail().observe(this) {
            hideLoading()
            // addData appends, but loadData has already emptied the table, so one result gives the
            // same rows in both views. Results that are neither Success nor Failure do nothing.
            when (it) {
                is ApiResult.Success -> {
                    reportAdapter?.addData(it.data)
                    cardAdapter?.replaceItems(it.data)
                }
                is ApiResult.Failure -> handle(it, this)
            }
        }
    }

    override fun getReportTitle(): String {
        return getString(R.string.driver_alert_detail)
    }

    override fun getCornerText(): String {
        return getString(R.string.alert_generation_time)
    }


    /**
     * These are filled from the summary model and passed to loadDriverAlertDetail. They stay 0 or
     * empty without that extra.
     */
    private var driverId: Int = 0
    private var alarmCategoryId: Int = 0
    private var companyId: Int = 0
    private var driverName: String = ""



    // Looks views up once and keeps them for later calls
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var view = viewCache!![viewId]
        // A lookup that found nothing is stored as null, so that id is searched again on every
        // later call.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    private var viewCache: HashMap<Int, View?>? = null


}
