/*
 * Holds one camera and video-stream record that Gson fills from JSON, plus four app-side fields
 * (video URL, channel number, channel title, selection flag) that the app sets itself through
 * setters. The nested CameraFeature entries carry an id and a name each. Both classes are
 * Serializable, so the record and its feature list can travel together through Java serialization.
 * Every String setter except setCameraFeatureIds rejects null through Kotlin's Intrinsics check,
 * so those getters keep returning non-null text set by the app.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class VideoData implements Serializable {
    /**
     * Gson accepts the count under either "total_chanel" or "total_channel" when reading, and
     * always writes it back under "total_chanel"; an absent key leaves the int at 0.
     */
    @SerializedName(alternate = {"total_channel"}, value = "total_chanel")
    @Expose
    private int totalChannel;
    @SerializedName("broadcast_url")
    @Expose
    private String broadcastUrl = "";
    @SerializedName("receiver_url")
    @Expose
    private String receiverUrl = "";
    /**
     * Either spelling of the streaming server key fills this field on read, while writing always
     * uses "streaming_server_ip".
     */
    @SerializedName(alternate = {"streaming_serevre_ip"}, value = "streaming_server_ip")
    @Expose
    private String streamingServer = "";
    @SerializedName("storage_server_ip")
    @Expose
    private String storageServer = "";
    @SerializedName("camera_type_id")
    @Expose
    private int cameraTypeId;
    @SerializedName("camera_type_name")
    @Expose
    private String cameraTypeName = "";
    /**
     * Has no initializer and its setter has no null check, so unlike the other strings it can be
     * null, both on a new object and after reading JSON that lacks the key; callers of
     * getCameraFeatureIds must check for null.
     */
    @SerializedName("camera_feature_ids")
    @Expose
    private String cameraFeatureIds;
    /**
     * Starts as an empty list, so a response without "camera_feature" still leaves a list that can
     * be iterated without a null check.
     */
    @SerializedName("camera_feature")
    @Expose
    private ArrayList<CameraFeature> cameraFeature = new ArrayList<>();

    private String videoUrl = "";
    private String channelNumber = "";
    private String channelTitle = "";
    /**
     * Defaults to true, so a new or freshly read record counts as selected until
     * setSelected(false) is called.
     */
    private boolean isSelected = true;

    /**
     * One feature of the camera; feature_id stays 0 and feature_name stays empty when the JSON
     * omits them.
     */
    public static final class CameraFeature implements Serializable {
        @SerializedName("feature_name")
        @Expose
        private String featureName = "";

        @SerializedName("feature_id")
        @Expose
        private int featureId;

        public final int getFeatureId() {
            return this.featureId;
        }

        public final String getFeatureName() {
            return this.featureName;
        }

        public final void setFeatureId(int featureId) {
            this.featureId = featureId;
        }

        public final void setFeatureName(String featureName) {
            Intrinsics.checkNotNullParameter(featureName, "<set-?>");
            this.featureName = featureName;
        }
    }

    public final String getBroadcastUrl() {
        return this.broadcastUrl;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes features changes this
     * record.
     */
    public final ArrayList<CameraFeature> getCameraFeature() {
        return this.cameraFeature;
    }

    public final String getCameraFeatureIds() {
        return this.cameraFeatureIds;
    }

    public final int getCameraTypeId() {
        return this.cameraTypeId;
    }

    public final String getCameraTypeName() {
        return this.cameraTypeName;
    }

    public final String getChannelNumber() {
        return this.channelNumber;
    }

    public final String getChannelTitle() {
        return this.channelTitle;
    }

    public final String getReceiverUrl() {
        return this.receiverUrl;
    }

    public final String getStorageServer() {
        return this.storageServer;
    }

    public final String getStreamingServer() {
        return this.streamingServer;
    }

    public final int getTotalChannel() {
        return this.totalChannel;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setBroadcastUrl(String broadcastUrl) {
        // A null argument throws at once instead of being stored, which is what keeps the String
        // getters non-null.
        Intrinsics.checkNotNullParameter(broadcastUrl, "<set-?>");
        this.broadcastUrl = broadcastUrl;
    }

    /**
     * Stores the given list as it is, so later changes to that list show through getCameraFeature.
     */
    public final void setCameraFeature(ArrayList<CameraFeature> cameraFeature) {
        Intrinsics.checkNotNullParameter(cameraFeature, "<set-?>");
        this.cameraFeature = cameraFeature;
    }

    public final void setCameraFeatureIds(String cameraFeatureIds) {
        // Accepts null, in line with the field's null default.
        this.cameraFeatureIds = cameraFeatureIds;
    }

    public final void setCameraTypeId(int cameraTypeId) {
        this.cameraTypeId = cameraTypeId;
    }

    public final void setCameraTypeName(String cameraTypeName) {
        Intrinsics.checkNotNullParameter(cameraTypeName, "<set-?>");
        this.cameraTypeName = cameraTypeName;
    }

    public final void setChannelNumber(String channelNumber) {
        Intrinsics.checkNotNullParameter(channelNumber, "<set-?>");
        this.channelNumber = channelNumber;
    }

    public final void setChannelTitle(String channelTitle) {
        Intrinsics.checkNotNullParameter(channelTitle, "<set-?>");
        this.channelTitle = channelTitle;
    }

    public final void setReceiverUrl(String receiverUrl) {
        Intrinsics.checkNotNullParameter(receiverUrl, "<set-?>");
        this.receiverUrl = receiverUrl;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final void setStorageServer(String storageServer) {
        Intrinsics.checkNotNullParameter(storageServer, "<set-?>");
        this.storageServer = storageServer;
    }

    public final void setStreamingServer(String streamingServer) {
        Intrinsics.checkNotNullParameter(streamingServer, "<set-?>");
        this.streamingServer = streamingServer;
    }

    public final void setTotalChannel(int totalChannel) {
        this.totalChannel = totalChannel;
    }

    public final void setVideoUrl(String videoUrl) {
        Intrinsics.checkNotNullParameter(videoUrl, "<set-?>");
        this.videoUrl = videoUrl;
    }
}
