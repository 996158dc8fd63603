/*
 * Gson model describing a form: header, method name, default save parameter and its element rows.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * All defaults make a no-argument constructor, so missing keys give empty strings and an empty
 * list.
 */
data class FormData(
    @SerializedName("main_header")
    val mainHeader: String = "",
    @SerializedName("method_name")
    val methodName: String = "",
    @SerializedName("default_save_request_param")
    val defaultSaveRequestParam: String = "",
    @SerializedName("elements")
    val tableFormItems: ArrayList<TableFormItem> = ArrayList()
) : Serializable
