/*
 * Listener for the asynchronous MqttConnection.subscribe result. It logs success or failure and
 * sends nothing back to the connection.
 */
package welratec.trakzee.util

import android.util.Log
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

internal class SubscribeListener : IMqttActionListener {
    override fun onSuccess(token: IMqttToken?) {
        Log.d("MQTT", "Subscribe")
    }

    override fun onFailure(token: IMqttToken?, e: Throwable?) {
        Log.d("MQTT", "Subscribe Fail")
    }
}
