/*
 * Narrows three levels of VehicleStatusInfo items in a full-screen dialog, reading the app's
 * widget filter lists 1, 2 and 3, or list dataIndex for vehicles. branchSelector shows list 1. Its
 * selected ids limit the list 2 items that groupSelector shows, by company id. groupSelector's
 * checked ids limit vehicles by branch id, or branchSelector's ids limit them by company id when
 * groupSelector is at "0". Selections are kept as comma-separated id strings, where "0" means all.
 * The check callbacks reset the lower levels when a higher selection changes and rerun
 * applyFilters, which fills vehicleSelector and FilterTrackingAdapter and then runs the applied
 * and refresh callbacks. resetFilters reloads everything, starting from list 1.
 */
package welratec.trakzee.widget.filter.base;

import android.util.TypedValue;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import app.adapter.FilterTrackingAdapter;
import app.dashboard.LoadingViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import welratec.trakzee.extra.ExtraState;
import welratec.trakzee.extra.VTSApplication;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter2.MultiSelectAdapter;
import welratec.trakzee.widget.filter2.ParentFilterAdapter;
import welratec.trakzee.widget.filter2.SelectionFilterAdapter;
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo;

/**
 * Registers itself with both branchSelector and groupSelector, so their check changes come back
 * into onChildCheckChanged or onCheckedChange, which compare the new selection with the stored id
 * strings.
 */
public class VehicleFilterDialog extends AppCompatDialog implements SelectionFilterAdapter.ChildCheckListener, MultiSelectAdapter.OnChildCheckChangeListener {
    /**
     * When true, applyFilters drops vehicles that the device map marks as suspended with an expiry
     * status of 0.
     */
    private final boolean hideInactive;
    /**
     * With 0, vehicles come from list 3. Any other value reads that list, or list 3 when the map
     * has no entry for it.
     */
    private final int dataIndex;
    private final BaseActivity hostContext;
    private MultiSelectAdapter groupSelector;
    /**
     * Holds branchSelector's last selection as a comma-separated id string, with "0" meaning all.
     * resetFilters enables list 1 items by it.
     */
    private String groupIds;
    private SelectionFilterAdapter branchSelector;
    private ParentFilterAdapter vehicleSelector;
    private FilterTrackingAdapter adapter;
    /**
     * Holds groupSelector's last checked ids in the same format. applyFilters enables list 2 items
     * by it.
     */
    private String branchIds;
    /**
     * Ids of the vehicles that stay enabled, where "0" enables every vehicle shown. It is reset to
     * "0" whenever a higher-level selection changes.
     */
    private String vehicleIds;
    /**
     * Runs only after a vehicle list was found and handed to vehicleSelector and the adapter.
     */
    private Function0<Unit> onAppliedCallback;
    /**
     * The three level id strings are only stored and returned here; each starts at "0".
     */
    private String levelOneIds;
    private String levelTwoIds;
    private String levelThreeIds;
    /**
     * Runs after show() and at the end of every applyFilters call, whether or not any list was
     * found.
     */
    private Function0<Unit> onRefreshCallback;
    private LoadingViewModel viewModel;
    private boolean ready;

    public VehicleFilterDialog(BaseActivity mContext, boolean hideInactive, int dataIndex) {
        super(mContext, R.style.FullScreenDialogFilter);

        this.hostContext = mContext;
        this.hideInactive = hideInactive;
        this.dataIndex = dataIndex;
        // Grab the shared ViewModel from mContext
        viewModel = new ViewModelProvider(mContext).get(LoadingViewModel.class);

        branchSelector = new SelectionFilterAdapter(mContext);
        vehicleSelector = new ParentFilterAdapter(mContext);
        groupSelector = new MultiSelectAdapter(mContext);
        adapter = new FilterTrackingAdapter(mContext);
        // Every id string starts at "0", the all-selected value, so the first applyFilters enables
        // every item it shows.
        levelOneIds = "0";
        levelTwoIds = "0";
        levelThreeIds = "0";
        groupIds = "0";
        vehicleIds = "0";
        branchIds = "0";
        ready = true;
        // The dialog then closes neither on back nor on a tap outside by Dialog's own handling;
        // onBackPressed closes it instead.
        setCancelable(false);
        branchSelector.setChildCheckListener(this);
        groupSelector.setChildCheckListener(this);
        // Each selector shows an item by its name, through the mapper classes in this package.
        branchSelector.setTextExtractor(new BranchItemTextMapper());
        vehicleSelector.setTextExtractor(new VehicleItemTextMapper());
        groupSelector.setTextExtractor(new GroupItemTextMapper());
    }

    public VehicleFilterDialog(BaseActivity mContext) {
        this(mContext, false, 0);
    }

    /**
     * The form subclasses use for the defaults: a set bit in mask stands for an argument left out,
     * which is then passed as false or 0, the defaults.
     */
    public VehicleFilterDialog(BaseActivity mContext, boolean hideInactive, int dataIndex, int mask, Object marker) {
        this(mContext, hideInactive, dataIndex);
    }

    public final MultiSelectAdapter getGroupSelector() {
        return groupSelector;
    }

    public final SelectionFilterAdapter getBranchSelector() {
        return branchSelector;
    }

    public final ParentFilterAdapter getVehicleSelector() {
        return vehicleSelector;
    }

    public final FilterTrackingAdapter getAdapter() {
        return adapter;
    }

    public final BaseActivity getHostContext() {
        return hostContext;
    }

    public final String getLevelOneIds() {
        return levelOneIds;
    }

    public final String getLevelTwoIds() {
        return levelTwoIds;
    }

    public final String getLevelThreeIds() {
        return levelThreeIds;
    }

    @Override
    public void show() {
        // The refresh callback runs each time the dialog is shown, after super.show().
        super.show();
        if (onRefreshCallback != null) {
            onRefreshCallback.invoke();
        }
    }

    /**
     * Rebuilds the lower levels from the current selections. With isGroup true it first refills
     * groupSelector from list 2. In both cases it then refills the vehicle list, reading
     * groupSelector's checked ids, so the group step has to come first for the vehicle step to see
     * the new list 2 contents.
     */
    public final void applyFilters(boolean isGroup) {
        if (isGroup) {
            ArrayList<VehicleStatusInfo> group1Data = VTSApplication.Companion.getInstance().getWidgetFilters().get(2);
            if (group1Data != null) {
                // Ids are matched as exact strings with no trimming. For example, a selection of
                // "5,7" keeps list 2 items with company id 5 or 7 and drops company id 9.
                List<String> checkedIds = Arrays.asList(branchSelector.getSelectedIds().split(","));
                // Filter items based on the selection
                ArrayList<VehicleStatusInfo> filteredGroupItems = group1Data.stream().filter(item -> checkedIds.contains(String.valueOf(item.getCompanyId()))).collect(Collectors.toCollection(ArrayList::new));
                // A "0" (all) selection bypasses the filter and shows all of list 2. The copy is a
                // new list, but its items are the same objects as in the app-wide list.
                if (branchSelector.getSelectedIds().equals("0")) {
                    filteredGroupItems = new ArrayList<>(group1Data);
                }
                // Enabled flags are set on the shared items themselves. For example, with
                // branchIds "12" the item with id 12 is enabled and every other item shown is
                // disabled.
                if (branchIds.equalsIgnoreCase("0")) { //All Selected
                    filteredGroupItems.forEach(item -> {
                        item.setEnabled(true);
                    });
                } else { //Specific ids selected
                    //Convert String branchIds into List<String>
                    List<String> branchCompanies = Arrays.asList(branchIds.split(","));
                    filteredGroupItems.forEach(item -> item.setEnabled(branchCompanies.contains(String.valueOf(item.getId()))));
                }
                groupSelector.setItems(filteredGroupItems);
            }
        }

        // Vehicle step: dataIndex 0 reads list 3 directly.
        if (dataIndex == 0) {
            ArrayList<VehicleStatusInfo> vehicleData = VTSApplication.Companion.getInstance().getWidgetFilters().get(3);
            if (vehicleData != null) {
                // Vehicles are kept by branch id when groupSelector has checked ids. With
                // groupSelector at "0" they are kept by company id from branchSelector instead,
                // and with both at "0" every vehicle stays. Example: groupSelector "0" and
                // branchSelector "5" keep only vehicles whose company id is 5.
                List<String> checkedIds = Arrays.asList(groupSelector.serializeCheckedIds().split(","));
                List<String> checkedGroupIds = Arrays.asList(branchSelector.getSelectedIds().split(","));

                // Filter items based on the selection
                ArrayList<VehicleStatusInfo> filteredVehicleItems = vehicleData.stream().filter(item -> checkedIds.contains(String.valueOf(item.getBranchId()))).collect(Collectors.toCollection(ArrayList::new));
                if (groupSelector.serializeCheckedIds().equals("0") && branchSelector.getSelectedIds().equals("0")) {
                    filteredVehicleItems = new ArrayList<>(vehicleData);
                } else if (groupSelector.serializeCheckedIds().equals("0")) {
                    filteredVehicleItems = vehicleData.stream().filter(item -> checkedGroupIds.contains(String.valueOf(item.getCompanyId()))).collect(Collectors.toCollection(ArrayList::new));
                }
                //Remove InActive Vehicles
                if (hideInactive) {
                    // Skips the scan when either the device map or the filtered list is empty.
                    if (ExtraState.instance.getDeviceMap().size() > 0 && filteredVehicleItems.size() > 0) {
                        Iterator<VehicleStatusInfo> iterator = filteredVehicleItems.iterator();
                        while (iterator.hasNext()) {
                            VehicleStatusInfo statusInfo = iterator.next();
                            // Vehicles missing from the device map are kept. A vehicle that is
                            // present is removed only if it is suspended and its expiry status is
                            // 0. A key mapped to null makes requireNonNull throw
                            // NullPointerException.
                            if (ExtraState.instance.getDeviceMap().containsKey(statusInfo.getId())) {
                                if (Objects.requireNonNull(ExtraState.instance.getDeviceMap().get(statusInfo.getId())).isVehicleSuspended()
                                        && Objects.requireNonNull(ExtraState.instance.getDeviceMap().get(statusInfo.getId())).getExpiryStatus() == 0) {
                                    // Removing through the iterator is what lets the list shrink
                                    // during the loop without a ConcurrentModificationException.
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
                // The same "0" rule as the group level, applied with vehicleIds to each vehicle's
                // id.
                if (vehicleIds.equalsIgnoreCase("0")) { //All are Selected
                    filteredVehicleItems.forEach(item -> item.setEnabled(true));
                } else { //Specific ids selected
                    //Convert String vehicleIds into List<String>
                    List<String> selectedVehID = Arrays.asList(vehicleIds.split(","));
                    filteredVehicleItems.forEach(item -> {
                        item.setEnabled(selectedVehID.contains(String.valueOf(item.getId())));
                    });
                }
                // vehicleSelector and the tracking adapter are both handed the same filtered list
                // object.
                vehicleSelector.setItems(filteredVehicleItems);
                adapter.updateItems(filteredVehicleItems);
                if (onAppliedCallback != null) {
                    onAppliedCallback.invoke();
                }


            }
        } else {
            // A report that loads no vehicle list of its own offers the user's vehicles (list 3).
            ArrayList<VehicleStatusInfo> vehicleData = VTSApplication.Companion.getInstance().getWidgetFilters().getOrDefault(dataIndex, VTSApplication.Companion.getInstance().getWidgetFilters().get(3));
            // Same steps as the dataIndex 0 branch, applied to the list chosen above.
            if (vehicleData != null) {
                List<String> checkedIds = Arrays.asList(groupSelector.serializeCheckedIds().split(","));
                List<String> checkedGroupIds = Arrays.asList(branchSelector.getSelectedIds().split(","));

                // Filter items based on the selection
                ArrayList<VehicleStatusInfo> filteredVehicleItems = vehicleData.stream().filter(item -> checkedIds.contains(String.valueOf(item.getBranchId()))).collect(Collectors.toCollection(ArrayList::new));
                if (groupSelector.serializeCheckedIds().equals("0") && branchSelector.getSelectedIds().equals("0")) {
                    filteredVehicleItems = new ArrayList<>(vehicleData);
                } else if (groupSelector.serializeCheckedIds().equals("0")) {
                    filteredVehicleItems = vehicleData.stream().filter(item -> checkedGroupIds.contains(String.valueOf(item.getCompanyId()))).collect(Collectors.toCollection(ArrayList::new));
                }
                //Remove InActive Vehicles
                if (hideInactive) {
                    if (ExtraState.instance.getDeviceMap().size() > 0 && filteredVehicleItems.size() > 0) {
                        Iterator<VehicleStatusInfo> iterator = filteredVehicleItems.iterator();
                        while (iterator.hasNext()) {
                            VehicleStatusInfo statusInfo = iterator.next();
                            if (ExtraState.instance.getDeviceMap().containsKey(statusInfo.getId())) {
                                if (Objects.requireNonNull(ExtraState.instance.getDeviceMap().get(statusInfo.getId())).isVehicleSuspended()
                                        && Objects.requireNonNull(ExtraState.instance.getDeviceMap().get(statusInfo.getId())).getExpiryStatus() == 0) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
                if (vehicleIds.equalsIgnoreCase("0")) { //All are Selected
                    filteredVehicleItems.forEach(item -> item.setEnabled(true));
                } else { //Specific ids selected
                    //Convert String vehicleIds into List<String>
                    List<String> selectedVehID = Arrays.asList(vehicleIds.split(","));
                    filteredVehicleItems.forEach(item -> {
                        item.setEnabled(selectedVehID.contains(String.valueOf(item.getId())));
                    });
                }
                vehicleSelector.setItems(filteredVehicleItems);
                adapter.updateItems(filteredVehicleItems);

                if (onAppliedCallback != null) {
                    onAppliedCallback.invoke();
                }

            }
        }
        // Runs even when neither step found a list.
        if (onRefreshCallback != null) {
            onRefreshCallback.invoke();
        }
        if (groupSelector.isSelectAllMode()) {
            // parseInt reads branchIds as one number, such as "0" or "12". A comma-separated value
            // like "12,15" throws NumberFormatException here.
            groupSelector.setSavedChildId(Integer.parseInt(branchIds));
        }
    }

    public final String getGroupIds() {
        return groupIds;
    }

    @Override
    public void onBackPressed() {
        // Dialog's own back handling cancels only a cancelable dialog, and the constructor made
        // this one non-cancelable, so the dismiss call is what closes it.
        super.onBackPressed();
        dismiss();
    }

    public final String getBranchIds() {
        return branchIds;
    }

    public final boolean getReady() {
        return ready;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final LoadingViewModel getViewModel() {
        return viewModel;
    }

    public final void setBranchIds(String branchIds) {
        this.branchIds = branchIds;
    }

    public final void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public final String getVehicleIds() {
        return vehicleIds;
    }

    public final void setVehicleIds(String vehicleIds) {
        this.vehicleIds = vehicleIds;
    }

    public final void setOnAppliedCallback(Function0<Unit> onAppliedCallback) {
        this.onAppliedCallback = onAppliedCallback;
    }

    public final void setLevelOneIds(String levelOneIds) {
        this.levelOneIds = levelOneIds;
    }

    public final void setLevelTwoIds(String levelTwoIds) {
        this.levelTwoIds = levelTwoIds;
    }

    public final void setLevelThreeIds(String levelThreeIds) {
        this.levelThreeIds = levelThreeIds;
    }

    public final void applySearchPadding(SearchView searchView) {
        // The search field is looked up by its id inside the SearchView.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);

        /* Indent the search text by 17dp */
        float paddingPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                17f,
                hostContext.getResources().getDisplayMetrics()
        );

        // Only the left padding is set; top, right and bottom become 0. The float is truncated, so
        // 17dp at density 2.625 gives 44.625 and then 44px.
        searchEditText.setPadding((int) paddingPx, 0, 0, 0);
    }

    public final void setOnRefreshCallback(Function0<Unit> onRefreshCallback) {
        this.onRefreshCallback = onRefreshCallback;
    }

    @Override
    public void onChildCheckChanged(boolean hasCheckedChild) {
        // Only a changed branchSelector selection resets groupSelector's and the vehicles' choices
        // to "0". Reporting the same selection again keeps them.
        if (!groupIds.equalsIgnoreCase(branchSelector.getSelectedIds())) {
            branchIds = "0";
            vehicleIds = "0";
            groupIds = branchSelector.getSelectedIds();
        }
        adapter.clearSnapshot();
        // Passes true because the list 2 contents depend on branchSelector's selection.
        applyFilters(true);
    }

    @Override
    public void onCheckedChange(boolean hasCheckedChildren) {
        // A changed groupSelector selection resets only vehicleIds; groupIds and branchSelector
        // stay as they are.
        if (!branchIds.equalsIgnoreCase(groupSelector.serializeCheckedIds())) {
            vehicleIds = "0";
            branchIds = groupSelector.serializeCheckedIds();
        }
        adapter.clearSnapshot();
        // Passes false, so list 2 is left as is and only the vehicles are rebuilt.
        applyFilters(false);
    }

    /**
     * Empties all four lists, then rebuilds from list 1 downward. If list 1 is absent, everything
     * stays empty and neither callback runs.
     */
    public final void resetFilters() {
        branchSelector.clearItems();
        groupSelector.clearItems();
        vehicleSelector.clearItems();
        adapter.clearItems();
        ArrayList<VehicleStatusInfo> _group2 = VTSApplication.Companion.getInstance().getWidgetFilters().get(1);
        if (_group2 != null) {
            // Copies list 1 so that branchSelector holds its own list; the enabled flags below
            // still change the shared items.
            ArrayList<VehicleStatusInfo> group2 = new ArrayList<>(_group2);
            if (groupIds.equalsIgnoreCase("0")) { //All are Selected
                group2.forEach(item -> item.setEnabled(true));
            } else { //Specific ids selected
                //Convert String groupIds into List<String>
                List<String> selectedGroupId = Arrays.asList(groupIds.split(","));
                group2.forEach(item -> item.setEnabled(selectedGroupId.contains(String.valueOf(item.getId()))));
            }
            // branchSelector is filled before applyFilters, which reads its selected ids to build
            // the list 2 level.
            branchSelector.setItems(group2);

            applyFilters(true);
        }
    }
}
