/*
 * Gson model for one admin entry: id, name and inventory flag, made Serializable so it can be
 * passed whole.
 */
package welratec.trakzee.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AdminItem(
    @SerializedName("admin_id")
    @Expose
    val adminId: String?,
    @SerializedName("admin_name")
    @Expose
    val adminName: String?,
    @SerializedName("is_inventory")
    @Expose
    val isInventory: Boolean,
) : Serializable
