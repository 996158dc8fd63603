package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** The answer to sharing vehicle locations: the link that was sent. */
data class ShareLocationItem(
    @SerializedName("url")
    val url: String = ""
)
