/*
 * Runs the live-tracking map settings screen: a map-type radio group, three switches and a button
 * that opens a geofence list with a single pick. Each control first writes its new value to
 * AppPreferences and then calls the optional MapSettingsListener, so the map can redraw. The
 * switches start from their stored values. The constructor does not check any map-type button;
 * selectMapTypeButton does that from the saved position. applySpinnerItems fills the geofence
 * list, and the ids applied there travel through the StringPairCallback to onIntegrationSelected.
 */
package welratec.trakzee.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomRadioButton;
import com.welratec.report.detail.widget.CustomToolbar;

import java.util.ArrayList;

import app.ViewIds;
import app.callbacks.StringPairCallback;
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.models.SpinnerItem;

/**
 * Dialog for the live-tracking map settings (map type, labels, clustering,
 * today path and the geofence filter).
 */
public final class MapSettingsDialog extends AppCompatDialog implements RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Every control reads its starting value from this store or writes its change to it; the map
     * only learns of a change through listener.
     */
    private final AppPreferences settings;
    /**
     * Optional and may be set after construction, so each callback site checks it for null at the
     * moment of use.
     */
    private MapSettingsListener listener;
    /**
     * Created once and reused, so the ids it holds stay in place between openings.
     */
    private MultiSelectionDialog multiDialog;

    public interface MapSettingsListener {
        void onMapTypeChanged();
        void onLabelVisibilityChanged(boolean isVisible);
        void onClusterChanged(boolean isVisible);
        void onTodayPathChanged(boolean isVisible);
        void onIntegrationSelected(String integrationId);
    }

    public MapSettingsDialog(final Context mContext, int themeResId) {
        super(mContext, themeResId);
        settings = new AppPreferences(mContext);

        // The content view has to be set before the findViewById calls below can find anything.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.lay_more_livetracking, null));

        // Map type
        ((RadioGroup) findViewById(ViewIds.rgMapType)).setOnCheckedChangeListener(this);

        // Toolbar
        CustomToolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setTitle(mContext.getString(R.string.map_settings));
        toolbar.setNavigationOnClickListener(view -> dismissDialog());

        // Switches
        SwitchCompat swCluster = findViewById(ViewIds.swShowCluster);
        // Stored states are loaded before the listeners are attached below, so restoring them
        // neither writes the preferences back nor fires callbacks.
        swCluster.setChecked(settings.isCluster());
        SwitchCompat swLabel = findViewById(ViewIds.swShowLabel);
        swLabel.setChecked(settings.isShowMarkerLabel());
        SwitchCompat swTodayPath = findViewById(ViewIds.swShowTodayPath);
        swTodayPath.setChecked(settings.isShowTodayPath());

        swCluster.setOnCheckedChangeListener(this);
        swLabel.setOnCheckedChangeListener(this);
        swTodayPath.setOnCheckedChangeListener(this);

        // Integration selection dialog
        multiDialog = new MultiSelectionDialog(mContext, R.style.FullScreenDialogFilter, false);
        String strTitle = mContext.getString(R.string.GEOFENCE_REPORT);
        multiDialog.setDialogTitle(strTitle);
        // The callback receives the applied id string and a display summary; only the id string is
        // forwarded.
        multiDialog.setIntegration(new StringPairCallback() {
            @Override
            public void onValueChanged(String id, String text) {
                if (listener != null) {
                    listener.onIntegrationSelected(id);
                }
            }
        });

        // The list opens with whatever items and selection applySpinnerItems last supplied.
        findViewById(ViewIds.geofenceFilter).setOnClickListener(view -> {
            multiDialog.show();
        });

        // Loading indicator, configured but not shown here
        KProgressHUD progressHud = KProgressHUD.create(mContext);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setCancellable(false);
        progressHud.setAnimationSpeed(2);
        progressHud.setDimAmount(0.0F);
    }

    private void dismissDialog() {
        dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        try {
            // The switches are told apart by view id, and anything other than the label and
            // today-path switches is treated as the cluster switch.
            if (compoundButton.getId() == R.id.swShowLabel) {
                settings.setShowMarkerLabel(isChecked);
                if (listener != null) {
                    listener.onLabelVisibilityChanged(isChecked);
                }
            } else if (compoundButton.getId() == R.id.swShowTodayPath) {
                settings.setShowTodayPath(isChecked);
                if (listener != null) {
                    listener.onTodayPathChanged(isChecked);
                }
            } else { // R.id.swShowCluster
                // With no listener, a cluster change is neither saved nor announced, unlike the
                // label and today-path switches.
                if (listener == null) return;
                settings.setCluster(isChecked);
                if (listener != null) {
                    listener.onClusterChanged(isChecked);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.rgMapType) {
            // The group's current checked id is read rather than checkedId. The positions are 1
            // normal, 2 satellite, 3 terrain and 4 hybrid, the same as selectMapTypeButton. An id
            // that matches no case leaves the stored position as it was but still calls
            // onMapTypeChanged.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rbNormal:
                    settings.setMapTypePosition(1);
                    break;
                case R.id.rbSatellite:
                    settings.setMapTypePosition(2);
                    break;
                case R.id.rbHybrid:
                    settings.setMapTypePosition(4);
                    break;
                case R.id.rbTerrain:
                    settings.setMapTypePosition(3);
                    break;
            }

            if (listener != null) {
                listener.onMapTypeChanged();
            }
        }
    }

    /**
     * Builds the comma-separated ids of the checked items as the list's starting selection; for
     * example, items 4 and 9 checked give "4,9". When the scan reaches a checked item with id "0",
     * it appends "0" and stops, so a checked "0" in first place gives just "0".
     */
    public void applySpinnerItems(ArrayList<SpinnerItem> alSpinner) {
        StringBuilder savedItems = new StringBuilder();
        for (SpinnerItem item : alSpinner) {
            if (!TextUtils.isEmpty(item.getSpinnerId()) && item.getSpinnerId().equalsIgnoreCase("0")) {
                if (item.isChecked()) {
                    savedItems.append(item.getSpinnerId());
                    break;
                }
            } else if (item.isChecked()) {
                savedItems.append(savedItems.length() > 0 ? "," + item.getSpinnerId() : item.getSpinnerId());
            }
        }

        // Passes the full list and the derived id string together, and the dialog also keeps that
        // string as its last applied selection.
        multiDialog.setItems(alSpinner, savedItems.toString());
    }

    public void selectMapTypeButton() {
        try {
            RadioButton rb;
            // A stored position outside 1 to 4 returns without checking any button.
            switch (settings.getMapTypePosition()) {
                case 1:
                    rb = (CustomRadioButton) findViewById(ViewIds.rbNormal);
                    break;
                case 2:
                    rb = (CustomRadioButton) findViewById(ViewIds.rbSatellite);
                    break;
                case 3:
                    rb = (CustomRadioButton) findViewById(ViewIds.rbTerrain);
                    break;
                case 4:
                    rb = (CustomRadioButton) findViewById(ViewIds.rbHybrid);
                    break;
                default:
                    return;
            }
            // Checking a button inside the group fires the group listener, which writes the same
            // position back and calls onMapTypeChanged.
            rb.setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier listener; null stops all notifications.
     */
    public void setListener(MapSettingsListener clickIntegrations) {
        this.listener = clickIntegrations;
    }
}
