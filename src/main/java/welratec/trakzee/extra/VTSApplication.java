/*
 * Sets up the process when it starts: it stores itself in a static field, fixes night mode off,
 * enables vector drawables, builds ordered id-to-tag maps for the reports and settings drawers,
 * registers lifecycle callbacks and turns on crash collection. Activities later reach it through
 * instance or Companion.getInstance(). Through it they read and replace shared lists of filters,
 * spinner items and tire brands, register themselves, and create one VehicleTrackingPopup. Most
 * getters return the stored collections themselves, so callers share and can change them. Methods
 * that touch activitys or instance must run after onCreate, since both stay null until then.
 */
package welratec.trakzee.extra;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import welratec.trakzee.models.FilterItems;
import welratec.trakzee.models.RenameLabelModel;
import welratec.trakzee.models.SpinnerItem;
import welratec.trakzee.models.TireBrandFilterItem;
import welratec.trakzee.models.VehicleData;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.VehicleTrackingPopup;
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo;

public final class VTSApplication extends Application {
  /**
   * Set in onCreate and null before it; applyTimeZone and InstanceHolder read this field, so both
   * depend on onCreate having run.
   */
  public static VTSApplication instance;
  /**
   * Null until onCreate creates the list, so registerActivity throws a NullPointerException if
   * called earlier; entries are appended in call order and duplicates are kept.
   */
  private ArrayList<BaseActivity> activitys;

  public static final InstanceHolder Companion = new InstanceHolder();
  private ArrayList<FilterItems> filterItems = new ArrayList<>();
  private ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
  private ArrayList<TireBrandFilterItem> tireBrandFilters = new ArrayList<>();
  private Hashtable<Integer, ArrayList<VehicleStatusInfo>> widgetFilters;
  private final Hashtable<String, Hashtable<String, String>> nestedFilters;
  private VehicleTrackingPopup helper;
  private LinkedHashMap<String, String> reportsDrawerData;
  private LinkedHashMap<String, String> settingsDrawerData;

  /**
   * getInstance locks the holder only while reading the static field, so it returns the same value
   * as VTSApplication.getInstance(), including null before onCreate.
   */
  public static final class InstanceHolder {
    private InstanceHolder() {
    }

    public final VTSApplication getInstance() {
      VTSApplication tmp;
      synchronized (this) {
        tmp = VTSApplication.getInstance();
      }
      return tmp;
    }
  }
    public static final VTSApplication getInstance(){
        return instance;
    }

  /**
   * widgetFilters and nestedFilters start empty here; nestedFilters is final, so callers can only
   * fill the map returned by getNestedFilters.
   */
  public VTSApplication() {
    // created and discarded, no reference is kept
    new ArrayList<>();
    this.widgetFilters = new Hashtable();
    this.nestedFilters = new Hashtable();
  }


  public final ArrayList<BaseActivity> getActivitys() {
    return this.activitys;
  }

  public final ArrayList<FilterItems> getFilterItems() {
    return this.filterItems;
  }

  public final ArrayList<SpinnerItem> getSpinnerItems() {
    return this.spinnerItems;
  }



  /**
   * Sets the company flag on each FilterItems and the vehicle flag on each of its VehicleData in
   * place, then returns the same list, so the flags stay set for later readers of getFilterItems.
   */
  public final ArrayList<FilterItems> getFilterItemsPrepared() {
    markCompanyAndVehicles();
    return this.filterItems;
  }
public final Hashtable<Integer, ArrayList<VehicleStatusInfo>> getWidgetFilters() {
    return this.widgetFilters;
}

  public final Hashtable<String, Hashtable<String, String>> getNestedFilters() {
    return this.nestedFilters;
}

  /**
   * Creates a new AppPreferences on each call; nothing is cached here.
   */
  public final MapProvider getAppSettings() {
    return new AppPreferences(this).getSelectedMapProvider();
  }

  public final MapProvider getMapProvider() {
    return getAppSettings();
  }

  public final VehicleTrackingPopup getHelper() {
    return this.helper;
}
  public final LinkedHashMap<String, String> getReportsDrawerData() {
    return this.reportsDrawerData;
  }

  public final LinkedHashMap<String, String> getSettingsDrawerData() {
    return this.settingsDrawerData;
  }


  public final ArrayList<TireBrandFilterItem> getTireBrandFilters() {
    return this.tireBrandFilters;
  }

  /**
   * Only the first call creates the popup, bound to the activity passed then; later calls with
   * other activities keep that first popup.
   */
  public final void initHelper(BaseActivity baseActivity) {
    if (this.helper == null) {
      this.helper = new VehicleTrackingPopup(baseActivity);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
      // Night mode off, so the light theme applies regardless of the system setting.
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
      instance=this;
      filterItems=new ArrayList<>();
      activitys=new ArrayList<>();
      new WebView(this).destroy();
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
      // Must run before any drawer reads getReportsDrawerData or getSettingsDrawerData, which
      // return null until then.
      setupDrawerData();
      registerActivityLifecycleCallbacks(new ActivityCallbacks());
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
  }

  private void setupDrawerData() {
    LinkedHashMap<String, String> reportsTempData=new LinkedHashMap<>();
    LinkedHashMap<String, String> settingsTempData=new LinkedHashMap<>();
    // Compares two fixed literals ignoring case; "fleetapp" and "vor" differ, so the else branch
    // runs, the settings map is filled and pageSize stays 37.
    if(kotlin.text.StringsKt.equals("fleetapp","vor",true)){
      ExtraState.instance.setPageSize(47);
      reportsTempData.put("1228","TravelTag");
      reportsTempData.put("1217","StoppageTag");
      reportsTempData.put("2737","brinoLinTag");
      reportsTempData.put("2738","rentTag");
      reportsTempData.put("2741","vehicleUtilizationTag");

    }else {
      // LinkedHashMap keeps insertion order, so entries come out in the order they are put here;
      // keys are strings, so ids such as "0000" and "008800" keep their leading zeros, and a
      // repeated key would keep its first position but take the last value.
      reportsTempData.put("2326", "ALertTag");
      reportsTempData.put("1228","TravelTag");
      reportsTempData.put("1374","TripTag");
      reportsTempData.put("3287","FuelTripTag");
      reportsTempData.put("1217","StoppageTag");
      reportsTempData.put("1611","TemperatureTag");
      reportsTempData.put("1246","IdleTag");
      reportsTempData.put("1328","InactiveTag");
      reportsTempData.put("1285","DigitalPortTag");
      reportsTempData.put("1288","SystemLogTag");
      reportsTempData.put("1865","RPMTag");
      reportsTempData.put("1864","RPMStatusTag");
      reportsTempData.put("2316","PoiTag");
      reportsTempData.put("2317","GeofenceReportTag");
      reportsTempData.put("1259","SpeedVsDistanceTag");
      reportsTempData.put("1785","RFIDTag");
      reportsTempData.put("2205","RagScoreTag");
      reportsTempData.put("2891","efficiencyTag");
      reportsTempData.put("1443","FuelStatusTag");
      reportsTempData.put("1970","FuelUsageTag");
      reportsTempData.put("2459","CreditReportTag");
      reportsTempData.put("2450","DebitReportTag");
      reportsTempData.put("2671","TireEventReportTag");
      reportsTempData.put("1760","TireStatusReportTag");
      reportsTempData.put("2927","tireAllocationTag");
      reportsTempData.put("1427","IgnitionReportTag");
      reportsTempData.put("1429","AcReportTag");
      reportsTempData.put("1361","AcMisusedReportTag");
      reportsTempData.put("1397","AnalogDataReportTag");
      reportsTempData.put("2329","DriverAlertReportTag");
      reportsTempData.put("1244","SmsEmailReportTag");
      reportsTempData.put("1447","FuelEventReportTag");
      reportsTempData.put("2576","EventWiseFuelUsageReportTag");
      reportsTempData.put("2678","EngineTemperatureReportTag");
      reportsTempData.put("2680","AlternatorVoltageReportTag");
      reportsTempData.put("2811","ecoDrivingSummaryTag");
      reportsTempData.put("2831","adasReportTag");
      reportsTempData.put("2703","FuelConsumptionSummaryTag");
      reportsTempData.put("2903","FuelFillDrainSummaryTag");
      reportsTempData.put("3030","ExpenseSummaryTag");
      reportsTempData.put("3031","VehicleCostSummaryTag");
      reportsTempData.put("3213","SubTypeTag");
      reportsTempData.put("0000","expiryObjectTag");
      reportsTempData.put("3230","violationSummaryReportTag");
      reportsTempData.put("3229","elockStatusSummaryReportTag");
      reportsTempData.put("3026","reminderStatusReport");
      reportsTempData.put("3232","lockUnlockTag");
      // shown where the log-in gave a privacy policy address (LoginViewModel grants "9999" then)
      reportsTempData.put("9999","privacyPolicyTag");

      settingsTempData.put("2253","addObjectTag");
      settingsTempData.put("1206","GeoFenceTag");
      settingsTempData.put("1200","AddPoiTag");
      settingsTempData.put("2258","AddAlertTag");
      settingsTempData.put("3023","addExpenseTag");
      settingsTempData.put("2745","addScheduleCommandTag");
      settingsTempData.put("008800","parkingTag");
      settingsTempData.put("001110","maintenanceDetailTag");
      settingsTempData.put("2910","announcementDetailTag");
      settingsTempData.put("3021","reminderOverviewTag");
    }
    reportsDrawerData=reportsTempData;
    settingsDrawerData=settingsTempData;
  }
  /**
   * Walks the current filterItems list and each company's vehicle list; a null vehicle list from
   * getVehicleData would throw a NullPointerException.
   */
  private void markCompanyAndVehicles() {
    Iterator<FilterItems> it = this.filterItems.iterator();
    while (it.hasNext()) {
      FilterItems company = it.next();
      company.setCompany(true);
      Iterator<VehicleData> vehicles = company.getVehicleData().iterator();
      while (vehicles.hasNext()) {
        vehicles.next().setVehicle(true);
      }
    }
  }

      @Override
      protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
      }

      public final void registerActivity(BaseActivity baseActivity) {
        this.activitys.add(baseActivity);
      }

      /**
       * Replaces the list reference; a list handed out earlier by getFilterItems keeps its old
       * contents and is no longer the shared one.
       */
      public final void setFilterItems(ArrayList<FilterItems> filterItems) {
        this.filterItems = filterItems;
      }

      /**
       * Copies name/value pairs into a new Hashtable and passes it to StringFormatter; for a
       * repeated name the later value wins, and a null name or value makes Hashtable.put throw.
       */
      public final void saveRenameLabels(ArrayList<RenameLabelModel> renameLabels) {
        Hashtable<String, String> labels = new Hashtable<>();
        Iterator<RenameLabelModel> it = renameLabels.iterator();
        while (it.hasNext()) {
          RenameLabelModel label = it.next();
          labels.put(label.getName(), label.getValue());
        }
        lib.common.text.format.StringFormatter.setLabels(labels);
      }

      public final void setSpinnerItems(ArrayList<SpinnerItem> spinnerItems) {
        this.spinnerItems = spinnerItems;
      }

      public final void setTireBrandFilters(ArrayList<TireBrandFilterItem> tireBrandFilters) {
        this.tireBrandFilters = tireBrandFilters;
      }

    /**
     * Reads the stored zone id through the static instance; TimeZone.getTimeZone returns GMT for
     * an id it does not recognise, and setDefault changes the zone for the whole process.
     */
    public final void applyTimeZone(){
      TimeZone.setDefault(TimeZone.getTimeZone(AppPreferences.Companion.getInstance(instance).getTimeZone()));
    }

}
