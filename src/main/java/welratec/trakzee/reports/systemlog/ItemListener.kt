/*
 * Empty filter consumer for report rows, added to the table adapter's filters.
 */
package welratec.trakzee.reports.systemlog

import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.SystemLogReportItem

internal class ItemListener :
    TableAdapter.FilterConsumer<SystemLogReportItem>
