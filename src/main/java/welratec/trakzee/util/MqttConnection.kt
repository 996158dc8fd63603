/*
 * Keeps a live-tracking MQTT session for one vehicle using the Paho Android client. The
 * constructor builds the client and options and starts a 10-second keepalive timer, and connect()
 * opens the session. On a successful connect, setupMessaging installs the message callback,
 * publishes a "start" JSON command to "/config" and subscribes to the vehicle topic. Incoming
 * payloads that hold "latlng" are parsed into MqttLiveData and passed to ConnectionCallback.
 * stopClient publishes "stop", stops the timer, then unsubscribes, and only a successful
 * unsubscribe leads to the disconnect.
 */
package welratec.trakzee.util

import android.content.Context
import android.util.Log

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.TimeUnit

import org.eclipse.paho.client.mqttv3.MqttClient

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage

import org.json.JSONArray
import org.json.JSONObject

import welratec.trakzee.models.MqttLiveData

class MqttConnection {

    companion object {
        private const val TAG = "d"
    }

    private val context: Context
    private val serverUrl: String
    private val vehicleId: Int
    private val userName: String
    private val password: String
    /**
     * Assigned only in the constructor; the null-safe calls below treat a null client as a no-op.
     */
    private var pahoClient: MqttAndroidClient?
    private var connectOptions: MqttConnectOptions?
    private var connected = false
    /**
     * Holds the same object as connectionCallback; both come from the constructor's
     * onConnectionCallback.
     */
    private val callback: ConnectionCallback
    /**
     * Replaced with a fresh random UUID on every successful connect. Every start, stop and
     * keepalive command carries it, and any sent before the first connect carries this initial
     * value.
     */
    private var sessionId: String = ""
    private var clientId: String
    /**
     * Per-vehicle topic: vehicleId 42 gives "v_42". It is both the subscription topic and the
     * "topic" field in published commands.
     */
    private var topic: String
    /**
     * Handle of the keepalive timer, captured in onSubscribe so stopClient can dispose it.
     */
    private var disposable: Disposable? = null
    private var connectionCallback: ConnectionCallback

    constructor(
        context: Context,
        serverUrl: String,
        userName: String,
        password: String,
        vehicleId: Int,
        onConnectionCallback: ConnectionCallback
    ) {
        this.context = context
        this.serverUrl = serverUrl
        this.userName = userName
        this.password = password
        this.vehicleId = vehicleId
        clientId = MqttClient.generateClientId()
        pahoClient = MqttAndroidClient(context, "tcp://$serverUrl", clientId)
        connectOptions = MqttConnectOptions()
        connectOptions?.userName = userName
        connectOptions?.password = password.toCharArray()
        topic = "v_$vehicleId"
        this.callback = onConnectionCallback
        this.connectionCallback = onConnectionCallback
        // The timer starts here, before connect(), and nothing restarts it. After stopClient
        // disposes it, this object sends no more keepalives even if it reconnects.
        startKeepAlive()
    }

    /**
     * The result arrives asynchronously: success goes on to setupMessaging, while failure is only
     * logged and the caller is not told.
     */
    fun connect() {
        try {
            connected = false
            // Exceptions thrown while connecting synchronously are printed and swallowed, so
            // connect() itself never throws.
            pahoClient?.connect(connectOptions)?.actionCallback = object : IMqttActionListener {
                override fun onSuccess(token: IMqttToken?) {
                    sessionId = UUID.randomUUID().toString()
                    Log.d(TAG, "Connection Success")
                    setupMessaging()
                }

                override fun onFailure(token: IMqttToken?, e: Throwable?) {
                    e?.run {
                        printStackTrace()
                    }
                    Log.d(TAG, "Connection Fail")
                }
            }
        } catch (e: Exception) {
            e.run {
                printStackTrace()
            }
        }
    }

    /**
     * Every 10 seconds the tick is moved to the main thread and sends a keepalive, but only while
     * the client reports it is connected.
     */
    private fun startKeepAlive() {
        Observable.interval(10L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(value: Long) {
                    pahoClient?.run {
                        if (isConnected) {
                            publishMessage("keepalive")
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Order matters: "stop" is published while still subscribed, then the timer is disposed, and
     * disconnectClient runs only from unsubscribe's success callback.
     */
    fun stopClient() {
        publishMessage("stop")
        disposable?.dispose()
        unsubscribe()
    }

    /**
     * If unsubscribing fails, the client is never disconnected; the failure is only logged.
     */
    private fun unsubscribe() {
        pahoClient?.unsubscribe(
            topic,
            context,
            object : IMqttActionListener {
                override fun onSuccess(token: IMqttToken?) {
                    Log.d("MQTT", "Unsubscribe")
                    disconnectClient()
                }

                override fun onFailure(token: IMqttToken?, e: Throwable?) {
                    Log.d("MQTT", "Fail Unsubscribe")
                }
            })
    }

    /**
     * QoS 1 subscription to the vehicle topic; SubscribeListener only logs the result.
     */
    private fun subscribe() {
        pahoClient?.subscribe(topic, 1, context, SubscribeListener())
    }

    /**
     * Only "start", "stop" and "keepalive" are published; any other action returns before the
     * final log line. Every command goes to the fixed "/config" topic.
     */
    private fun publishMessage(action: String) {
        Log.d("MQTT", "Publish Message")
        when (action) {
            "start", "stop" -> {
                val message = MqttMessage(
                    buildJsonMessage(topic, action, sessionId)
                        .toString()
                        .toByteArray()
                )
                pahoClient?.publish("/config", message)
            }
            "keepalive" -> {
                val message = MqttMessage(
                    buildJsonMessage(topic, action, sessionId)
                        .toString()
                        .toByteArray()
                )
                pahoClient?.publish("/config", message)
            }
            else -> return
        }
        // Builds the JSON again only for logging, with the same inputs as the published payload.
        Log.d("MQTT", buildJsonMessage(topic, action, sessionId).toString())
    }

    /**
     * Called only from connect's onSuccess. The callback is installed before "start" is published
     * and the topic is subscribed, so no arriving message is missed.
     */
    private fun setupMessaging() {
        pahoClient?.setCallback(object : MqttCallback {
            override fun deliveryComplete(token: IMqttDeliveryToken?) {

            }

            // The lost flag reports the connected field. connect() sets it to false, and only a
            // successful disconnectClient sets it to true.
            override fun connectionLost(e: Throwable?) {
                Log.d(TAG, "Connection Lost" + e?.localizedMessage)
                pahoClient?.let {
                    connectionCallback.onConnectionLost(connected)
                }
            }

            // The topic parameter shadows the class field. A payload that is not a JSON object
            // makes JSONObject throw, and objects without "latlng" are only logged.
            override fun messageArrived(topic: String?, message: MqttMessage?) {
                Log.d(TAG, "Message Arrived")
                message?.payload?.let {
                    val strMessage = String(it)
                    val json = JSONObject(strMessage)
                    if (json.has("latlng")) {
                        // Arrived Message is MqttLiveData
                        val mqttLiveData = Gson().fromJson(
                            strMessage,
                            MqttLiveData::class.java
                        )
                        connectionCallback.onMessageArrived(mqttLiveData)
                    }
                    Log.d(TAG, strMessage)
                }
            }
        })
        publishMessage("start")
        subscribe()
    }

    /**
     * For "start" with vehicleId 42 this gives
     * {"vehicle_id":42,"topic":"v_42","type":"live","track_type":"singlevehicle","action":"start","session_id":...}.
     * The else branch builds the same shape for any other action.
     */
    private fun buildJsonMessage(topic: String, action: String, sessionId: String?): JSONObject {
        var json = JSONObject()
        when (action) {
            "start", "stop" -> {
                json = JSONObject().put("vehicle_id", vehicleId)
                    .put("topic", topic)
                    .put("type", "live")
                    .put("track_type", "singlevehicle")
                    .put("action", action)
                    .put("session_id", sessionId)
            }
            "keepalive" -> {
                // A keepalive differs from start and stop: vehicle_id is wrapped in an array
                // ([42]), type is "keepalive", and there is no action field.
                val vehicleIdArray = JSONArray()
                vehicleIdArray.put(vehicleId)
                json.put("vehicle_id", vehicleIdArray)
                json.put("topic", topic)
                json.put("type", "keepalive")
                json.put("track_type", "singlevehicle")
                json.put("session_id", sessionId)
            }
            else -> {
                json = JSONObject().put("vehicle_id", vehicleId)
                    .put("topic", topic)
                    .put("type", "live")
                    .put("track_type", "singlevehicle")
                    .put("action", action)
                    .put("session_id", sessionId)
            }
        }
        return json
    }

    private fun disconnectClient() {
        pahoClient?.disconnect()?.actionCallback = object : IMqttActionListener {
            override fun onSuccess(token: IMqttToken?) {
                Log.d("MQTT", "Disconnect Client")
                // Set to true only after a disconnect succeeds; connectionLost later passes this
                // value to onConnectionLost.
                connected = true
            }

            override fun onFailure(token: IMqttToken?, e: Throwable?) {
                Log.d("MQTT", "Fail Disconnect Client")
            }
        }
    }

    interface ConnectionCallback {
        fun onMessageArrived(data: MqttLiveData)
        fun onConnectionLost(lostConnection: Boolean)
    }

    /**
     * Asks the Paho client directly, so it does not depend on the connected field; it returns
     * false when there is no client.
     */
    fun isClientConnected(): Boolean {
        return pahoClient?.isConnected ?: false
    }
}
