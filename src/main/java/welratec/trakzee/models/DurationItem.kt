package welratec.trakzee.models

/** A repeat period offered by the duration filter (weekly, monthly). */
data class DurationItem(val id: String, val name: String)
