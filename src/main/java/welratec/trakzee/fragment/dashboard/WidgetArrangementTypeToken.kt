/*
 * Captures the full generic type List<WidgetArrangementItem> so Gson can deserialize arrangement
 * lists.
 */
package welratec.trakzee.fragment.dashboard

import com.google.gson.reflect.TypeToken
import welratec.trakzee.models.WidgetArrangementItem

class WidgetArrangementTypeToken internal constructor() : TypeToken<List<WidgetArrangementItem>>()
