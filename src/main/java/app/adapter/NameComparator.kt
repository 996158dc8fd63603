/*
 * Orders DefaultItem values by name; null names sort before others.
 */
package app.adapter

import welratec.trakzee.models.DefaultItem

class NameComparator<T : DefaultItem> : Comparator<T> {
    override fun compare(lhs: T, rhs: T) = compareValues(lhs.name, rhs.name)
}
