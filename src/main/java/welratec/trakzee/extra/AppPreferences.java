/*
 * Keeps the app's settings and login session in one private SharedPreferences file and exposes
 * typed getters and setters over fixed key names. Callers reach one shared object through
 * getInstance, which builds it once from the application context. Setters queue changes on one
 * editor made in the constructor and write them with apply, so getters see a new value at once
 * while the disk write happens in the background. Most string getters turn a missing or null value
 * into a fixed default. Lists are stored as Gson JSON or as string sets, and the login,
 * server-credential and three clearing methods write or wipe many keys in one batch.
 */
package welratec.trakzee.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;
import com.google.gson.Gson;
import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import welratec.trakzee.models.DefaultItem;
import welratec.trakzee.models.WidgetRightsItem;

public final class AppPreferences {
    /**
     * The string values below are the key names on disk, so changing one leaves data saved under
     * the old name unread.
     */
    private static final String ACTIVATION_KEY = "activationKey";
    private static final String APP_LANGUAGE = "appLanguage";
    private static final String APP_LAUNCH_STATUS = "appStatus";
    private static final String APP_REVIEW_COUNT = "appReviewCount";
    private static final String ATTACHMENT_ID = "attachmentId";
    private static final String BASE_URL = "baseUrl";
    private static final String COMPANY_RIGHTS = "companyRights";
    private static final String CUSTOM_SOUND = "customSound";
    private static final String CUSTOM_SOUND_ENABLE = "isCustomSound";
    private static final String DASHBOARD_WIDGET_ARRANGEMENT = "dashboardWidgetArrangementJson";
    private static final String DASHBOARD_WIDGET_RIGHTS_MODE = "dashboardWidgetRightsMode";
    private static final String DATA_STORAGE_DAYS = "dataStorageDays";
    private static final String DEFAULT_REPORT_VIEW_TYPE = "default_report_view";
    private static final String DOCUMENT_TYPES = "documentTypes";
    /**
     * factory, Companion and Session all point at the same Companion object, so any of them
     * reaches the same getInstance.
     */
    public static final Companion factory = new Companion();
    public static final Companion Companion = factory;
    public static final Companion Session = factory;
    private static final String FCM_PROJECT_ID = "fcmProjectId";
    private static final String FCM_TOKEN = "fcmToken";
    private static final String HELP_VIDEO = "isHelpVideo";
    private static final String IMEI_NO = "imeiN0";
    private static final String IP_ADDRESS = "IPADDRESS";
    private static final String IS_CLUSTER = "isCluster";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_SECURITY_PIN_ENABLED = "enableSecurityPin";
    private static final String IS_SHOW_CHANGE_PASSWORD = "isShowChangePassword";
    private static final String IS_SMOOTH = "isSmooth";
    private static final String KYC_ENABLE = "isKycEnable";
    private static final String MAP_KEY = "mapKey";
    private static final String MAP_PROVIDER = "mapProvider";
    private static final String MAP_PROVIDER_DATA = "mapProviderData";
    private static final String MAP_TYPE = "mapTypePosition";
    private static final String MQTT_ENABLE = "isMqttEnable";
    private static final String PARKING_OBJECT = "parkingObjectData";
    private static final String PARKING_OBJECT_IDS = "parkingObjectIds";
    private static final String PASSWORD = "Password";
    private static final String PORT_INFO = "portInfo";
    private static final String PROJECTS_ARRAY = "projects";
    private static final String RABBIT_MQTT_SETTING = "rabbitMqttInfo";
    private static final String REPORT_VIEW = "report_view_option";
    private static final String RESTRICT_SCREEN_RIGHTS = "restrictScreenRights";
    private static final String SCHEDULE_SCREEN = "scheduleScreen";
    private static final String SCREEN_RIGHTS = "screenRights";
    private static final String SELECTED_MAP_PROVIDER = "selectedMapProvider";
    private static final String SELECTED_PROJECT_ID = "selectedProjectId";
    private static final String SERVER_LANGUAGE = "serverLanguage";
    private static final String SERVER_NAME = "SERVERNAME";
    private static final String SERVER_TIME_FORMATE = "serverTimeFormate";
    private static final String SHOW_MARKER_LABEL = "showMarkerLabel";
    private static final String SHOW_SUPPORT_DETAIL = "showSupportDetail";
    private static final String SHOW_TODAY_PATH = "showTodayPath";
    private static final String SHARED_PREF = "spTrack";
    private static final String SOUND = "sound";
    private static final String START_UP_POSITION_ID = "startUpPosition";
    private static final String SUB_ACTION = "subAction";
    private static final String SUPPORT_CALL = "supportCall";
    private static final String SUPPORT_LOGO = "supportLogo";
    private static final String SUPPORT_MAIL = "supportMail";
    private static final String SUPPORT_NAME = "supportName";
    private static final String SUPPORT_WHATS_APP_NUMBER = "supportWhatsAppNumber";
    private static final String SW_STATE = "swState";
    private static final String TIME_ZONE = "timeZone";
    private static final String TRAFFIC_LAYER = "trafficLayer";
    private static final String USER_DATE_FORMAT = "userDateFormate";
    private static final String USER_ID = "userId";
    private static final String USER_LEVEL = "userLevel";
    private static final String USER_RIGHTS = "UserRights";
    private static final String VIBRATE = "vibrate";
    private static final String WIDGET_DATE_FILTER_ITEM = "widgetDateFilter";
    private final Context context;
    private final SharedPreferences.Editor editor;
    private final SharedPreferences prefs;

    /**
     * The private constructor leaves these static fields as the only Companion objects.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the instance on the first call and returns that same object afterwards. Later
         * calls ignore their context. The application context is kept rather than the caller's, so
         * the instance does not hold on to an activity or service.
         */
        public final AppPreferences getInstance(Context mContext) {
            if (AppPreferences.instance == null) {
                Context applicationContext = mContext.getApplicationContext();
                AppPreferences.instance = new AppPreferences(applicationContext);
            }
            return AppPreferences.instance;
        }
    }

    /**
     * Set only by Companion.getInstance. The public constructor can still make more instances, and
     * those read and write the same file.
     */
    private static AppPreferences instance;

    public static AppPreferences getInstance(Context context) {
        return factory.getInstance(context);
    }

    /**
     * Mode 0 is the private mode, so only this app can open the file. Every setter reuses the
     * single editor made here. This apply has no queued change to write.
     */
    public AppPreferences(Context mContext) {
        this.context = mContext;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, 0);
        this.prefs = sharedPreferences;
        SharedPreferences.Editor spEditor = this.prefs.edit();
        this.editor = spEditor;
        this.editor.apply();
    }

    /**
     * True only after saveLoginSession. clearSession and resetAppData remove it, so it reads false
     * again afterwards.
     */
    public final boolean isLoggedIn() {
        return this.prefs.getBoolean(IS_LOGIN, false);
    }

    public final int getUserId() {
        return this.prefs.getInt(USER_ID, 0);
    }

    /**
     * Reads the same key as getUserName, so both return the name stored by saveLoginSession.
     */
    public final String getUserDisplayName() {
        String string = this.prefs.getString("userName", "");
        return string == null ? "" : string;
    }

    public final String getUserName() {
        String string = this.prefs.getString("userName", "");
        return string == null ? "" : string;
    }

    /**
     * saveLoginSession removes this key instead of storing the password, so after a login this
     * returns an empty string.
     */
    public final String getPassword() {
        String string = this.prefs.getString(PASSWORD, "");
        return string == null ? "" : string;
    }

    public final String getUserDateFormat() {
        String string = this.prefs.getString(USER_DATE_FORMAT, "");
        return string == null ? "" : string;
    }

    public final int getUserLevel() {
        // The literal is the same key that USER_LEVEL names, which saveLoginSession writes.
        return this.prefs.getInt("userLevel", 0);
    }

    public final String getTimeZone() {
        // Falls back to a fixed time-zone id when no login has stored one.
        String string = this.prefs.getString("timeZone", "Asia/Kolkata");
        return string == null ? "Asia/Kolkata" : string;
    }

    public final String getServerTimeFormat() {
        // The stored value is a 12/24-hour flag such as the default "12 hour", not a format
        // pattern.
        String string = this.prefs.getString("serverTimeFormate", "12 hour");
        return string == null ? "12 hour" : string;
    }

    public final String getFcmProjectId() {
        String string = this.prefs.getString("fcmProjectId", "YOUR_FCM_PROJECT_ID");
        return string == null ? "YOUR_FCM_PROJECT_ID" : string;
    }

    /**
     * On API 26 and later this returns the ANDROID_ID from Settings.Secure. On older versions it
     * returns Build.SERIAL. getAuditInfo and its aliases send this value with requests.
     */
    @SuppressLint({"HardwareIds"})
    public final String getDeviceId() {
        if (Build.VERSION.SDK_INT >= 26) {
            String string = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
            return string;
        }
        String serial = Build.SERIAL;
        return serial;
    }

    public final String getAppLanguage() {
        String string = this.prefs.getString(APP_LANGUAGE, "en");
        return string == null ? "en" : string;
    }

    public final String getServerLanguage() {
        String string = this.prefs.getString(SERVER_LANGUAGE, "en");
        return string == null ? "en" : string;
    }

    public final String getFcmToken() {
        // A missing token is read as null and then mapped to an empty string. setFcmToken and
        // updateFcmToken both write this key.
        String string = this.prefs.getString(FCM_TOKEN, null);
        return string == null ? "" : string;
    }

    public final String getActivationKey() {
        String string = this.prefs.getString(ACTIVATION_KEY, null);
        return string == null ? "" : string;
    }

    public final String getServerName() {
        String string = this.prefs.getString(SERVER_NAME, "FLEETHUB");
        return string == null ? "FLEETHUB" : string;
    }

    public final String getIpAddress() {
        String string = this.prefs.getString(IP_ADDRESS, "203.0.113.24");
        return string == null ? "203.0.113.24" : string;
    }

    public final String getBaseUrl() {
        String string = this.prefs.getString(BASE_URL, "https://www.fleethub.example/");
        return string == null ? "https://www.fleethub.example/" : string;
    }

    public final String getStartUpPosition() {
        String string = this.prefs.getString(START_UP_POSITION_ID, "2323");
        return string == null ? "2323" : string;
    }

    public final int getSelectedProjectId() {
        // With nothing stored, the default is ExtraState's page size. getProjects falls back to
        // the same number as text.
        return this.prefs.getInt(SELECTED_PROJECT_ID, ExtraState.instance.getPageSize());
    }

    public final String getProjects() {
        // Both the read default and the null fallback use ExtraState's page size as a string. For
        // example, a page size of 20 gives "20".
        String string = this.prefs.getString(PROJECTS_ARRAY, String.valueOf(ExtraState.instance.getPageSize()));
        if (string == null) {
            string = String.valueOf(ExtraState.instance.getPageSize());
        }
        return string;
    }

    public final String getMapKey() {
        // Without a stored key, the key bundled as a string resource is used, both for a missing
        // key and for a null read.
        String string = this.prefs.getString(MAP_KEY, this.context.getString(R.string.google_maps_key));
        return string == null ? this.context.getString(R.string.google_maps_key) : string;
    }

    public final String getRabbitMqttInfo() {
        String string = this.prefs.getString(RABBIT_MQTT_SETTING, "");
        return string == null ? "" : string;
    }

    public final String getMapProvider() {
        String string = this.prefs.getString(MAP_PROVIDER, "");
        return string == null ? "" : string;
    }

    public final String getMapProviderData() {
        String string = this.prefs.getString(MAP_PROVIDER_DATA, "");
        return string == null ? "" : string;
    }

    public final int getMapTypePosition() {
        // Defaults to 1, the same value clearAndRestore writes back after a clear.
        return this.prefs.getInt(MAP_TYPE, 1);
    }

    public final Set<String> getParkingObjectIds() {
        // getStringSet can return the stored set itself, so callers should copy it before changing
        // it. The setters always store a newly built set.
        Set<String> stringSet = this.prefs.getStringSet(PARKING_OBJECT_IDS, new androidx.collection.ArraySet<>());
        return stringSet == null ? new androidx.collection.ArraySet<>() : stringSet;
    }

    public final MapProvider getSelectedMapProvider() {
        // The provider is stored as an enum ordinal by setSelectedMapProvider, and the default 0
        // selects the first constant. Reordering or removing MapProvider constants changes which
        // provider a stored number maps to. A number past the last constant throws
        // ArrayIndexOutOfBoundsException.
        return MapProvider.values()[this.prefs.getInt(SELECTED_MAP_PROVIDER, 0)];
    }

    public final String getPortInfo() {
        // The default lists four port names separated by commas. Callers split the returned text
        // themselves.
        String string = this.prefs.getString(PORT_INFO, "IGNITION,AC,POWER,GPS");
        return string == null ? "IGNITION,AC,POWER,GPS" : string;
    }

    public final String getSupportName() {
        String string = this.prefs.getString(SUPPORT_NAME, "");
        return string == null ? "" : string;
    }

    public final String getSupportMail() {
        String string = this.prefs.getString(SUPPORT_MAIL, "");
        return string == null ? "" : string;
    }

    public final String getSupportCall() {
        String string = this.prefs.getString(SUPPORT_CALL, "");
        return string == null ? "" : string;
    }

    public final String getSupportWhatsAppNumber() {
        String string = this.prefs.getString(SUPPORT_WHATS_APP_NUMBER, "");
        return string == null ? "" : string;
    }

    public final int getSupportLogo() {
        return this.prefs.getInt(SUPPORT_LOGO, 0);
    }

    public final boolean isSwState() {
        // Unlike most flags here, this one and the cluster, sound and vibrate flags default to
        // true when unset.
        return this.prefs.getBoolean(SW_STATE, true);
    }

    public final Set<String> getScheduleScreen() {
        Set<String> stringSet = this.prefs.getStringSet(SCHEDULE_SCREEN, new androidx.collection.ArraySet<>());
        return stringSet == null ? new androidx.collection.ArraySet<>() : stringSet;
    }

    public final Set<String> getScreenRights() {
        Set<String> stringSet = this.prefs.getStringSet(SCREEN_RIGHTS, new androidx.collection.ArraySet<>());
        return stringSet == null ? new androidx.collection.ArraySet<>() : stringSet;
    }

    public final boolean isCluster() {
        return this.prefs.getBoolean(IS_CLUSTER, true);
    }

    public final boolean isSound() {
        return this.prefs.getBoolean(SOUND, true);
    }

    public final boolean isSmooth() {
        return this.prefs.getBoolean(IS_SMOOTH, false);
    }

    public final boolean isMqttEnabled() {
        return this.prefs.getBoolean(MQTT_ENABLE, false);
    }

    public final boolean isKycEnabled() {
        return this.prefs.getBoolean(KYC_ENABLE, false);
    }

    public final boolean isReportViewOption() {
        return this.prefs.getBoolean(REPORT_VIEW, false);
    }

    public final String getRestrictScreenRights() {
        String string = this.prefs.getString(RESTRICT_SCREEN_RIGHTS, "");
        return string == null ? "" : string;
    }

    public final int getDataStorageDays() {
        return this.prefs.getInt(DATA_STORAGE_DAYS, 0);
    }

    public final boolean isCustomSoundEnabled() {
        return this.prefs.getBoolean(CUSTOM_SOUND_ENABLE, false);
    }

    public final String getCustomSound() {
        String string = this.prefs.getString(CUSTOM_SOUND, "");
        return string == null ? "" : string;
    }

    public final boolean isVibrate() {
        return this.prefs.getBoolean(VIBRATE, true);
    }

    public final int getDefaultReportView() {
        return this.prefs.getInt(DEFAULT_REPORT_VIEW_TYPE, 0);
    }

    /**
     * Missing or blank text gives a new empty list. Otherwise Gson parses the JSON written by
     * setDocumentTypes, using the list type carried by DocumentTypeToken. The text "null", which
     * Gson writes for a null list, parses back to null rather than to an empty list.
     */
    public final ArrayList<DefaultItem> getDocumentTypes() {
        Gson gson = new Gson();
        String string = this.prefs.getString(DOCUMENT_TYPES, "");
        if (string == null) {
            string = "";
        }
        if (kotlin.text.StringsKt.isBlank(string)) {
            return new ArrayList<>();
        }
        Object result = gson.fromJson(string, new DocumentTypeToken().getType());
        return (ArrayList) result;
    }

    /**
     * Missing or blank text gives a new empty list. Otherwise the key is read again and parsed
     * with the WidgetDateFilterToken list type. The stored text "null" comes back as null.
     */
    public final ArrayList<WidgetRightsItem.WidgetDateFilter> getWidgetDateFilters() {
        Gson gson = new Gson();
        String string = this.prefs.getString(WIDGET_DATE_FILTER_ITEM, "");
        if (string == null) {
            string = "";
        }
        if (kotlin.text.StringsKt.isBlank(string)) {
            return new ArrayList<>();
        }
        String latest = this.prefs.getString(WIDGET_DATE_FILTER_ITEM, "");
        string = latest != null ? latest : "";
        Object result = gson.fromJson(string, new WidgetDateFilterToken().getType());
        return (ArrayList) result;
    }

    public final boolean isShowMarkerLabel() {
        return this.prefs.getBoolean(SHOW_MARKER_LABEL, false);
    }

    public final String getDashboardWidgetArrangement() {
        String string = this.prefs.getString(DASHBOARD_WIDGET_ARRANGEMENT, "");
        return string == null ? "" : string;
    }

    public final int getDashboardWidgetRightsMode() {
        return this.prefs.getInt(DASHBOARD_WIDGET_RIGHTS_MODE, 0);
    }

    public final boolean isShowSupportDetail() {
        return this.prefs.getBoolean(SHOW_SUPPORT_DETAIL, false);
    }

    public final boolean isShowTodayPath() {
        return this.prefs.getBoolean(SHOW_TODAY_PATH, false);
    }

    public final boolean isTrafficLayer() {
        return this.prefs.getBoolean(TRAFFIC_LAYER, false);
    }

    public final boolean isHelpVideo() {
        return this.prefs.getBoolean(HELP_VIDEO, false);
    }

    public final boolean isShowChangePassword() {
        return this.prefs.getBoolean(IS_SHOW_CHANGE_PASSWORD, false);
    }

    public final String getSubAction() {
        String string = this.prefs.getString(SUB_ACTION, "");
        return string == null ? "" : string;
    }

    /**
     * Looks up any boolean key, including ones not named by the constants here. A key stored with
     * another type makes SharedPreferences throw ClassCastException.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public final void setAppStatus(boolean isLaunch) {
        this.editor.putBoolean(APP_LAUNCH_STATUS, isLaunch).apply();
    }

    public final void setFcmToken(String fcm) {
        // Writes the same key as updateFcmToken, so the last call of either wins.
        this.editor.putString(FCM_TOKEN, fcm).apply();
    }

    public final void setAppLanguage(String languageCode) {
        this.editor.putString(APP_LANGUAGE, languageCode).apply();
    }

    public final void setServerLanguage(String languageCode) {
        this.editor.putString(SERVER_LANGUAGE, languageCode).apply();
    }

    public final void setServerName(String server) {
        this.editor.putString(SERVER_NAME, server).apply();
    }

    public final void setIpAddress(String ip) {
        this.editor.putString(IP_ADDRESS, ip).apply();
    }

    public final void setBaseUrl(String baseUrl) {
        this.editor.putString(BASE_URL, baseUrl).apply();
    }

    // Nothing in the app writes these three yet, so expiry messages stay off until a value is stored.
    public final boolean isObjectExpiryEnabled() {
        return this.prefs.getBoolean("isObjectExpiryEnabled", false);
    }

    public final String getExpiringMessage() {
        return this.prefs.getString("expiringMessage", "");
    }

    public final String getExpiredMessage() {
        return this.prefs.getString("expiredMessage", "");
    }

    // The text typed in a report's search box; the reports clear it when they load or open a detail.
    public final String getSearchText() {
        return this.prefs.getString("searchText", "");
    }

    public final void setSearchText(String text) {
        this.editor.putString("searchText", text).apply();
    }

    // Where a report was opened from ("From Tree" for the menus).
    public final void setReportOpenSource(String source) {
        this.editor.putString("reportOpenSource", source).apply();
    }

    // Reads the stored values into memory ahead of the first look-up.
    public final void loadPreferences() {
        // getAll builds a map of every stored entry. The returned map is not kept.
        this.prefs.getAll();
    }

    /**
     * True once the key exists, even if its value is empty. getActivationKey instead maps a
     * missing key to an empty string, so the two can disagree.
     */
    public final boolean hasActivationKey() {
        return this.prefs.contains(ACTIVATION_KEY);
    }

    public final void setAppReviewCount(int value) {
        this.editor.putInt(APP_REVIEW_COUNT, value).apply();
    }

    public final void setXiaomiDevice(boolean isXiaomiDevice) {
        this.editor.putBoolean("isXiaomiDevice", isXiaomiDevice).apply();
    }

    public final int getAppReviewCount() {
        // Starts at 0 when unset and is cleared by every clearing method.
        return this.prefs.getInt(APP_REVIEW_COUNT, 0);
    }

    public final void setStartUpPosition(String screenId) {
        this.editor.putString(START_UP_POSITION_ID, screenId).apply();
    }

    public final void setSelectedProjectId(int projectId) {
        this.editor.putInt(SELECTED_PROJECT_ID, projectId).apply();
    }

    public final void setProjects(String projects) {
        this.editor.putString(PROJECTS_ARRAY, projects).apply();
    }

    public final void setMapKey(String mapKey) {
        this.editor.putString(MAP_KEY, mapKey).apply();
    }

    public final void setRabbitMqttInfo(String rabbitMqttInfo) {
        this.editor.putString(RABBIT_MQTT_SETTING, rabbitMqttInfo).apply();
    }

    public final void setMapProvider(String provider) {
        this.editor.putString(MAP_PROVIDER, provider).apply();
    }

    public final void setMapProviderData(String provider) {
        this.editor.putString(MAP_PROVIDER_DATA, provider).apply();
    }

    public final void setMapTypePosition(int mapTypePosition) {
        this.editor.putInt(MAP_TYPE, mapTypePosition).apply();
    }

    public final void setParkingObjectIds(List<String> alScreens) {
        // Duplicate ids collapse into one entry, and the order of the list is lost in the set.
        Set<String> ids = new androidx.collection.ArraySet<>(alScreens);
        this.editor.putStringSet(PARKING_OBJECT_IDS, ids).apply();
    }

    public final void setParkingObjectData(String dataJson) {
        this.editor.putString(PARKING_OBJECT, dataJson).apply();
    }

    public final void setSelectedMapProvider(MapProvider value) {
        // Only the ordinal is stored; see getSelectedMapProvider for what that ties the stored
        // number to.
        this.editor.putInt(SELECTED_MAP_PROVIDER, value.ordinal()).apply();
    }

    public final void setPortInfo(String portInfo) {
        this.editor.putString(PORT_INFO, portInfo).apply();
    }

    public final void setSwState(boolean value) {
        this.editor.putBoolean(SW_STATE, value).apply();
    }

    public final void setScheduleScreen(ArrayList<String> list) {
        // Duplicates collapse and order is lost when the list becomes a set.
        Set<String> screens = new androidx.collection.ArraySet<>(list);
        this.editor.putStringSet(SCHEDULE_SCREEN, screens).apply();
    }

    public final void setCluster(boolean value) {
        this.editor.putBoolean(IS_CLUSTER, value).apply();
    }

    public final void setSound(boolean value) {
        this.editor.putBoolean(SOUND, value).apply();
    }

    public final void setSmooth(boolean value) {
        this.editor.putBoolean(IS_SMOOTH, value).apply();
    }

    public final void setCustomSoundEnabled(boolean value) {
        this.editor.putBoolean(CUSTOM_SOUND_ENABLE, value).apply();
    }

    public final void setCustomSound(String sound) {
        this.editor.putString(CUSTOM_SOUND, sound).apply();
    }

    public final void setVibrate(boolean value) {
        this.editor.putBoolean(VIBRATE, value).apply();
    }

    public final void setMqttEnabled(boolean mqttEnable) {
        this.editor.putBoolean(MQTT_ENABLE, mqttEnable).apply();
    }

    public final void setKycEnabled(boolean kycEnable) {
        this.editor.putBoolean(KYC_ENABLE, kycEnable).apply();
    }

    public final void setRestrictScreenRights(String restrictScreenRights) {
        this.editor.putString(RESTRICT_SCREEN_RIGHTS, restrictScreenRights).apply();
    }

    /**
     * Reads the user id, name and level back from the preferences, so it must run after they are
     * stored. The id becomes the Analytics user id, and the name and level go on every later event
     * as default parameters.
     */
    private final void updateAnalyticsUser() {
        FirebaseAnalytics.getInstance(VTSApplication.Companion.getInstance()).setUserId(String.valueOf(getUserId()));
        Bundle bundle = new Bundle();
        bundle.putString("username", getUserDisplayName());
        bundle.putString("user_level", String.valueOf(getUserLevel()));
        AnalyticsKt.getAnalytics(Firebase.INSTANCE).setDefaultEventParameters(bundle);
    }

    /**
     * Queues all login fields on the shared editor and writes them in one apply. The password key
     * is removed rather than saved, and the traffic layer is reset to off on every login.
     */
    public final void saveLoginSession(int userId, String userName, String password, String timeZone, String serverTimeFormat, int userLevel, boolean isShowSupportDetail, String supportName, String supportMail, String supportCall, String supportWhatsAppNumber, int supportLogo, boolean isSecurityPinEnabled) {
        this.editor.putBoolean(IS_LOGIN, true);
        this.editor.putInt(USER_ID, userId);
        this.editor.putString("userName", userName);
        this.editor.remove(PASSWORD);
        this.editor.putString(TIME_ZONE, timeZone);
        this.editor.putString(SERVER_TIME_FORMATE, serverTimeFormat);
        this.editor.putInt(USER_LEVEL, userLevel);
        this.editor.putBoolean(TRAFFIC_LAYER, false);
        this.editor.putBoolean(SHOW_SUPPORT_DETAIL, isShowSupportDetail);
        this.editor.putString(SUPPORT_NAME, supportName);
        this.editor.putString(SUPPORT_MAIL, supportMail);
        this.editor.putString(SUPPORT_CALL, supportCall);
        this.editor.putString(SUPPORT_WHATS_APP_NUMBER, supportWhatsAppNumber);
        this.editor.putInt(SUPPORT_LOGO, supportLogo);
        this.editor.putBoolean(IS_SECURITY_PIN_ENABLED, isSecurityPinEnabled);
        this.editor.apply();
        // This runs after apply, which updates the in-memory values at once, so getUserDisplayName
        // already returns the new name. For example, user 42 named demo gives the Crashlytics id
        // "42:demo".
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(userId + ":" + getUserDisplayName());
        updateAnalyticsUser();
    }

    public final void setUserDateFormat(String value) {
        this.editor.putString(USER_DATE_FORMAT, value).apply();
    }

    public final void setShowMarkerLabel(boolean showMarkerLabel) {
        this.editor.putBoolean(SHOW_MARKER_LABEL, showMarkerLabel).apply();
    }

    public final void setDashboardWidgetArrangement(String dashboardWidgetData) {
        this.editor.putString(DASHBOARD_WIDGET_ARRANGEMENT, dashboardWidgetData).apply();
    }

    public final void setDashboardWidgetRightsMode(int mode) {
        this.editor.putInt(DASHBOARD_WIDGET_RIGHTS_MODE, mode).apply();
    }

    public final void setDataStorageDays(int days) {
        this.editor.putInt(DATA_STORAGE_DAYS, days).apply();
    }

    public final void setShowTodayPath(boolean showTodayPath) {
        this.editor.putBoolean(SHOW_TODAY_PATH, showTodayPath).apply();
    }

    public final void setShowChangePassword(boolean value) {
        this.editor.putBoolean(IS_SHOW_CHANGE_PASSWORD, value).apply();
    }

    public final void setDefaultReportView(int value) {
        this.editor.putInt(DEFAULT_REPORT_VIEW_TYPE, value).apply();
    }

    public final void setDocumentTypes(ArrayList<DefaultItem> value) {
        // Gson writes the list as JSON text. A null list is stored as the text null.
        this.editor.putString(DOCUMENT_TYPES, new Gson().toJson(value)).apply();
    }

    public final void setWidgetDateFilters(ArrayList<WidgetRightsItem.WidgetDateFilter> value) {
        // Same JSON form as setDocumentTypes; getWidgetDateFilters reads it back.
        this.editor.putString(WIDGET_DATE_FILTER_ITEM, new Gson().toJson(value)).apply();
    }

    public final void setReportViewOption(boolean reportViewOption) {
        this.editor.putBoolean(REPORT_VIEW, reportViewOption).apply();
    }

    public final void setHelpVideo(boolean value) {
        this.editor.putBoolean(HELP_VIDEO, value).apply();
    }

    public final void setTrafficLayer(boolean value) {
        this.editor.putBoolean(TRAFFIC_LAYER, value).apply();
    }

    public final void setSubAction(String subAction) {
        this.editor.putString(SUB_ACTION, subAction).apply();
    }

    // Hands out a new, ever decreasing negative id on each call.
    public final int nextAttachmentId() {
        // Starts from 0 when unset, so the first call returns -1, the next -2, and so on. The
        // counter is persisted and survives restarts. Any clearing method removes it, so the
        // sequence then restarts at -1. Past Integer.MIN_VALUE the subtraction wraps to a positive
        // number.
        int attachmentId = this.prefs.getInt(ATTACHMENT_ID, 0) - 1;
        this.editor.putInt(ATTACHMENT_ID, attachmentId).apply();
        return attachmentId;
    }

    public final void updateFcmToken(String token) {
        // Same key as setFcmToken.
        this.editor.putString(FCM_TOKEN, token).apply();
    }

    public final void setUserRights(String userRights) {
        this.editor.putString(USER_RIGHTS, userRights).apply();
    }

    public final void setScreenRights(ArrayList<String> list) {
        // Duplicate screen ids collapse into one set entry, and list order is lost.
        Set<String> rights = new androidx.collection.ArraySet<>(list);
        // Having screen 1228 also grants screen 6666.
        if (rights.contains("1228")) {
            rights.add("6666");
        }
        this.editor.putStringSet(SCREEN_RIGHTS, rights).apply();
    }

    /**
     * Writes the five server fields in one apply. resetAppData uses this to put them back after a
     * clear.
     */
    public final void saveServerCredentials(String activationKey, String serverName, String ipAddress, String fcmProjectId, String baseUrl) {
        this.editor.putString(ACTIVATION_KEY, activationKey);
        this.editor.putString(SERVER_NAME, serverName);
        this.editor.putString(IP_ADDRESS, ipAddress);
        this.editor.putString(FCM_PROJECT_ID, fcmProjectId);
        this.editor.putString(BASE_URL, baseUrl);
        this.editor.apply();
    }

    public final void setCompanyRights(String companyRights) {
        this.editor.putString(COMPANY_RIGHTS, companyRights).apply();
    }

    // Clears all preferences but keeps the server connection settings.
    public final void resetAppData() {
        // These are read through the getters before clearing, so an unset field comes back as its
        // getter default and is then stored explicitly. For example, an unset FCM project id is
        // written back as the placeholder default.
        String activationKey = getActivationKey();
        String serverName = getServerName();
        String ipAddress = getIpAddress();
        String fcmProjectId = getFcmProjectId();
        String baseUrl = getBaseUrl();
        ExtraState.instance.getItems().clear();
        // This drops every key, including login, rights and the attachment counter. The
        // credentials saved above are rewritten by a second apply inside saveServerCredentials.
        this.editor.clear().apply();
        saveServerCredentials(activationKey, serverName, ipAddress, fcmProjectId, baseUrl);
    }

    /**
     * getProjectId and getPreferenceId both return the selected project id, so they change
     * together with setSelectedProjectId.
     */
    public final int getProjectId() {
        return getSelectedProjectId();
    }

    public final int getPreferenceId() {
        return getSelectedProjectId();
    }

    public final String getDateFormat() {
        return getUserDateFormat();
    }

    public final String getTimeFormat() {
        return getServerTimeFormat();
    }

    public final String getDateTimeFormat() {
        // The server time format is a 12/24-hour flag, not a pattern
        return getUserDateFormat() + " " + AppHelper.INSTANCE.getTimeFormatPattern();
    }

    public final String getLanguage() {
        // getLanguage, getLanguageCode and getAppLanguageCode all return the app language, not the
        // server language.
        return getAppLanguage();
    }

    public final String getLanguageCode() {
        return getAppLanguage();
    }

    public final String getAppLanguageCode() {
        return getAppLanguage();
    }

    public final int getUserID() {
        // getUserID, getClientId and getAccountId all return the id stored at login, or 0 before
        // one.
        return getUserId();
    }

    public final int getClientId() {
        return getUserId();
    }

    public final int getAccountId() {
        return getUserId();
    }

    public final int getUserLevelId() {
        // getUserLevelId and getUserType both return the stored user level.
        return getUserLevel();
    }

    public final int getUserType() {
        return getUserLevel();
    }

    // Sent with report and help-video requests; no log-in answer fills it yet, so it stays empty.
    public final String getSessionKey() {
        // A missing value or a null read both give an empty string.
        String string = this.prefs.getString("sessionKey", "");
        return string == null ? "" : string;
    }

    // Audit details sent with screen requests: the device that makes them.
    public final String getAuditInfo() {
        // getClientInfo and getReportKey return this same device id as well.
        return getDeviceId();
    }

    public final String getClientInfo() {
        return getAuditInfo();
    }

    public final String getReportKey() {
        return getAuditInfo();
    }

    // Company filter sent with some reports; empty means the user's own companies.
    public final String getCompanyId() {
        // A missing key gives an empty string, the value the comment above describes.
        String string = this.prefs.getString("companyId", "");
        return string == null ? "" : string;
    }

    public final String getCompanyKey() {
        return getCompanyId();
    }

    public final String getLoginType() {
        // Sends the user level as text. For example, level 3 gives "3", and before a login the
        // result is "0".
        return String.valueOf(getUserLevel());
    }

    public final String getScreenAccessElementId() {
        String string = this.prefs.getString("screenAccessElementId", "");
        return string == null ? "" : string;
    }

    public final String getDlValue() {
        String string = this.prefs.getString("dlValue", "");
        return string == null ? "" : string;
    }

    public final String getActivetripID() {
        String string = this.prefs.getString("activeTripId", "");
        return string == null ? "" : string;
    }

    /**
     * Unlike resetAppData and clearAndRestore, this wipes every key, server settings included, so
     * the getters fall back to their defaults afterwards. It clears through a fresh editor from
     * prefs.edit() rather than the shared one.
     */
    public final void clearSession() {
        ExtraState.instance.getItems().clear();
        this.prefs.edit().clear().apply();
    }

    // Clears all preferences but keeps server settings, user id and IMEI; the map type goes back to 1.
    public final void clearAndRestore() {
        // These are read raw with an empty default rather than through the getters. A missing
        // server field is therefore restored as an empty string, and its getter then returns that
        // empty string instead of its own default.
        String serverName = this.prefs.getString(SERVER_NAME, "");
        String ipAddress = this.prefs.getString(IP_ADDRESS, "");
        String activationKey = this.prefs.getString(ACTIVATION_KEY, "");
        String fcmProjectId = this.prefs.getString(FCM_PROJECT_ID, "");
        String imei = this.prefs.getString(IMEI_NO, "");
        int userId = getUserId();
        String baseUrl = this.prefs.getString(BASE_URL, "");
        this.editor.clear().apply();
        // ExtraState's item list is emptied along with the preferences, as in the other clearing
        // methods.
        ExtraState.instance.getItems().clear();
        this.editor.putString(SERVER_NAME, serverName);
        this.editor.putString(IP_ADDRESS, ipAddress);
        this.editor.putInt(USER_ID, userId);
        this.editor.putString(ACTIVATION_KEY, activationKey);
        this.editor.putString(FCM_PROJECT_ID, fcmProjectId);
        this.editor.putString(IMEI_NO, imei);
        this.editor.putString(BASE_URL, baseUrl);
        // The map type is written as 1, the same value getMapTypePosition returns when unset.
        // Every other setting is gone after this apply.
        this.editor.putInt(MAP_TYPE, 1);
        this.editor.apply();
    }
}
