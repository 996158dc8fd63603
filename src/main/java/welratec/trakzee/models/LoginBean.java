/*
 * Holds the login response that Gson maps from JSON, with each key bound to a field through
 * @SerializedName and @Expose. Field initializers supply defaults for keys the response leaves
 * out, because Gson runs the implicit no-argument constructor before it fills fields. Several
 * getters add a second fallback for when a reference field is null. Many fields also have setters
 * that overwrite the stored value, including the selected project and screen, which start from
 * initial values rather than from the response. Getters and setters pass lists and JSON trees
 * through directly, so the caller and the bean share the same objects.
 */
package welratec.trakzee.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import welratec.trakzee.extra.ExtraState;
import welratec.trakzee.roomdatabase.reportview.ReportViewMode;

public final class LoginBean {

    @Expose
    @SerializedName("is_security_pin_enable")
    private boolean enableSecurityPin;

    @Expose
    @SerializedName("data_storage_days")
    private int dataStorageDays;

    @Expose
    @SerializedName("SERVER_TIME")
    private long serverTime;

    @Expose
    @SerializedName("show_support_detail")
    private boolean showSupportDetail;

    @Expose
    @SerializedName("support_name")
    private String supportName;

    @Expose
    @SerializedName("support_whatsapp_number")
    private String supportWhatsAppNumber;

    /**
     * Stored as an int, so a response without this key leaves 0.
     */
    @Expose
    @SerializedName("support_logo")
    private int supportLogo;

    @Expose
    @SerializedName("support_email")
    private String supportEmail;

    @Expose
    @SerializedName("support_call")
    private String supportMobile;

    @Expose
    @SerializedName("show_today_path")
    private boolean showTodayPath;

    @Expose
    @SerializedName("is_kyc_enable")
    private boolean isKycEnable;

    @Expose
    @SerializedName("user_level")
    private int userLevel;

    /**
     * Starts true, so a missing key keeps the option on and only an explicit false turns it off.
     */
    @Expose
    @SerializedName("report_view_option")
    private boolean reportViewOption = true;

    /**
     * Starts as an empty list, but a present key replaces the whole list, and a JSON null sets it
     * to null.
     */
    @Expose
    @SerializedName("report_view_mode")
    private ArrayList<ReportViewMode> reportViewMode = new ArrayList<>();

    @Expose
    @SerializedName("default_report_view")
    private int defaultReportView;

    /**
     * Has no initializer and stays null until the key or the setter fills it;
     * getScheduleScreenList covers the null case.
     */
    @Expose
    @SerializedName("schedule_screen_list")
    private ArrayList<String> scheduleScreenList;

    @Expose
    @SerializedName("is_smooth")
    private boolean isSmooth;

    @Expose
    @SerializedName("geofence_tooltip")
    private boolean isGeofence;

    @Expose
    @SerializedName("is_mqtt_enable")
    private boolean isMqttInfoEnable;

    /**
     * Nothing ties this to isMqttInfoEnable, so it can be null while that flag is true.
     */
    @Expose
    @SerializedName("mqtt_info")
    private MqttInfo mqttInfo;

    @Expose
    @SerializedName("isHelpVideo")
    private boolean isHelpVideo;

    @Expose
    @SerializedName("restrict_change_password")
    private boolean isShowChangePassword;

    @Expose
    @SerializedName("USERID")
    private int userid;

    @Expose
    @SerializedName("server_ip")
    private String serverIp;

    @Expose
    @SerializedName("USERNAME")
    private String username;

    @Expose
    @SerializedName("USERTYPE")
    private String usertype;

    @Expose
    @SerializedName("USERGROUPID")
    private int usergroupid;

    @Expose
    @SerializedName("TIME_ZONE")
    private String timeZone;

    @Expose
    @SerializedName("TIMEFORMAT")
    private String timeformat;

    @Expose
    @SerializedName("STARTUPSCREEN")
    private String startupscreen;

    @Expose
    @SerializedName("RESELLERID")
    private String resellerid;

    /**
     * Kept as a raw JsonElement, so callers must check which JSON shape arrived before reading it.
     */
    @Expose
    @SerializedName("USERRIGHTS")
    private JsonElement userrights;

    /**
     * Unlike screenRights, this and maps have no initializer and are null when the key is missing.
     */
    @Expose
    @SerializedName("projects")
    private JsonArray projects;

    @Expose
    @SerializedName("maps")
    private JsonArray maps;

    /**
     * Starts as an empty JsonArray so a response without this key leaves a non-null value, unless the
     * setter is later given null.
     */
    @Expose
    @SerializedName("screen_rights")
    private JsonArray screenRights = new JsonArray();

    @Expose
    @SerializedName("SCREENINFO")
    private ArrayList<String> screeninfo;

    @Expose
    @SerializedName("PORTINFO")
    private String portinfo;

    @Expose
    @SerializedName("PRIVACYPOLICYURL")
    private String privacypolicyurl;

    @Expose
    @SerializedName("ISPRIVACYPOLICYURL")
    private String isprivacypolicyurl;

    /**
     * The initial value comes from ExtraState.instance.getPageSize() each time a LoginBean is
     * built, and it is kept only if the response has no selected_project key.
     */
    @Expose
    @SerializedName("selected_project")
    private int selectedProject = ExtraState.instance.getPageSize();

    /**
     * Starts at the integer parsed from this literal on every construction; a selected_screen key
     * in the response overrides it.
     */
    @Expose
    @SerializedName("selected_screen")
    private int selectedScreen = Integer.parseInt("2323");

    public final int getDataStorageDays() {
        return this.dataStorageDays;
    }

    /**
     * A stored 0, from a missing key, an explicit 0 or setServerTime(0), falls back to the device
     * clock in epoch milliseconds. Any other value, including a negative one, is returned
     * unchanged.
     */
    public final long getServerTime() {
        return this.serverTime == 0 ? System.currentTimeMillis() : this.serverTime;
    }

    public final boolean getShowSupportDetail() {
        return this.showSupportDetail;
    }

    public final String getSupportName() {
        return this.supportName;
    }

    public final String getSupportWhatsAppNumber() {
        return this.supportWhatsAppNumber;
    }

    public final int getSupportLogo() {
        return this.supportLogo;
    }

    public final String getSupportEmail() {
        return this.supportEmail;
    }

    public final String getSupportMobile() {
        return this.supportMobile;
    }

    public final boolean getShowTodayPath() {
        return this.showTodayPath;
    }

    public final String getServerIp() {
        return this.serverIp;
    }

    public final boolean isKycEnable() {
        return this.isKycEnable;
    }

    public final int getUserLevel() {
        return this.userLevel;
    }

    public final boolean getReportViewOption() {
        return this.reportViewOption;
    }

    /**
     * Returns the stored list itself, so adding or removing items changes this bean. The result
     * can be null after setReportViewMode(null) or a JSON null.
     */
    public final ArrayList<ReportViewMode> getReportViewMode() {
        return this.reportViewMode;
    }

    public final void setReportViewMode(ArrayList<ReportViewMode> reportViewMode) {
        this.reportViewMode = reportViewMode;
    }

    public final int getDefaultReportView() {
        return this.defaultReportView;
    }

    public final ArrayList<String> getScheduleScreenList() {
        // When the field is null, each call builds a new empty list, so items added to that list
        // are lost unless it is passed to setScheduleScreenList.
        return this.scheduleScreenList == null ? new ArrayList<>() : this.scheduleScreenList;
    }

    public final boolean isSmooth() {
        return this.isSmooth;
    }

    public final boolean isGeofence() {
        return this.isGeofence;
    }

    public final boolean isMqttInfoEnable() {
        return this.isMqttInfoEnable;
    }
    public final MqttInfo getMqttInfo() {
        return this.mqttInfo;
    }

    public final boolean isHelpVideo() {
        return this.isHelpVideo;
    }

    public final boolean isShowChangePassword() {
        return this.isShowChangePassword;
    }

    public final int getUserid() {
        return this.userid;
    }

    public final String getUsername() {
        return this.username;
    }

    public final String getUsertype() {
        // A null type becomes "" so callers can compare strings without a null check.
        return this.usertype == null ? "" : this.usertype;
    }

    public final int getUsergroupid() {
        return this.usergroupid;
    }

    public final String getTimeZone() {
        // Only null is replaced with the fixed zone ID. An empty or malformed string is returned
        // as is.
        return this.timeZone == null ? "Asia/Kolkata" : this.timeZone;
    }

    public final String getTimeformat() {
        // As with the time zone, only null falls back to "12 hour", and any stored string passes
        // through.
        return this.timeformat == null ? "12 hour" : this.timeformat;
    }

    public final String getStartupscreen() {
        // a missing or empty value falls back to the default screen "0"
        if (this.startupscreen != null && !StringsKt.equals(this.startupscreen, "", true)) {
            return this.startupscreen;
        }
        return "0";
    }

    public final String getResellerid() {
        // Only null becomes "0". An empty string stays empty, unlike in getStartupscreen.
        return this.resellerid == null ? "0" : this.resellerid;
    }

    public final JsonElement getUserrights() {
        return this.userrights;
    }

    public final JsonArray getProjects() {
        return this.projects;
    }

    public final JsonArray getMaps() {
        return this.maps;
    }

    public final JsonArray getScreenRights() {
        return this.screenRights;
    }

    public final ArrayList<String> getScreeninfo() {
        // Like getScheduleScreenList, a null field yields a new list on each call that is not
        // stored back.
        return this.screeninfo == null ? new ArrayList<>() : this.screeninfo;
    }

    public final String getPortinfo() {
        return this.portinfo;
    }

    public final String getPrivacypolicyurl() {
        return this.privacypolicyurl;
    }

    public final String getIsprivacypolicyurl() {
        // Only this field falls back to a fixed URL when null; getPrivacypolicyurl returns null as
        // is.
        return this.isprivacypolicyurl == null ? "http://tracker.example/privacy_policy.html" : this.isprivacypolicyurl;
    }

    public final int getSelectedProject() {
        return this.selectedProject;
    }

    /**
     * Overwrites either the initial value or the one from the response, with no range check.
     */
    public final void setSelectedProject(int projectId) {
        this.selectedProject = projectId;
    }

    public final int getSelectedScreen() {
        return this.selectedScreen;
    }

    public final void setSelectedScreen(int screenId) {
        this.selectedScreen = screenId;
    }

    public final boolean getEnableSecurityPin() {
        return this.enableSecurityPin;
    }

    public final void setEnableSecurityPin(boolean enableSecurityPin) {
        this.enableSecurityPin = enableSecurityPin;
    }

    public final void setDataStorageDays(int dataStorageDays) {
        this.dataStorageDays = dataStorageDays;
    }

    /**
     * Passing 0 makes getServerTime fall back to the device clock again.
     */
    public final void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public final void setShowTodayPath(boolean showTodayPath) {
        this.showTodayPath = showTodayPath;
    }

    public final void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public final void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public final void setReportViewOption(boolean reportViewOption) {
        this.reportViewOption = reportViewOption;
    }

    public final void setDefaultReportView(int defaultReportView) {
        this.defaultReportView = defaultReportView;
    }

    public final void setScheduleScreenList(ArrayList<String> scheduleScreenList) {
        this.scheduleScreenList = scheduleScreenList;
    }

    public final void setSmooth(boolean smooth) {
        this.isSmooth = smooth;
    }

    public final void setGeofence(boolean geofence) {
        this.isGeofence = geofence;
    }

    public final void setMqttInfoEnable(boolean mqttInfoEnable) {
        this.isMqttInfoEnable = mqttInfoEnable;
    }

    public final void setMqttInfo(MqttInfo mqttInfo) {
        this.mqttInfo = mqttInfo;
    }

    public final void setHelpVideo(boolean helpVideo) {
        this.isHelpVideo = helpVideo;
    }

    public final void setShowChangePassword(boolean showChangePassword) {
        this.isShowChangePassword = showChangePassword;
    }

    public final void setUserid(int userid) {
        this.userid = userid;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public final void setUsergroupid(int usergroupid) {
        this.usergroupid = usergroupid;
    }

    public final void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public final void setTimeformat(String timeformat) {
        this.timeformat = timeformat;
    }

    public final void setStartupscreen(String startupscreen) {
        this.startupscreen = startupscreen;
    }

    public final void setResellerid(String resellerid) {
        this.resellerid = resellerid;
    }

    public final void setUserrights(JsonElement userRights) {
        this.userrights = userRights;
    }

    public final void setProjects(JsonArray projectsSetting) {
        this.projects = projectsSetting;
    }

    public final void setMaps(JsonArray mapsSetting) {
        this.maps = mapsSetting;
    }

    public final void setScreenRights(JsonArray screenRightsSetting) {
        // Passing null removes the non-null value that the field initializer gives screenRights.
        this.screenRights = screenRightsSetting;
    }

    public final void setScreeninfo(ArrayList<String> screenInfoArrayList) {
        this.screeninfo = screenInfoArrayList;
    }

    public final void setPortinfo(String port) {
        this.portinfo = port;
    }

    public final void setPrivacypolicyurl(String privacyPolicyUrl) {
        this.privacypolicyurl = privacyPolicyUrl;
    }

    public final void setIsprivacypolicyurl(String isPrivacyPolicyUrl) {
        this.isprivacypolicyurl = isPrivacyPolicyUrl;
    }

}
