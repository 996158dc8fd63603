package welratec.trakzee.models

import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell

/** One row of a textual graph table: its cell texts in column order. */
class TextualGraphItem(private val values: List<String>) : TableRowProvider {
    /**
     * There is one cell per value, in list order. An empty list gives a row with no cells.
     */
    override fun getTableRowData(): ArrayList<TableCell> = values.mapTo(ArrayList()) { TableCell(it) }
}
