package welratec.trakzee.widget.dashboard.table

import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.FormData
import welratec.trakzee.models.Table
import welratec.trakzee.models.TableData

/**
 * The table a dashboard widget opens (DashboardTableActivity): one row per table_data row. A tap on
 * a row whose cell holds a sub-table reports (position, that table, clicked); a long press on a row
 * with a form reports (position, table, long click, its form).
 */
class DashboardTableAdapter(tableLayout: FixTableLayout, titles: ArrayList<TitleItem>) :
    TableAdapter<DashboardTableAdapter.Row>(tableLayout, titles, ArrayList<Any?>(), titles[0].title) {

    /**
     * One cell per TableData, showing its value, in the row's own order.
     */
    class Row(val cells: ArrayList<TableData>) : TableRowProvider {
        override fun getTableRowData(): ArrayList<TableCell> = ArrayList(cells.map { TableCell(it.value) })
    }

    private var rowActionHandler: ((Int, Table, Boolean, Boolean, FormData) -> Unit)? = null

    fun setRowActionHandler(handler: (Int, Table, Boolean, Boolean, FormData) -> Unit) {
        rowActionHandler = handler
    }

    fun setTableData(tableData: ArrayList<ArrayList<TableData>>) {
        // Replaces the rows rather than appending to them.
        clearData()
        addData(ArrayList(tableData.map { Row(it) }))
        // Only the first cell that is a sub-table and has a table counts, so rows without one
        // ignore taps. A missing form goes out as an empty FormData.
        setRowClickCallback { position, row ->
            row.cells.firstOrNull { it.isSubTable && it.table != null }?.let { cell ->
                rowActionHandler?.invoke(position, cell.table!!, true, false, cell.formData ?: FormData("", "", ""))
            }
        }
        // The row's first cell with a form is found once per bound cell and read on long press.
        setCellCallback { position, _, _, itemView ->
            val cell = getItem(position).cells.firstOrNull { it.formData != null }
            itemView.setOnLongClickListener {
                // A missing table goes out as an empty Table.
                cell?.let { rowActionHandler?.invoke(position, it.table ?: Table(arrayListOf(), ""), false, true, it.formData!!) }
                // The long press is consumed only when the row has a form, so other rows pass it
                // on.
                cell != null
            }
        }
    }
}
