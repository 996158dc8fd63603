/*
 * Shows the alert detail report for one vehicle and one alert type, both as a table and as a card
 * list, on top of ReportActivity2. readIntentExtras takes the vehicle, the alert type and the date
 * range from the summary item and longs passed in the intent, then registers the observer.
 * loadData asks mBaseReportViewModel for detail rows, and observeData pushes each successful
 * result into both adapters. Tapping a card opens AlertDetailMapActivity with that row, and a
 * range returned for request code 1015 replaces the dates and the range label.
 */
package welratec.trakzee.reports.alert

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import app.base.ApiResult
import app.report.cards.AlertDetailCardAdapter
import app.util.ErrorHandler
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import java.util.Calendar
import welratec.trakzee.models.AlertDetailCardItem
import welratec.trakzee.models.AlertSummaryCardItem
import welratec.trakzee.models.Header
import welratec.trakzee.reports.ReportActivity2

class AlertDetailActivity : ReportActivity2<AlertDetailCardItem>() {
    /**
     * Alert type id copied from the summary item in readIntentExtras and sent with every detail
     * request; it stays 0 until then.
     */
    private var alertTypeId = 0

    override fun getReportId(): String = "2326"
    override fun getDetailReportId(): String = "2327"
    override fun getScreenName(): String = "alert_detail"
    override fun getReportSubtitle(): String = vehicleNo
    override fun getReportTitle(): String = vehicleNo
    override fun getToolbarTitle(): String = getString(R.string.alert_detail)
    override fun getCornerText(): String = getString(R.string.alert_generation_time)
    override fun getReportType(): String = "Detail"

    override fun createTableAdapter(
        fixTableLayout: FixTableLayout,
        titleItems: ArrayList<TitleItem>,
        bottomTextItems: ArrayList<TitleItem>,
        cornerText: String
    ): TableAdapter<AlertDetailCardItem> {
        return TableAdapter(
            fixTableLayout,
            titleItems,
            bottomTextItems,
            cornerText
        )
    }

    override fun buildTitleItems(headers: List<Header>): ArrayList<TitleItem> {
        return AlertDetailCardItem.getTitleItems(this, headers)
    }

    override fun createAdapter(): AlertDetailCardAdapter {
        return AlertDetailCardAdapter(this)
    }

    /**
     * Clears both adapters, then requests the detail data, so rows from the previous range never
     * mix with the incoming result, which arrives through observeData.
     */
    override fun loadData() {
        reportAdapter?.clearData()
        cardAdapter?.clearItems()
        mBaseReportViewModel.getAlertDetailData(
            fromCalendar, toCalendar, vehicleId, alertTypeId, filterLabel
        )
        // Progress is hidden as soon as the request is issued, not when it completes; the
        // observer's hideLoading covers the arrival.
        hideProgress()
    }

    fun observeData() {
        // A Success adds the rows to the table adapter and replaces the card list, while a Failure
        // only goes to ErrorHandler, leaving the adapters as loadData cleared them.
        mBaseReportViewModel.getAlertDetailCard().observe(this, Observer {
            hideLoading()
            when (val result = it) {
                is ApiResult.Success -> {
                    reportAdapter?.addData(result.data)
                    cardAdapter?.replaceItems(result.data)
                }

                is ApiResult.Failure -> {
                    ErrorHandler.handle(result, this)
                }
            }
        })
    }

    override fun onItemClick(item: AlertDetailCardItem?) {
        // Null items are ignored; the row travels as the serializable "alertData" extra that
        // AlertDetailMapActivity casts back in onCreate.
        if (item != null) {
            startActivity(
                Intent(this, AlertDetailMapActivity::class.java).putExtra("alertData", item)
            )
        }
    }

    override fun refreshData() = loadData()

    override fun readIntentExtras() {
        val it = intent
        it?.let {
            // The cast expects an AlertSummaryCardItem under "alertData", as
            // AlertSummaryFragment.onItemClick sends; a missing or different extra throws here.
            val alertData = it.getSerializableExtra("alertData") as AlertSummaryCardItem
            vehicleNo = alertData.vehicleNo
            // A missing "from" or "to" extra yields 0, the epoch, and datePosition defaults to 1.
            fromCalendar.timeInMillis = intent.getLongExtra("from", 0)
            toCalendar.timeInMillis = intent.getLongExtra("to", 0)
            datePosition = intent.getIntExtra("datePosition", 1)
            alertTypeId = alertData.alertTypeId
            // The vehicle id comes from the summary item, not from the separate "vehicleId" extra.
            vehicleId = alertData.vehicleId
        }
        observeData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1015 with RESULT_OK is handled; data is then dereferenced with !!, and
        // a missing "from" or "to" falls back to the current time.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            fromCalendar.timeInMillis = data!!.getLongExtra("from", Calendar.getInstance().timeInMillis)
            toCalendar.timeInMillis = data.getLongExtra("to", Calendar.getInstance().timeInMillis)
            datePosition = data.getIntExtra("datePosition", 1)
            invalidateOptionsMenu()
            // Only the range label is rewritten here; this method sends no new request.
            findViewById<android.widget.TextView>(R.id.tvTableViewDateFilterTitle).text =

                formatDateRange(datePosition, fromCalendar, toCalendar)

        }
    }
}
