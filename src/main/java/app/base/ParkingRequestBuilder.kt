/*
 * Builds Gson request bodies for parking updates. buildParkingRequests chooses between one entry
 * per listed vehicle and a single entry from a stored object. toJsonParams turns key/value pairs
 * into a JsonObject with typed properties.
 */
package app.base

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import welratec.trakzee.models.ParkingDetailItem
import welratec.trakzee.roomdatabase.entity.ObjectEntity

open class ParkingRequestBuilder {
    companion object {
        /**
         * With the flag at 0, each listed vehicle whose id is not 0 gets zero coordinates and mode
         * 0. With any other flag, data must be non-null and yields one entry with its location,
         * and mode 1 when it is parked. A flag of 0 with an empty list returns an empty array.
         */
        @JvmOverloads fun buildParkingRequests(
            parkingList: ArrayList<ParkingDetailItem>,
            isRegradlessOffline: Int = 0,
            data: ObjectEntity? = null
        ): JsonArray {
            val jSonArray = JsonArray()
            if (parkingList.size > 0 && isRegradlessOffline == 0) {
                for (parking in parkingList) {
                    if (parking.vehicleId != 0) {
                        jSonArray.add(toJsonParams("vehicle_id" to parking.vehicleId, "lng" to 0, "lat" to 0, "parking_mode" to 0))
                    }
                }
            } else if (isRegradlessOffline != 0) {
                jSonArray.add(
                    toJsonParams(
                        "vehicle_id" to data!!.objectId,
                        "lng" to data.lon,
                        "lat" to data.lat,
                        "parking_mode" to if (data.parkingStatus) 1 else 0
                    )
                )
            }
            return jSonArray
        }

        /**
         * Keeps numeric and boolean types by parsing toString back; for example, lat to 12.5 adds
         * the number 12.5. JsonArray values nest, and all other values become strings.
         */
        fun toJsonParams(vararg requestParams: Pair<String, Any>): JsonObject {
            val jSonObject = JsonObject()
            for ((key, value) in requestParams) {
                val type = value.toString()
                when(value) {
                    is Int -> jSonObject.addProperty(key, type.toInt())
                    is Long -> jSonObject.addProperty(key, type.toLong())
                    is Float -> jSonObject.addProperty(key, type.toFloat())
                    is Double -> jSonObject.addProperty(key, type.toDouble())
                    is Boolean -> jSonObject.addProperty(key, type.toBoolean())
                    is JsonArray -> jSonObject.add(key, value)
                    else -> jSonObject.addProperty(key, type)
                }
            }
            return jSonObject
        }
    }
}
