/*
 * Holds one image with its caption and the channel it belongs to, as Gson maps it from JSON keys.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Image(
    @SerializedName("channel_id")
    val channelId: Int,
    @SerializedName("channel_name")
    val channelName: String,
    @SerializedName("image_caption")
    val imageCaption: String,
    @SerializedName("image_url")
    val imageUrl: String
) : Serializable
