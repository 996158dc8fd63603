package welratec.trakzee.models

/**
 * One entry of the playback timeline and map: its time, its kind ("typeFlag", "typeTrip",
 * "typeDataPoint", "typeAlert", "typeIdle", "typeStop", "typeInactive", "typeToll"), its index in
 * its list and the item it stands for. The typed getters read the item as the kind's class.
 */
class PlayBackMarkerDetail<T>(
    val date: Long,
    val type: String,
    var index: Int,
    val item: T,
    val flagName: String?
) {
    /**
     * Each getter casts item. Only the getter matching type is valid, and any other throws
     * ClassCastException. flagItem and dataPointItem both read a Path.
     */
    val trip: TripWisePlaybackItem.Trip
        get() = item as TripWisePlaybackItem.Trip
    val flagItem: TripWisePlaybackItem.Trip.Path
        get() = item as TripWisePlaybackItem.Trip.Path
    val dataPointItem: TripWisePlaybackItem.Trip.Path
        get() = item as TripWisePlaybackItem.Trip.Path
    val alertDetail: TripWisePlaybackItem.Trip.Alert
        get() = item as TripWisePlaybackItem.Trip.Alert
    val idleItem: TripWisePlaybackItem.Trip.Idle
        get() = item as TripWisePlaybackItem.Trip.Idle
    val stopItem: TripWisePlaybackItem.Stoppage
        get() = item as TripWisePlaybackItem.Stoppage
    val inactiveItem: TripWisePlaybackItem.Inactive
        get() = item as TripWisePlaybackItem.Inactive
    val tollItem: TripWisePlaybackItem.TollInfo
        get() = item as TripWisePlaybackItem.TollInfo
}
