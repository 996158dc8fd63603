/*
 * Compares two expense rows by the field shown in one numbered table column, so the overview table
 * can be sorted by a header tap. The text columns only pick two strings and share the final
 * `String.compareTo`. The date and amount columns return early with their own comparison. An index
 * outside 0 to 8 makes every pair equal, so sorting keeps the current order.
 */
package welratec.trakzee.main.expense

import welratec.trakzee.models.ExpenseOverViewItem

/**
 * Orders expenses by the value shown in the given table column.
 */
class ExpenseComparator(private val column: Int) : Comparator<ExpenseOverViewItem.Expense> {
    override fun compare(
        first: ExpenseOverViewItem.Expense,
        second: ExpenseOverViewItem.Expense
    ): Int {
        // These are assigned only in the text branches. Every other branch returns first, which
        // lets Kotlin accept them as definitely assigned at the last line.
        val value1: String
        val value2: String
        when (column) {
            0 -> {
                value1 = first.vehicleName
                value2 = second.vehicleName
            }
            1 -> {
                value1 = first.category
                value2 = second.category
            }
            2 -> {
                value1 = first.type
                value2 = second.type
            }
            3 -> {
                // Ordered with `<` and `==` instead of `compareTo`: earlier values sort first, and
                // equal values give 0.
                val fr = first.expenseFrom
                val to = second.expenseFrom
                return when {
                    fr < to -> -1
                    fr == to -> 0
                    else -> 1
                }
            }
            4 -> {
                val fr = first.expenseTo
                val to = second.expenseTo
                return when {
                    fr < to -> -1
                    fr == to -> 0
                    else -> 1
                }
            }
            5 -> {
                value1 = first.expenseAddedBy
                value2 = second.expenseAddedBy
            }
            6 -> {
                val fr = first.amount
                val to = second.amount
                // The amount is compared through its own `compareTo`, so the sign follows the
                // numeric order, not the text.
                return fr.compareTo(to)
            }
            7 -> {
                value1 = first.referenceNumber
                value2 = second.referenceNumber
            }
            8 -> {
                value1 = first.description
                value2 = second.description
            }
            else -> {
                // Unknown columns report equality rather than throwing.
                return 0
            }
        }
        // This is case-sensitive code-unit order, so "Zeta" sorts before "alpha" because 'Z' (90)
        // is less than 'a' (97).
        return value1.compareTo(value2)
    }
}
