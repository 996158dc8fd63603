package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** The registration answer: the new user's and object's ids. */
data class RegistrationItem(
    @SerializedName("user_id")
    val userId: Int = 0,
    @SerializedName("vehicle_id")
    val vehicleId: Int = 0
)
