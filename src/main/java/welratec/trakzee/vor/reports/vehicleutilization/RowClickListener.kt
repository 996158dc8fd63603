package welratec.trakzee.vor.reports.vehicleutilization

import welratec.trakzee.vor.model.VehicleUtilizationDetailItem
import com.welratec.report.overview.table.TableAdapter

/**
 * Filter consumer passed to the table adapter for the detail rows.
 */
class RowClickListener :
    TableAdapter.FilterConsumer<VehicleUtilizationDetailItem>
