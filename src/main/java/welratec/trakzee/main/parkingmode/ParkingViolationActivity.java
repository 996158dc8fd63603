/*
 * Alert screen for parking violations: it turns the screen on, shows over the lock screen, lists
 * the offending vehicles and plays an alert sound. init seeds the vehicles list from the launching
 * Intent. While the activity is started, each "parkingData" broadcast can add a vehicle, and every
 * change goes through updateViews, which refills the adapter and restarts the alert. Checking the
 * sound box stops the alert. Both buttons stop the alert, send the vehicle list to the server,
 * clear the list and finish the activity. View-on-map also opens the main navigation screen with
 * the vehicle ids.
 */
package welratec.trakzee.main.parkingmode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.widget.BaseRecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.ParkingObjectAdapter;
import app.base.BasePresenter;
import app.base.ParkingRequestBuilder;
import app.network.ApiResponse;

import kotlin.Pair;

import welratec.trakzee.main.BottomNavigationActivity;
import welratec.trakzee.models.ParkingDetailItem;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ParkingViolationActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private ParkingObjectAdapter adapter;
    /**
     * The receiver appends to this list, init replaces it, and handleClick copies it and then
     * clears it.
     */
    private ArrayList<ParkingDetailItem> vehicles = new ArrayList<>();
    /**
     * Becomes true once the list has held a vehicle and is never set back to false, so every later
     * updateViews call replays the alert.
     */
    private boolean hasVehicles;

    // Views looked up by id, filled on first access.
    private HashMap<Integer, View> viewCache;

    /**
     * Receives "parkingData" broadcasts only between onStart and onStop, the span in which it is
     * registered.
     */
    private final class ParkingDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;
            if (action == null) return;

            switch (action) {
                case "parkingData":
                    final int vehicleId = intent.getIntExtra("parking_vehicle_id", 0);
                    String vName = intent.getStringExtra("parking_vehicle_number");
                    String vehicleName = vName == null ? "" : vName;

                    List<Integer> vehicleIds = new ArrayList<>();
                    for (ParkingDetailItem vehicle : vehicles) {
                        vehicleIds.add(vehicle.getVehicleId());
                    }

                    // A vehicle is added only if its id is non-zero and not already listed. For
                    // example, with ids [12] a broadcast for 12 adds nothing, while one for 15
                    // gives [12, 15].
                    if (!vehicleIds.contains(vehicleId) && vehicleId != 0) {
                        vehicles.add(new ParkingDetailItem(vehicleId, vehicleName));
                    }

                    // The adapter is cleared and then refilled with the whole list through
                    // updateViews, which also restarts the alert.
                    if (adapter != null) {
                        FilterableRecyclerAdapter currentAdapter = adapter;
                        if (currentAdapter != null) currentAdapter.clearItems();
                        updateViews();
                    }
                    break;
            }
        }
    }

    private final ParkingDataReceiver parkingDataReceiver = new ParkingDataReceiver();

    /**
     * Hands the full vehicles list to the adapter. Once hasVehicles is set, it re-enables and
     * unchecks the sound box and restarts the alert by stopping it and then playing it.
     */
    private void updateViews() {
        if (vehicles.size() > 0) {
            hasVehicles = true;
        }

        if (adapter != null) {
            adapter.setItems(vehicles);
        }

        if (hasVehicles) {
            CheckBox chkSound = (AppCompatCheckBox) findCachedViewById(R.id.chkSound);
            chkSound.setEnabled(true);
            chkSound.setChecked(false);
            getHelper().stopAlert();
            getHelper().playAlert();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            CheckBox chkSound = (AppCompatCheckBox) findCachedViewById(R.id.chkSound);
            chkSound.setEnabled(false);
            getHelper().stopAlert();
        }
    }

    private void init() {

        // Lets the window lay out beyond the screen limits on KitKat and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // The alert and its sound are set up here, before the updateViews call at the end of init
        // can play them.
        getHelper().initAlert();
        getHelper().initAlertSound();

        // The list is recreated so it starts with at most the vehicle from the Intent.
        vehicles = new ArrayList<>();
        adapter = new ParkingObjectAdapter();

        BaseRecyclerView rvViolationObject = (BaseRecyclerView) findCachedViewById(R.id.rvViolationObject);
        rvViolationObject.setLayoutManager(new LinearLayoutManager(this));
        rvViolationObject.setAdapter(adapter);

        ((AppCompatCheckBox) findCachedViewById(R.id.chkSound)).setOnCheckedChangeListener(this);

        ((AppCompatButton) findCachedViewById(R.id.btnExit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick(view);
            }
        });
        ((AppCompatButton) findCachedViewById(R.id.btnViewOnMap)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick(view);
            }
        });

        if (getIntent() != null) {
            final int vehicleId = getIntent().getIntExtra("parking_vehicle_id", 0);
            String vName = getIntent().getStringExtra("parking_vehicle_number");
            String vehicleName = vName == null ? "" : vName;

            // An id of 0, which is also the value used when the extra is missing, adds no vehicle.
            if (vehicleId != 0) {
                vehicles.add(new ParkingDetailItem(vehicleId, vehicleName));
            }
        }

        if (adapter != null) {
            adapter.clearItems();
            updateViews();
        }
    }


    private void sendVehicleList() {
        if (!isGpsEnabled()) {
            clearSession();
            return;
        }
        // A copy is kept because handleClick clears vehicles right after this call, before the
        // reply arrives. The request body itself is built from vehicles while it still holds its
        // items.
        final List<ParkingDetailItem> sentVehicles = new ArrayList<>(vehicles);
        getVtsService().updateParkingVehicles(
                ParkingRequestBuilder.Companion.toJsonParams(
                        new Pair<>("fcm_key", getUserPrefs().getFcmToken()),
                        new Pair<>("project_id", "37"),
                        new Pair<>("vehicle_data", ParkingRequestBuilder.Companion.buildParkingRequests(vehicles))
                )

        ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BasePresenter<ApiResponse<JsonObject>>(this) {
            @Override
            public void onSuccess(ApiResponse<JsonObject> response) {
                // On failure the server's message is shown as a toast. On success, stored parking
                // object ids that belong to the sent vehicles are dropped.
                if (!response.isSuccess()) {
                    showToast(response.getMessage());
                } else {
                    List<String> _tempList = new ArrayList<>();
                    List<Integer> vehicleIds = new ArrayList<>();
                    for (ParkingDetailItem vehicle : sentVehicles) {
                        vehicleIds.add(vehicle.getVehicleId());
                    }
                    // Keep only the stored ids that are not part of this violation.
                    for (String savedId : getUserPrefs().getParkingObjectIds()) {
                        // Stored ids are strings parsed as ints. For example, stored ["4","7"]
                        // with sent vehicle 7 leaves ["4"].
                        if (!vehicleIds.contains(Integer.parseInt(savedId))) {
                            _tempList.add(savedId);
                        }
                    }
                    getUserPrefs().setParkingObjectIds(_tempList);
                }
            }
        });


    }


    /**
     * Both buttons stop the alert and then reach the shared tail below, which sends the list,
     * clears it and finishes. Any other view returns early. When GPS is off, view-on-map clears
     * the session and returns without sending or finishing.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.btnExit:
                getHelper().stopAlert();
                break;
            case R.id.btnViewOnMap:
                ArrayList<ParkingDetailItem> list = new ArrayList<>(vehicles);
                // Copies the vehicle ids, in list order, into an int array for the
                // "violationObjectId" extra.
                int[] vehicleId = new int[list.size()];

                for (int i = 0; i < vehicleId.length; i++) {
                    vehicleId[i] = list.get(i).getVehicleId();
                }

                if (!isGpsEnabled()) {
                    clearSession();
                    return;
                }

                getHelper().stopAlert();
                // CLEAR_TOP closes any activities above an existing BottomNavigationActivity in
                // the task. The isFromViolation flag tells that screen where the launch came from.
                startActivity(
                        new Intent(this, BottomNavigationActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra("isFromViolation", true)
                                .putExtra("violationObjectId", vehicleId)

                );
                break;
            default:
                return;
        }

        // Must run before vehicles.clear(), because the request body is built from the live list.
        sendVehicleList();
        vehicles.clear();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags wake the screen, show the alert over the lock screen and keep the screen on
        // while this activity is visible.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );
        setContentView(R.layout.activity_parking_violation);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the alert so that it does not keep sounding once the screen is destroyed.
        getHelper().stopAlert();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From API 33 on, registration must state whether the receiver is exported. Here it is
        // not, so broadcasts from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(parkingDataReceiver, new IntentFilter("parkingData"),
                Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(parkingDataReceiver, new IntentFilter("parkingData"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so broadcasts sent while the activity is stopped
        // are missed.
        unregisterReceiver(parkingDataReceiver);
    }

    /**
     * Caches views by id in the same way as the image screen, calling findViewById on the first
     * lookup of each id.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
