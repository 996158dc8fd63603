package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** The camera images of a 2G/4G device, newest first. */
data class Live2g4gImageItem(
    @SerializedName("images")
    val images: ArrayList<Image> = ArrayList()
)
