/*
 * Holds the data of an announcement to be saved: ids, text values, schedule numbers, two long date
 * values, a file path and a list of receivers. It has no Gson annotations and no logic beyond
 * construction, getters and setters. The no-argument constructor goes through the mask
 * constructor, which swaps each flagged argument for a default before the full constructor stores
 * all fourteen values.
 */
package welratec.trakzee.models;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SaveAnnouncementItem {
    private int userId;

    private int projectId;

    private int announcementId;

    private int userLevelId;

    private String priority;

    private String announcementVia;

    private String message;

    private int schedule;

    private String days;

    private long startDate;

    private long endDate;

    private int mode;

    private String fileAbsolutePath;

    /**
     * Held by reference: the constructor and setter store the caller's list and the getter returns
     * it, so changes on either side show on both.
     */
    private ArrayList<AnnouncementReceiver> receiverData;

    public SaveAnnouncementItem() {
        // 16383 is 0x3FFF, all fourteen low bits set (1 for userId up to 0x2000 for receiverData),
        // so every field gets its default: 0, 0L, "" or a fresh empty ArrayList; the null marker
        // only picks this overload.
        this(0, 0, 0, 0, null, null, null, 0, null, 0, 0, 0, null, null, 16383, null);
    }

    /**
     * Stores each argument as given without checks, so null strings or a null list stay null; only
     * the no-argument and mask constructors supply defaults.
     */
    public SaveAnnouncementItem(int userId, int projectId, int announcementId, int userLevelId, String priority, String announcementVia, String message, int schedule, String days, long startDate, long endDate, int mode, String fileAbsolutePath, ArrayList<AnnouncementReceiver> receiverData) {

        this.userId = userId;
        this.projectId = projectId;
        this.announcementId = announcementId;
        this.userLevelId = userLevelId;
        this.priority = priority;
        this.announcementVia = announcementVia;
        this.message = message;
        this.schedule = schedule;
        this.days = days;
        this.startDate = startDate;
        this.endDate = endDate;
        this.mode = mode;
        this.fileAbsolutePath = fileAbsolutePath;
        this.receiverData = receiverData;
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value
    public SaveAnnouncementItem(int userId, int projectId, int announcementId, int userLevelId, String priority, String announcementVia, String message, int schedule, String days, long startDate, long endDate, int mode, String fileAbsolutePath, ArrayList<AnnouncementReceiver> receiverData, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 0x30 (0x10 | 0x20) keeps every argument except priority and
        // announcementVia, which become ""; a mask of 0 passes all arguments through, and bits
        // above 0x2000 are not read. The marker argument is never read.
        this((defaultsMask & 1) != 0 ? 0 : userId, (defaultsMask & 2) != 0 ? 0 : projectId,
                (defaultsMask & 4) != 0 ? 0 : announcementId, (defaultsMask & 8) != 0 ? 0 : userLevelId,
                (defaultsMask & 0x10) != 0 ? "" : priority, (defaultsMask & 0x20) != 0 ? "" : announcementVia,
                (defaultsMask & 0x40) != 0 ? "" : message, (defaultsMask & 0x80) != 0 ? 0 : schedule,
                (defaultsMask & 0x100) != 0 ? "" : days, (defaultsMask & 0x200) != 0 ? 0L : startDate,
                (defaultsMask & 0x400) != 0 ? 0L : endDate, (defaultsMask & 0x800) != 0 ? 0 : mode,
                (defaultsMask & 0x1000) != 0 ? "" : fileAbsolutePath,
                (defaultsMask & 0x2000) != 0 ? new ArrayList<>() : receiverData);
    }

    public final int getAnnouncementId() {
        return this.announcementId;
    }

    public final String getAnnouncementVia() {
        return this.announcementVia;
    }

    public final String getDays() {
        return this.days;
    }

    public final long getEndDate() {
        return this.endDate;
    }

    public final String getFileAbsolutePath() {
        return this.fileAbsolutePath;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getMode() {
        return this.mode;
    }

    public final String getPriority() {
        return this.priority;
    }

    public final int getProjectId() {
        return this.projectId;
    }

    /**
     * Returns the stored list itself, which is null if null was passed to the full constructor or
     * to setReceiverData.
     */
    public final ArrayList<AnnouncementReceiver> getReceiverData() {
        return this.receiverData;
    }

    public final int getSchedule() {
        return this.schedule;
    }

    public final long getStartDate() {
        return this.startDate;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final int getUserLevelId() {
        return this.userLevelId;
    }

    public final void setAnnouncementId(int announcementId) {
        this.announcementId = announcementId;
    }

    public final void setAnnouncementVia(String announcementVia) {
        this.announcementVia = announcementVia;
    }

    public final void setDays(String days) {
        this.days = days;
    }

    public final void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public final void setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setPriority(String priority) {
        this.priority = priority;
    }

    public final void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * Replaces the reference outright; null is accepted and is what getReceiverData then returns.
     */
    public final void setReceiverData(ArrayList<AnnouncementReceiver> receiverData) {
        this.receiverData = receiverData;
    }

    public final void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    /**
     * Start and end dates are set independently, and nothing here checks that one comes before the
     * other.
     */
    public final void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final void setUserLevelId(int userLevelId) {
        this.userLevelId = userLevelId;
    }
}
