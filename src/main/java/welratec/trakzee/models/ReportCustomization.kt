package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/**
 * A user's columns for one report screen, as the server's report customization answers them.
 */
class ReportCustomization(
    @SerializedName("header")
    val header: ArrayList<Header>?
)
