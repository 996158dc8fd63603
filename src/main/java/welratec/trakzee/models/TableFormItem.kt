package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One field of a dashboard form. min and max are a minimum text length or, for date fields, the
 * earliest and latest millis; 0 means no limit. validation lists the checks to apply.
 */
data class TableFormItem(
    @SerializedName("label")
    val label: String = "",
    @SerializedName("hint")
    val hint: String = "",
    @SerializedName("default_value")
    val defaultValue: String = "",
    @SerializedName("max_length")
    val maxLength: Int = 0,
    @SerializedName("min")
    val min: Long = 0,
    @SerializedName("max")
    val max: Long = 0,
    @SerializedName("validation")
    val validation: List<Int> = emptyList()
) : Serializable
