/*
 * Holds one recorded video segment: its file name, channel, URLs, from and to date-times and
 * duration as text, and its from and to times as longs; it is Serializable. String fields are kept
 * non-null by every constructor path and every String setter, each of which checks for null. The
 * no-argument constructor goes through the mask constructor to give empty strings and zero times.
 */
package welratec.trakzee.models;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackVideoListItem implements Serializable {
    private String channelNumber;
    private String channelStatusUrl;
    private String duration;
    private String fileName;
    private String fromDateTime;
    private long fromTime;
    private String toDateTime;
    private long toTime;
    private String videoUrl;

    public PlaybackVideoListItem() {
        // 511 sets all nine mask bits (1 through 256), so every String becomes "" and both times
        // become 0; the nulls passed here are replaced and never reach the checks.
        this(null, null, null, null, 0L, 0L, null, null, null, 511, null);
    }

    public PlaybackVideoListItem(String duration, String fromDateTime, String toDateTime, String fileName, long fromTime, long toTime, String videoUrl, String channelNumber, String channelStatusUrl) {
        // A null String argument fails here before any field is assigned; fromTime and toTime are
        // primitives and take any value, including a toTime earlier than fromTime.
        Intrinsics.checkNotNullParameter(duration, "duration");
        Intrinsics.checkNotNullParameter(fromDateTime, "fromDateTime");
        Intrinsics.checkNotNullParameter(toDateTime, "toDateTime");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
        Intrinsics.checkNotNullParameter(channelNumber, "channelNumber");
        Intrinsics.checkNotNullParameter(channelStatusUrl, "channelStatusUrl");
        this.duration = duration;
        this.fromDateTime = fromDateTime;
        this.toDateTime = toDateTime;
        this.fileName = fileName;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.videoUrl = videoUrl;
        this.channelNumber = channelNumber;
        this.channelStatusUrl = channelStatusUrl;
    }

    // Bits of defaultsMask select which arguments fall back to their defaults
    public PlaybackVideoListItem(String duration, String fromDateTime, String toDateTime, String fileName, long fromTime, long toTime, String videoUrl, String channelNumber, String channelStatusUrl, int defaultsMask, DefaultConstructorMarker marker) {
        // Each bit maps to one parameter in order, 1 for duration up to 256 for channelStatusUrl.
        // For mask 24 (8 + 16) only fileName becomes "" and fromTime 0; the other arguments pass
        // through as given and still face the null checks of the main constructor.
        this((defaultsMask & 1) != 0 ? "" : duration, (defaultsMask & 2) != 0 ? "" : fromDateTime, (defaultsMask & 4) != 0 ? "" : toDateTime, (defaultsMask & 8) != 0 ? "" : fileName, (defaultsMask & 16) != 0 ? 0 : fromTime, (defaultsMask & 32) != 0 ? 0 : toTime, (defaultsMask & 64) != 0 ? "" : videoUrl, (defaultsMask & 128) != 0 ? "" : channelNumber, (defaultsMask & 256) != 0 ? "" : channelStatusUrl);
    }

    public final String getChannelNumber() {
        return this.channelNumber;
    }

    public final String getChannelStatusUrl() {
        return this.channelStatusUrl;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getFromDateTime() {
        return this.fromDateTime;
    }

    public final long getFromTime() {
        return this.fromTime;
    }

    public final String getToDateTime() {
        return this.toDateTime;
    }

    public final long getToTime() {
        return this.toTime;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final void setChannelNumber(String channelNumber) {
        // Rejects null with the same check as the constructor, so a set value never breaks the
        // non-null rule; the other String setters do the same.
        Intrinsics.checkNotNullParameter(channelNumber, "<set-?>");
        this.channelNumber = channelNumber;
    }

    public final void setChannelStatusUrl(String channelStatusUrl) {
        Intrinsics.checkNotNullParameter(channelStatusUrl, "<set-?>");
        this.channelStatusUrl = channelStatusUrl;
    }

    public final void setDuration(String duration) {
        Intrinsics.checkNotNullParameter(duration, "<set-?>");
        this.duration = duration;
    }

    public final void setFileName(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "<set-?>");
        this.fileName = fileName;
    }

    public final void setFromDateTime(String fromDateTime) {
        Intrinsics.checkNotNullParameter(fromDateTime, "<set-?>");
        this.fromDateTime = fromDateTime;
    }

    public final void setFromTime(long fromTime) {
        // No range or ordering check: any long is stored, with no comparison to toTime.
        this.fromTime = fromTime;
    }

    public final void setToDateTime(String toDateTime) {
        Intrinsics.checkNotNullParameter(toDateTime, "<set-?>");
        this.toDateTime = toDateTime;
    }

    public final void setToTime(long toTime) {
        this.toTime = toTime;
    }

    public final void setVideoUrl(String videoUrl) {
        Intrinsics.checkNotNullParameter(videoUrl, "<set-?>");
        this.videoUrl = videoUrl;
    }
}
