/*
 * Captures ArrayList<MapTypeBean> as a runtime type so Gson can deserialize a JSON array into it.
 */
package welratec.trakzee.main

import com.google.gson.reflect.TypeToken
import welratec.trakzee.models.MapTypeBean

class MapTypeListTypeToken : TypeToken<ArrayList<MapTypeBean>>()
