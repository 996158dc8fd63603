/*
 * Provides the table adapter with a FilterConsumer for RPM status rows; it declares no members of
 * its own.
 */
package welratec.trakzee.reports.rpm

import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.RPMStatusItem

class StatusSortListener : TableAdapter.FilterConsumer<RPMStatusItem>
