/*
 * Describes one column of a table as Gson maps it from JSON: caption, width, alignment and
 * tooltip, plus Boolean flags for display, printing, searching, sorting and images.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/**
 * index, order and sortIndex are three separate Int fields, and propertyId is a String while
 * screenPropertyId is an Int.
 */
data class Header(
    @SerializedName("align")
    val align: String,
    @SerializedName("caption")
    val caption: String,
    @SerializedName("display")
    val display: Boolean,
    @SerializedName("index")
    val index: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("order")
    val order: Int,
    @SerializedName("printable")
    val printable: Boolean,
    @SerializedName("property_id")
    val propertyId: String,
    @SerializedName("screen_property_id")
    val screenPropertyId: Int,
    @SerializedName("searchable")
    val searchable: Boolean,
    @SerializedName("show_image")
    val showImage: Boolean,
    @SerializedName("showable")
    val showable: Boolean,
    @SerializedName("sort_index")
    val sortIndex: Int,
    @SerializedName("sort_with")
    val sortWith: String,
    @SerializedName("sortable")
    val sortable: Boolean,
    @SerializedName("tooltip")
    val tooltip: String,
    @SerializedName("width")
    val width: Int
)
