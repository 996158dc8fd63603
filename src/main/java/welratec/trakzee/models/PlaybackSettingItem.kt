package welratec.trakzee.models

/**
 * The playback screen's display settings: which markers show, the speed filter (speedType 1 =
 * at least [speed]) and the minimum idle and stoppage minutes.
 */
data class PlaybackSettingItem(
    var showRoute: Boolean = true,
    var showdatapoints: Boolean = false,
    var showAlert: Boolean = true,
    var showIdle: Boolean = true,
    var idle: Int = 0,
    var showStoppage: Boolean = true,
    var stoppage: Int = 0,
    var showInactive: Boolean = true,
    var showToll: Boolean = true,
    var applySpeed: Boolean = false,
    var speed: Int = 0,
    var speedType: Int = 0
)
