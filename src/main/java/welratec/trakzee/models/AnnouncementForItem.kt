package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** One receiver group an announcement can be sent to. */
data class AnnouncementForItem(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = ""
)
