package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What the sign-up step found for a device, carried on to registration. */
data class SignUpItem(
    @SerializedName("user_id")
    val userId: Int = 0,
    @SerializedName("admin_entity_id")
    val adminEntityId: Int = 0,
    @SerializedName("reseller_entity_id")
    val resellerEntityId: Int = 0,
    @SerializedName("country")
    val country: String = "",
    @SerializedName("state")
    val state: String = "",
    @SerializedName("zone_name")
    val zoneName: String = "",
    @SerializedName("sim_card")
    val simCard: String = "",
    @SerializedName("gps_device_model_id")
    val gpsDeviceModelId: Int = 0,
    @SerializedName("is_kyc_enable")
    val isKycEnable: Boolean = false
) : Serializable
