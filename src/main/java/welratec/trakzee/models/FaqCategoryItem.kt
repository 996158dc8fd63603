package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** One question of the FAQ list; isExpand is the row's open state. */
data class FaqCategoryItem(
    @SerializedName("question")
    val qestion: String = "",
    @SerializedName("answer")
    val answer: String = "",
    @SerializedName("category_name")
    val category: String = "",
    var isExpand: Boolean = false
)
