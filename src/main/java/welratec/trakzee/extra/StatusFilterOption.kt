package welratec.trakzee.extra

/** The vehicle statuses the live-tracking filter and the object status cards tell apart, by name. */
enum class StatusFilterOption { ALL, RUNNING, STOP, IDLE, INACTIVE, NODATA }
