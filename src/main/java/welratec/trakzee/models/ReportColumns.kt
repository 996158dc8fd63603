package welratec.trakzee.models

import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem

/**
 * Refills this shared column list: [first] always leads, then every column of [all] whose key the
 * server's [headers] name, in the server's order. Unknown names are skipped.
 */
fun ArrayList<TitleItem>.fillColumns(first: TitleItem, all: List<TitleItem>, headers: List<Header>): ArrayList<TitleItem> {
    // The list is shared, so it is emptied before refilling. Otherwise columns from an earlier
    // call would remain.
    clear()
    add(first)
    // first's key is skipped so the leading column appears only once. A header with no matching
    // column adds nothing, and a repeated header adds that column twice.
    headers.map { it.name }.filter { it != first.key }.forEach { name ->
        all.firstOrNull { it.key == name }?.let { add(it) }
    }
    return this
}

/** The cells of [cells] in the order of [titles], matched by key; a column with no cell is left out. */
fun rowCells(titles: List<TitleItem>, cells: List<TableCell>): ArrayList<TableCell> =
    titles.mapNotNullTo(ArrayList()) { title -> cells.firstOrNull { it.key == title.key } }
