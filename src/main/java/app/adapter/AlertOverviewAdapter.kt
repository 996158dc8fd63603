package app.adapter

import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.AddAlertOverViewItem

/** The table of configured alerts in the alert configuration screen. */
class AlertOverviewAdapter(
    fixTableLayout: FixTableLayout,
    titles: ArrayList<TitleItem>,
    bottomItems: ArrayList<out Any?>,
    cornerText: String
) : TableAdapter<AddAlertOverViewItem>(fixTableLayout, titles, bottomItems, cornerText)
