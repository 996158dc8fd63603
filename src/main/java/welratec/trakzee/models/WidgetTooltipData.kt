/*
 * Holds one widget entry read from JSON, where each SerializedName key ties a wire field to a
 * property and the widgets list carries the nested Widgets rows. The last two properties have no
 * annotation, so they are matched by their own names.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. The image,
 * widgets and string type fields are nullable even though they default to empty values.
 */
data class WidgetTooltipData(
        @SerializedName("category_id")
        var categoryId: Int = 0,
        @SerializedName("label")
        var label: String = "",
        @SerializedName("image")
        val image: String? = "",
        @SerializedName("widgets")
        var widgets: ArrayList<Widgets>? = arrayListOf(),

        @SerializedName("mobile_widget_type_id")
        val mobileWidgetTypeId: Int = 0,
        @SerializedName("widget_header")
        val widgetHeader: String? = "",
        @SerializedName("widget_id")
        val widgetId: Int = 0,
        @SerializedName("widget_type")
        val widgetType: String? = "",
        @SerializedName("widget_type_id")
        val widgetTypeId: Int = 0,
        //custom flag
        var widgetStatusValue: Boolean = false,
        var vehicleName: String? = ""
) : Serializable
