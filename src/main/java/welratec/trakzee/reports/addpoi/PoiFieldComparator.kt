/*
 * Orders POI rows for a clicked table header: column 0 compares place names and column 1 compares
 * POI types, both ignoring case, while any other column treats rows as equal.
 */
package welratec.trakzee.reports.addpoi

import welratec.trakzee.models.POIItem

class PoiFieldComparator(private val columnIndex: Int) : Comparator<POIItem> {
    override fun compare(data1: POIItem, data2: POIItem): Int {
        return when (columnIndex) {
            0 -> {
                data1.placeName.compareTo(data2.placeName, true)
            }
            1 -> {
                data1.poiType.compareTo(data2.poiType, true)
            }
            else -> {
                return 0
            }
        }
    }
}
