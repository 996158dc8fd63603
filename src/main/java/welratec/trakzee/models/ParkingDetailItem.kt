/*
 * Pairs a vehicle id with its number; both must be given.
 */
package welratec.trakzee.models

data class ParkingDetailItem(
    var vehicleId: Int,
    var vehicleNo: String
)
