package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** A report that can be scheduled from a screen. */
data class ScheduleReportDetailItem(
    @SerializedName("report_id")
    val reportId: Int = 0,
    @SerializedName("report_name")
    val reportName: String = "",
    @SerializedName("schedule_for")
    val scheduleFor: String = "",
    @SerializedName("emails")
    val emails: String = ""
) : java.io.Serializable
