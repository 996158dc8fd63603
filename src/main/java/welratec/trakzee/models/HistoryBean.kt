package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/**
 * One sent command of the command history: status is "SUCCESS" or "FAIL", command "on" or "off",
 * remark "M" (mobile app) or "W" (web).
 */
data class HistoryBean(
    @SerializedName("time")
    val time: String = "",
    @SerializedName("user_name")
    val userName: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("command")
    val command: String = "",
    @SerializedName("remark")
    val remark: String = ""
)
