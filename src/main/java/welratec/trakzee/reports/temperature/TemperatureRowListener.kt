/*
 * Row filter consumer that the fragment registers on the temperature table.
 */
package welratec.trakzee.reports.temperature

import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.MasterTemperatureSummaryItem

class TemperatureRowListener : TableAdapter.FilterConsumer<MasterTemperatureSummaryItem>
