package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** What the user may do on one screen. */
data class ScreenRightsItem(
    @SerializedName("screen_id")
    val screenId: Int = 0,
    @SerializedName("view")
    val isView: Boolean = false,
    @SerializedName("modify")
    val isModify: Boolean = false,
    @SerializedName("add_delete")
    val isAddDelete: Boolean = false
)
