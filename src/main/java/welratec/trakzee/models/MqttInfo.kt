/*
 * Holds MQTT connection settings read from JSON; all four fields are nullable and default to null,
 * and the port stays a String.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MqttInfo(
    @SerializedName("password") var password: String? = null,
    @SerializedName("server_ip") var serverIp: String? = null,
    @SerializedName("server_port") var serverPort: String? = null,
    @SerializedName("username") var username: String? = null
) : Serializable
