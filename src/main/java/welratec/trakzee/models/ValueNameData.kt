package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** One choice of a schedule-command list: its id (value), caption, command text and sort order. */
data class ValueNameData(
    @SerializedName("value")
    val value: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("sorting_key")
    val sortingKey: Int = 0
)
