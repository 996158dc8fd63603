/*
 * Holds process-wide values in private static fields and exposes them only through the single
 * Accessor held in instance. The Accessor's getters and setters read and write those statics
 * directly. Because the fields are static, every caller sees the same values for the life of the
 * process, and within this class only the setters change them. Collection getters hand out the
 * stored objects themselves, so adding to a returned list or map changes the shared state.
 * DeviceType pairs two device kinds with display labels.
 */
package welratec.trakzee.extra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import welratec.trakzee.models.Table;
import welratec.trakzee.models.TripWisePlaybackItem;
import welratec.trakzee.models.WidgetRightsItem;
import welratec.trakzee.roomdatabase.entity.DocumentEntity;
import welratec.trakzee.roomdatabase.objectexpiry.ObjectExpiryItem;

/**
 * Static state shared across the app, read and written through {@link #instance}.
 */
public final class ExtraState {
  private static ArrayList<DocumentEntity> items = new ArrayList<>();
  private static HashMap<Integer, ObjectExpiryItem> deviceMap = new HashMap<>();
  /**
   * Default project id, despite its name; VTSApplication.setupDrawerData sets it to 47 for one drawer layout.
   */
  private static int pageSize = 37;
  private static int counter = 0;
  private static ArrayList<TripWisePlaybackItem.Trip.Path> trips = new ArrayList<>();
  private static boolean ready = false;
  private static int retryCount = 0;
  /**
   * Starts at -1 rather than 0 and changes only through setSelectedPosition.
   */
  private static int selectedPosition = -1;
  private static Table table = null;
  private static boolean enabledFlag = true;
  /**
   * Final and without a setter, so the map cannot be swapped; it changes only through the object
   * returned by getDateFilters.
   */
  private static final Hashtable<Integer, WidgetRightsItem.WidgetDateFilter> dateFilters
      = new Hashtable<>();
  private static String privacyPolicyUrl = "http://tracking.example/privacy_policy.html";
  private static String defaultRole = "admin";
  /**
   * The constructor is private, so this is the only Accessor; its methods are instance methods but
   * act on the static fields.
   */
  public static final Accessor instance = new Accessor();

  public static final class Accessor {
    private Accessor() {


    }

    public final ArrayList<DocumentEntity> getItems() {
      return items;
    }

    public final HashMap<Integer, ObjectExpiryItem> getDeviceMap() {
      return deviceMap;
    }

    public final int getPageSize() {
      return pageSize;
    }
    public final int getSelectedPosition() {
      return selectedPosition;
    }
    public final int getRetryCount() {
      return retryCount;
    }
    public final int getCounter() {
      return counter;
    }

    public final ArrayList<TripWisePlaybackItem.Trip.Path> getTrips() {
      return trips;
    }

    public final boolean isReady() {
      return ready;
    }

    public final boolean isEnabledFlag() {
      return enabledFlag;
    }
    /**
     * Replaces the stored list; a list obtained earlier from getItems keeps its contents and is no
     * longer the shared one.
     */
    public final void setItems(ArrayList<DocumentEntity> arrayList) {
      items = arrayList;
    }


    public final void setReady(boolean ready) {
      ExtraState.ready = ready;
    }

    public final void setPageSize(int pageSize) {
      ExtraState.pageSize = pageSize;
    }

    public final void setCounter(int counter) {
      ExtraState.counter = counter;
    }

    public final void setEnabledFlag(boolean enabledFlag) {
      ExtraState.enabledFlag = enabledFlag;
    }
    public final void setRetryCount(int retryCount) {
      ExtraState.retryCount = retryCount;
    }

    public final void setSelectedPosition(int selectedPosition) {
      ExtraState.selectedPosition = selectedPosition;
    }

    public final void setTable(Table table) {
      ExtraState.table = table;
    }
    public final Table getTable() {
      return table;
    }

    public final String getPrivacyPolicyUrl() {
      return privacyPolicyUrl;
    }

    public final String getDefaultRole() {
      return defaultRole;
    }

    public final Hashtable<Integer, WidgetRightsItem.WidgetDateFilter> getDateFilters() {
      return dateFilters;
    }

    public final void setPrivacyPolicyUrl(String s) {
      privacyPolicyUrl = s;
    }

    public final void setDefaultRole(String s) {
      defaultRole = s;
    }

  }


  public enum DeviceType {
    DASHCAM("dash cam"),
    MDVR("mdvr");
    private String label;
    public String getLabel() {
      return this.label;
    }

    /**
     * Each constant keeps the label given here, readable through getLabel; the field is assigned
     * only in this constructor.
     */
    private DeviceType(String label) {
      this.label = label;
    }
  }
}
