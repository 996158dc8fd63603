package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** An object's readings at reminder acknowledgement: odometer, engine hours and days since the last one. */
data class ReminderStatusAckItem(
    @SerializedName("odometer")
    val odometer: Int = 0,
    @SerializedName("engine_hour")
    val engineHour: Int = 0,
    @SerializedName("days")
    val days: Int = 0
)
