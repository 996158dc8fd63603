/*
 * Supplies TableAdapter's filter consumer for RPM summary rows; it adds no members.
 */
package welratec.trakzee.reports.rpm

import com.welratec.report.overview.table.TableAdapter

import welratec.trakzee.models.RPMSummaryItem

class RpmSummaryRowListener : TableAdapter.FilterConsumer<RPMSummaryItem>
