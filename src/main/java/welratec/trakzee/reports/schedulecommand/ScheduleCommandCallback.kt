/*
 * Supplies a filter consumer with no body for schedule command table rows.
 */
package welratec.trakzee.reports.schedulecommand

import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.ScheduleCommandItem

class ScheduleCommandCallback : TableAdapter.FilterConsumer<ScheduleCommandItem>
