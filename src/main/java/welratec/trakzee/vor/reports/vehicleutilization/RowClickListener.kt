/*
 * Table filter consumer for vehicle utilization rows, registered by the detail screen.
 */
package welratec.trakzee.vor.reports.vehicleutilization

import app.report.model.VehicleUtilizationItem
import com.welratec.report.overview.table.TableAdapter

class RowClickListener :
    TableAdapter.FilterConsumer<VehicleUtilizationItem>
