/*
 * Filter consumer the fragment attaches to the rent summary table.
 */
package welratec.trakzee.vor.reports.rentsummary

import app.report.model.RentSummaryItem
import com.welratec.report.overview.table.TableAdapter

class RentTableListener : TableAdapter.FilterConsumer<RentSummaryItem>
