/*
 * Single-string model whose only field x is mapped by Gson.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

data class Field(
    @SerializedName("")
    val x: String
)
