/*
 * Supplies TableAdapter's filter consumer for ADAS summary rows with no members of its own.
 */
package welratec.trakzee.reports.adas

import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.ADASSummaryModel.AdasEventSummary

class DefaultSortListener : TableAdapter.FilterConsumer<AdasEventSummary> {
}
