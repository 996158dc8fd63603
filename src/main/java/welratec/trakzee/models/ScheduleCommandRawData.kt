package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** The choice lists of the schedule-command form. */
data class ScheduleCommandRawData(
    @SerializedName("schedule_for")
    val scheduleFor: ArrayList<ValueNameData> = ArrayList(),
    @SerializedName("hours")
    val hours: ArrayList<ValueNameData> = ArrayList(),
    @SerializedName("day_of_week")
    val dayOfWeek: ArrayList<ValueNameData> = ArrayList(),
    @SerializedName("condition_for")
    val conditionFor: ArrayList<ValueNameData> = ArrayList()
)
