/*
 * Table-adapter filter consumer for expense rows that adds no members of its own.
 */
package welratec.trakzee.main.expense

import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.ExpenseOverViewItem

class ExpenseItemClickListener :
    TableAdapter.FilterConsumer<ExpenseOverViewItem.Expense>
