/*
 * A selectable option with an id, name and image read from JSON; id defaults to 0 and the texts
 * default to empty.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

data class Options(
    @SerializedName("id")
    var id: Int =0,
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("image")
    var image: String? = ""
) : java.io.Serializable
