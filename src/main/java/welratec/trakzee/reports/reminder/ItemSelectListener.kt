/*
 * Declares a bodiless filter consumer of reminder rows, which the overview fragment registers on
 * its table adapter.
 */
package welratec.trakzee.reports.reminder

import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.ReminderOverviewItem

class ItemSelectListener internal constructor() : TableAdapter.FilterConsumer<ReminderOverviewItem>
