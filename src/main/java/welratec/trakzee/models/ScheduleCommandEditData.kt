/*
 * A flat Gson target for the schedule edit form. Every field is mutable with a zero or empty
 * default, so keys absent from the answer leave those defaults for the form.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/**
 * A saved schedule command as the edit form loads it. scheduleFor picks which execution field
 * applies (4162 once at executionDate, 4163 hourly, 4165 weekly, 4166 monthly).
 */
class ScheduleCommandEditData {
    @SerializedName("company_id")
    var companyId: Int = 0
    @SerializedName("device_id")
    var deviceId: Int = 0
    @SerializedName("vehicle_id")
    var vehicleId: String = ""
    @SerializedName("type")
    var type: String = ""
    @SerializedName("command_id")
    var commandId: Int = 0
    @SerializedName("message")
    var message: String = ""
    /**
     * Only the execution field that matches this code applies. For example, 4163 means
     * executionHour is used, while executionDate, executionWeek and executionDay do not apply.
     */
    @SerializedName("schedule_for")
    var scheduleFor: Int = 0
    @SerializedName("validity")
    var validity: String = ""
    @SerializedName("execution_date")
    var executionDate: String = ""
    @SerializedName("execution_date_millis")
    var executionDateMillis: Long = 0
    @SerializedName("execution_hour")
    var executionHour: String = ""
    @SerializedName("execution_week")
    var executionWeek: String = ""
    @SerializedName("execution_day")
    var executionDay: String = ""
    @SerializedName("execution_time")
    var executionTime: String = ""
    @SerializedName("condition_info")
    var conditionInfo: ArrayList<AddConditionItem> = ArrayList()
}
