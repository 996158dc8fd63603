/*
 * Supplies the POI table's filter consumer; the class declares no members of its own.
 */
package welratec.trakzee.reports.addpoi

import com.welratec.report.overview.table.TableAdapter
import welratec.trakzee.models.POIItem

class DefaultPoiAdapterListener : TableAdapter.FilterConsumer<POIItem>
