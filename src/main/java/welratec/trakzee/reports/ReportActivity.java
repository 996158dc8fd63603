/*
 * Hosts one report or tool screen chosen by a string id from the launching intent, and keeps
 * stored parking object data in step with the database. onCreate reads the screen id and tag
 * extras, lets a violation flag replace them with the parking screen and its object ids, and
 * passes the result to showScreen. showScreen maps the id to a new fragment and loads it into the
 * container under the tag. onNewIntent reuses showScreen for later violation intents. A database
 * observer rewrites the preferences on each change, and an activity-scoped loading view model can
 * close the activity.
 */
package welratec.trakzee.reports;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dashboard.LoadingViewModel;
import app.brinolin.BrinoLinFragment;

import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.extra.ForegroundBackgroundListener;
import welratec.trakzee.roomdatabase.entity.ObjectEntity;
import welratec.trakzee.util.FragmentUtils;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.BaseScreenFragment;
import welratec.trakzee.reports.objectexpiry.ObjectExpiryFragment;
import welratec.trakzee.reports.addpoi.AddPoiFragment;
import welratec.trakzee.reports.addgeofence.AddGeofenceFragment;
import welratec.trakzee.reports.stoppage.StopSummaryFragment;
import welratec.trakzee.reports.travelsummary.TravelSummaryFragment;
import welratec.trakzee.reports.smsemail.SMSEmailSummaryFragment;
import welratec.trakzee.reports.idle.IdleSummaryFragment;
import welratec.trakzee.reports.speedvsdistance.SpeedVsDistanceReport;
import welratec.trakzee.reports.digitalport.DigitalPortSummaryFragment;
import welratec.trakzee.reports.systemlog.SystemLogFragment;
import welratec.trakzee.reports.inactive.InactiveSummaryFragment;
import welratec.trakzee.reports.acmisused.AcMisusedSummaryFragment;
import welratec.trakzee.reports.tripsummary.TripSummaryReportFragment;
import welratec.trakzee.reports.analogdata.AnalogDataSummaryFragment;
import welratec.trakzee.reports.ignition.IgnitionSummaryFragment;
import welratec.trakzee.reports.ac.AcSummaryFragment;
import welratec.trakzee.reports.fuel2.FuelStatusFragment;
import welratec.trakzee.reports.fuelevent.FuelEventSummaryFragment;
import welratec.trakzee.reports.temperature.TemperatureSummaryReportFragment;
import welratec.trakzee.reports.tirestatus.TireStatusFragment;
import welratec.trakzee.reports.rfid.RfidSummaryReport;
import welratec.trakzee.reports.rpm.RpmStatusFragment;
import welratec.trakzee.reports.rpm.RpmSummaryFragment;
import welratec.trakzee.reports.fuelusage.FuelUsageSummaryFragment;
import welratec.trakzee.reports.reminderstatus.ReminderStatusFragment;
import welratec.trakzee.reports.ragscore.RagScoreFragment;
import welratec.trakzee.reports.addobject.AddObjectFragment;
import welratec.trakzee.reports.addalert.AddAlertFragment;
import welratec.trakzee.reports.poisummary.PoiSummaryFragment;
import welratec.trakzee.reports.geofence.GeofenceSummaryFragment;
import welratec.trakzee.reports.alert.AlertSummaryFragment;
import welratec.trakzee.reports.driveralert.DriverAlertSummaryFragment;
import welratec.trakzee.reports.debit.DebitSummaryFragment;
import welratec.trakzee.reports.credit.CreditReportFragment;
import welratec.trakzee.reports.eventwisefuelusage.EventWiseFuelUsageFragment;
import welratec.trakzee.reports.tireevent.TireEventSummary;
import welratec.trakzee.reports.enginetemperature.EngineTemperatureFragment;
import welratec.trakzee.reports.alternatorvoltage.AlternatorVoltageFragment;
import welratec.trakzee.reports.fuel.FuelConsumptionReportFragment;
import welratec.trakzee.vor.reports.rentsummary.RentSummaryFragment;
import welratec.trakzee.vor.reports.vehicleutilization.VehicleUtilizationFragment;
import welratec.trakzee.vor.reports.rentstatus.RentStatusFragment;
import welratec.trakzee.reports.schedulecommand.ScheduleCommandFragment;
import welratec.trakzee.reports.ecodriving.EcoDrivingSummaryFragment;
import welratec.trakzee.reports.adas.AdasEventSummaryFragment;
import welratec.trakzee.reports.efficiency.EfficiencySummaryFragment;
import welratec.trakzee.reports.fuelfilldrain.FuelFillDrainSummaryFragment;
import welratec.trakzee.reports.addannouncement.AnnouncementOverviewFragment;
import welratec.trakzee.reports.vehicletireallocation.VehicleTireAllocationSummaryFragment;
import welratec.trakzee.reports.reminder.ReminderOverviewFragment;
import welratec.trakzee.reports.reminder.ReminderOverviewFragment2;
import welratec.trakzee.main.expense.ExpenseOverviewFragment;
import welratec.trakzee.reports.expense.ExpenseSummaryFragment;
import welratec.trakzee.reports.expense.VehicleCostReportFragment;
import welratec.trakzee.reports.subtype.CategoryWiseExpenseSummaryFragment;
import welratec.trakzee.reports.elockstatus.ElockStatusFragment;
import welratec.trakzee.reports.violation.ViolationSummaryFragment;
import welratec.trakzee.reports.lockunlock.LockUnlockSummaryFragment;
import welratec.trakzee.reports.fueltripsummary.FuelTripSummaryFragment;
import welratec.trakzee.main.PrivacyPolicyFragment;
import welratec.trakzee.reports.maintenance.MaintenanceDetailFragment;
import welratec.trakzee.main.parkingmode.ParkingFragment;
import welratec.trakzee.fragment.BlankFragment;

public final class ReportActivity extends BaseActivity {
    /**
     * Holds the fragment picked by the most recent showScreen call; every call builds a new
     * instance, even when the same id is repeated.
     */
    private BaseScreenFragment currentFragment;
    /**
     * Both flags are copied from the launching intent in onCreate and read only when the alert
     * summary screen is built; onNewIntent does not update them.
     */
    private boolean fromDashboard;
    private boolean fromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Registers the listener with this activity's lifecycle, so it receives lifecycle events
        // from here on.
        getLifecycle().addObserver(new ForegroundBackgroundListener(this));
        getHelper().init();
        getHelper().start();
        // Without an intent no screen is shown, but the object observer and the close signal below
        // are still set up.
        if (getIntent() != null) {
            String screenID = getIntent().getStringExtra("screenId");
            // Missing extras become empty strings. An empty id falls to the default BlankFragment
            // in showScreen, and an empty tag stops anything from being loaded.
            if (screenID == null) {
                screenID = "";
            }
            String screenTag = getIntent().getStringExtra("screenTag");
            if (screenTag == null) {
                screenTag = "";
            }
            getIntent().getIntExtra("tabPosition", 0);
            this.fromDashboard = getIntent().getBooleanExtra("isFromDashboard", false);
            this.fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
            getIntent().getStringExtra("vehicleId");
            Bundle bundle = null;
            // A violation opens the parking screen for the given objects
            if (getIntent().getBooleanExtra("isFromViolation", false)) {
                // If the extra is absent, the array is null and the bundle carries null under the
                // same key. The id and tag set here replace whatever the intent named, so a
                // violation intent always lands on ParkingFragment.
                int[] parkingObjectIds = getIntent().getIntArrayExtra("violationObjectId");
                bundle = new Bundle();
                bundle.putIntArray("violationObjectId", parkingObjectIds);
                screenID = "008800";
                screenTag = "parkingTag";
            }
            showScreen(screenID, screenTag, bundle);
        }
        // Both observers use this activity as lifecycle owner, so LiveData delivers values only
        // while it is started or resumed and drops the observers when it is destroyed.
        observeObjects();
        // ViewModelProvider(this) scopes the view model to this activity, so other code using the
        // same owner gets the same instance. A true value on its close-screen LiveData finishes
        // the activity, and false leaves it open.
        new ViewModelProvider(this).get(LoadingViewModel.class).getCloseScreen().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean shouldFinish) {
                if (shouldFinish) {
                    ReportActivity.this.finish();
                }
            }
        });
    }

    /**
     * Runs when this activity receives a new intent instead of being created again. Only intents
     * flagged as violations change the screen; all others leave the current fragment in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("isFromViolation", false)) {
            int[] parkingObjectIds = intent.getIntArrayExtra("violationObjectId");
            Bundle bundle = new Bundle();
            bundle.putIntArray("violationObjectId", parkingObjectIds);
            // The tag is a fixed non-empty literal, so the parking fragment always passes the load
            // check at the end of showScreen.
            showScreen("008800", "parkingTag", bundle);
        }
    }

    // Keeps the stored object ids and their positions in the preferences in sync with the database
    private final void observeObjects() {
        // The callback runs with the current table contents and again after every change to them.
        getDatabase().getParkingObjectDetailDao().getAllObjects().observe(this, new Observer<List<ObjectEntity>>() {
            @Override
            public void onChanged(List<ObjectEntity> list) {
                AppPreferences preferences;
                String json;
                // A null or empty list takes the clearing branch below.
                if (list != null && !list.isEmpty()) {
                    ArrayList<String> objectIds = new ArrayList<>();
                    JSONArray array = new JSONArray();
                    // The try wraps the whole loop, so a JSONException ends it at the failing
                    // entity, while the ids and entries collected before it are still stored.
                    try {
                        for (ObjectEntity entity : list) {
                            objectIds.add(String.valueOf(entity.getObjectId()));
                            JSONObject object = new JSONObject();
                            // Every value is stored as a string except imei_no, which goes in as
                            // returned. For objectId 7, lat 12.5 and lon 77.1, the entry holds
                            // object_id "7", lat "12.5" and lon "77.1".
                            object.put("object_id", String.valueOf(entity.getObjectId()));
                            object.put("lat", String.valueOf(entity.getLat()));
                            object.put("lon", String.valueOf(entity.getLon()));
                            object.put("imei_no", entity.getImeiNo());
                            array.put(object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The id list and the JSON text hold the same entities in list order, one id
                    // string per JSON entry.
                    ReportActivity.this.getUserPrefs().setParkingObjectIds(objectIds);
                    preferences = ReportActivity.this.getUserPrefs();
                    json = array.toString();
                } else {
                    // Clears the list returned by the getter in place rather than storing a new
                    // one. The stored data becomes the empty string, not an empty JSON array.
                    ReportActivity.this.getUserPrefs().getParkingObjectIds().clear();
                    preferences = ReportActivity.this.getUserPrefs();
                    json = "";
                }
                // Both branches end in this one write, so each emission overwrites the stored
                // data.
                preferences.setParkingObjectData(json);
            }
        });
    }

    /**
     * Maps a screen id to a new fragment and loads it under screenTag. The id must not be null,
     * because a switch on a null String throws a NullPointerException; the callers here pass a
     * null-checked extra or a literal. Ids not listed, including the empty string, give a
     * BlankFragment. Only the 2326 and 008800 cases attach arguments, and only 008800 uses the
     * bundle parameter. For example, showScreen("1217", "t", null) builds a StopSummaryFragment
     * with no arguments and loads it under tag t.
     */
    private final void showScreen(String screenId, String screenTag, Bundle bundle) {
        switch (screenId) {
            case "0000":
                this.currentFragment = new ObjectExpiryFragment();
                break;
            case "1200":
                this.currentFragment = new AddPoiFragment();
                break;
            case "1206":
                this.currentFragment = new AddGeofenceFragment();
                break;
            case "1217":
                this.currentFragment = new StopSummaryFragment();
                break;
            case "1228":
                this.currentFragment = new TravelSummaryFragment();
                break;
            case "1244":
                this.currentFragment = new SMSEmailSummaryFragment();
                break;
            case "1246":
                this.currentFragment = new IdleSummaryFragment();
                break;
            case "1259":
                this.currentFragment = new SpeedVsDistanceReport();
                break;
            case "1285":
                this.currentFragment = new DigitalPortSummaryFragment();
                break;
            case "1288":
                this.currentFragment = new SystemLogFragment();
                break;
            case "1328":
                this.currentFragment = new InactiveSummaryFragment();
                break;
            case "1361":
                this.currentFragment = new AcMisusedSummaryFragment();
                break;
            case "1374":
                this.currentFragment = new TripSummaryReportFragment();
                break;
            case "1397":
                this.currentFragment = new AnalogDataSummaryFragment();
                break;
            case "1427":
                this.currentFragment = new IgnitionSummaryFragment();
                break;
            case "1429":
                this.currentFragment = new AcSummaryFragment();
                break;
            case "1443":
                this.currentFragment = new FuelStatusFragment();
                break;
            case "1447":
                this.currentFragment = new FuelEventSummaryFragment();
                break;
            case "1611":
                this.currentFragment = new TemperatureSummaryReportFragment();
                break;
            case "1760":
                this.currentFragment = new TireStatusFragment();
                break;
            case "1785":
                this.currentFragment = new RfidSummaryReport();
                break;
            case "1864":
                this.currentFragment = new RpmStatusFragment();
                break;
            case "1865":
                this.currentFragment = new RpmSummaryFragment();
                break;
            case "1970":
                this.currentFragment = new FuelUsageSummaryFragment();
                break;
            case "2055":
                this.currentFragment = new ReminderStatusFragment();
                break;
            case "2205":
                this.currentFragment = new RagScoreFragment();
                break;
            case "2253":
                this.currentFragment = new AddObjectFragment();
                break;
            case "2258":
                this.currentFragment = new AddAlertFragment();
                break;
            case "2316":
                this.currentFragment = new PoiSummaryFragment();
                break;
            case "2317":
                this.currentFragment = new GeofenceSummaryFragment();
                break;
            case "2326":
                // The alert summary takes its arguments from the activity's fields rather than
                // from the bundle parameter, so it sees the flags of the intent that created the
                // activity.
                Bundle bundles = new Bundle();
                this.currentFragment = new AlertSummaryFragment();
                bundles.putBoolean("isFromDashboard", this.fromDashboard);
                bundles.putBoolean("isFromNotification", this.fromNotification);
                BaseScreenFragment baseScreenFragment = this.currentFragment;
                if (baseScreenFragment != null) {
                    baseScreenFragment.setArguments(bundles);
                    break;
                }
                break;
            case "2329":
                this.currentFragment = new DriverAlertSummaryFragment();
                break;
            case "2450":
                this.currentFragment = new DebitSummaryFragment();
                break;
            case "2459":
                this.currentFragment = new CreditReportFragment();
                break;
            case "2576":
                this.currentFragment = new EventWiseFuelUsageFragment();
                break;
            case "2671":
                this.currentFragment = new TireEventSummary();
                break;
            case "2678":
                this.currentFragment = new EngineTemperatureFragment();
                break;
            case "2680":
                this.currentFragment = new AlternatorVoltageFragment();
                break;
            case "2703":
                this.currentFragment = new FuelConsumptionReportFragment();
                break;
            case "2737":
                this.currentFragment = new BrinoLinFragment();
                break;
            case "2738":
                this.currentFragment = new RentSummaryFragment();
                break;
            case "2741":
                this.currentFragment = new VehicleUtilizationFragment();
                break;
            case "2743":
                this.currentFragment = new RentStatusFragment();
                break;
            case "2745":
                this.currentFragment = new ScheduleCommandFragment();
                break;
            case "2811":
                this.currentFragment = new EcoDrivingSummaryFragment();
                break;
            case "2831":
                this.currentFragment = new AdasEventSummaryFragment();
                break;
            case "2891":
                this.currentFragment = new EfficiencySummaryFragment();
                break;
            case "2903":
                this.currentFragment = new FuelFillDrainSummaryFragment();
                break;
            case "2910":
                this.currentFragment = new AnnouncementOverviewFragment();
                break;
            case "2927":
                this.currentFragment = new VehicleTireAllocationSummaryFragment();
                break;
            case "3021":
                this.currentFragment = new ReminderOverviewFragment();
                break;
            case "3023":
                this.currentFragment = new ExpenseOverviewFragment();
                break;
            case "3025":
                this.currentFragment = new ReminderOverviewFragment2();
                break;
            // Ids 3025 and 3026 lead to the same fragment class with no arguments, so nothing
            // passed here tells them apart.
            case "3026":
                this.currentFragment = new ReminderOverviewFragment2();
                break;
            case "3030":
                this.currentFragment = new ExpenseSummaryFragment();
                break;
            case "3031":
                this.currentFragment = new VehicleCostReportFragment();
                break;
            case "3213":
                this.currentFragment = new CategoryWiseExpenseSummaryFragment();
                break;
            case "3229":
                this.currentFragment = new ElockStatusFragment();
                break;
            case "3230":
                this.currentFragment = new ViolationSummaryFragment();
                break;
            case "3232":
                this.currentFragment = new LockUnlockSummaryFragment();
                break;
            case "3287":
                this.currentFragment = new FuelTripSummaryFragment();
                break;
            case "9999":
                this.currentFragment = new PrivacyPolicyFragment();
                break;
            case "001110":
                this.currentFragment = new MaintenanceDetailFragment();
                break;
            case "008800":
                this.currentFragment = new ParkingFragment();
                // A null bundle leaves the fragment without arguments. This happens when the
                // intent names this id directly without the violation flag.
                if (bundle != null && this.currentFragment != null) {
                    this.currentFragment.setArguments(bundle);
                }
                break;
            default:
                // Any other id, including an empty one from a missing extra, falls back to
                // BlankFragment rather than failing.
                this.currentFragment = new BlankFragment();
                break;
        }
        // The fragment is loaded only when screenTag is non-empty, because equals with ignoreCase
        // true against the empty string amounts to an emptiness test. With an empty tag, the new
        // fragment is created and kept in currentFragment but never shown.
        if (!(this.currentFragment == null || StringsKt.equals(screenTag, "", true))) {
            FragmentUtils.Companion fragmentUtils = FragmentUtils.Companion;
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            BaseScreenFragment fragment = this.currentFragment;
            // Hands the support fragment manager, the container view from activity_report and
            // screenTag to FragmentUtils for loading.
            fragmentUtils.loadFragment(supportFragmentManager, fragment, R.id.container, screenTag, false);
        }
    }
}
