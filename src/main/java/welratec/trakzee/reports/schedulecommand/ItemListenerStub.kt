/*
 * Implements TableAdapter.FilterConsumer for history items using only the interface's default
 * members.
 */
package welratec.trakzee.reports.schedulecommand

import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.ScheduleCommandHistoryItem

class ItemListenerStub : TableAdapter.FilterConsumer<ScheduleCommandHistoryItem>
