/*
 * Describes one display widget mapped from JSON, holding an image, a value with its unit, font
 * colors for the label, value and unit, lists of labels and extra values, and a nested Table.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Only labels and extraValue have defaults, so every other argument must be passed when building
 * one in Kotlin. image and value are var and can be replaced after mapping.
 */
data class WidgetData(
    @SerializedName("image")
    var image: String,
    @SerializedName("is_clickable")
    val isClickable: Boolean,
    @SerializedName("label_font_color")
    val labelFontColor: String,
    @SerializedName("labels")
    val labels: ArrayList<String> = arrayListOf(),
    @SerializedName("table")
    val table: Table,
    @SerializedName("unit")
    val unit: String,
    @SerializedName("unit_font_color")
    val unitFontColor: String,
    @SerializedName("value")
    var value: String,
    @SerializedName("value_font_color")
    val valueFontColor: String,
    @SerializedName("extra_value")
    val extraValue: ArrayList<String> = arrayListOf()) : Serializable
