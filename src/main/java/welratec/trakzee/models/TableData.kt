/*
 * Describes one table cell: a display value and icon, flags for button, clickable, from, icon and
 * sub-table, and optional form data.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Through table a cell can hold a whole Table whose rows are again TableData, so tables nest; only
 * value is a var and can change after parsing.
 */
data class TableData(
    @SerializedName("form_data")
    val formData: FormData? = null,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("is_button")
    val isButton: Boolean,
    @SerializedName("is_clickable")
    val isClickable: Boolean,
    @SerializedName("is_from")
    val isFrom: Boolean,
    @SerializedName("is_icon")
    val isIcon: Boolean,
    @SerializedName("is_sub_table")
    val isSubTable: Boolean,
    @SerializedName("table")
    val table: Table? = null,
    @SerializedName("value")
    var value: String
) : Serializable
