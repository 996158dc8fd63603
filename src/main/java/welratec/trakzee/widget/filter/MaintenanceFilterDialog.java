/*
 * Shows a filter dialog for choosing company, branch, vehicle, maintenance type and reminder
 * status. A radio group swaps one shared recycler view between five adapters, and the search box
 * filters whichever adapter is active. The toolbar apply action checks that every selection is
 * non-empty and that the network is available. It then stores the chosen ids as the applied
 * snapshot and passes them to the listener. Cancel and back restore the last applied ids, status,
 * maintenance value and maintenance check states. setupViews, called from onCreate, creates the
 * adapters, so every other method depends on it having run first.
 */
package welratec.trakzee.widget.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomRadioButton;
import com.welratec.report.detail.widget.CustomTextView;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.ViewIds;

import app.adapter.RadioFilterAdapter;
import app.adapter.ReminderStatusAdapter2;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.extra.VTSApplication;
import welratec.trakzee.models.ReminderStatusItem;
import welratec.trakzee.models.SpinnerItem;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter2.ParentFilterAdapter;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

public final class MaintenanceFilterDialog extends VehicleFilterDialog
        implements RadioGroup.OnCheckedChangeListener, ParentFilterAdapter.ParentCheckListener,
        ReminderStatusAdapter2.ReminderChildCheckListener, RadioFilterAdapter.OnSelectionListener {
    /**
     * When this is null, applyFilter still runs its validation but stores nothing, notifies no one
     * and leaves the dialog open.
     */
    private final OnFilterApplyListener listener;

    /**
     * The list currently held by adMaintenance. replaceItems adopts it by reference, so check
     * changes made through the adapter's items are seen here.
     */
    private ArrayList<SpinnerItem> selectedItems;
    /**
     * Copies of the maintenance items as they were at the last replaceItems call; cancelSelection
     * rebuilds the maintenance list from these to undo unapplied check changes.
     */
    private ArrayList<SpinnerItem> originalItems;

    private ReminderStatusAdapter2 adStatus;
    /**
     * Status value at the last apply, or at setupViews if nothing was applied yet; cancelSelection
     * restores it.
     */
    private String selectedStatusId;
    private RadioFilterAdapter adMaintenance;
    /**
     * Maintenance value at the last apply, or at setupViews; cancelSelection restores it.
     */
    private String selectedMaintenanceId;
    /**
     * Reused list instance that buildStatusItems clears and refills on every call.
     */
    private ArrayList<ReminderStatusItem> statusItems;

    public MaintenanceFilterDialog(BaseActivity baseActivity, OnFilterApplyListener onApplyListener) {
        super(baseActivity, false, 0, 6, null);
        listener = onApplyListener;
        selectedItems = new ArrayList<>();
        originalItems = new ArrayList<>();
        statusItems = new ArrayList<>();
    }

    /**
     * Requires adMaintenance, so it runs only after setupViews. The list is kept by reference,
     * while originalItems receives field-by-field copies so that later check changes do not alter
     * the snapshot.
     */
    private void replaceItems(ArrayList<SpinnerItem> list) {
        adMaintenance.clearItems();
        selectedItems = list;
        adMaintenance.populateItems(list);
        originalItems = new ArrayList<>();
        for (SpinnerItem filter : selectedItems) {
            SpinnerItem spinnerItem = new SpinnerItem();
            spinnerItem.setSpinnerText(filter.getSpinnerText());
            spinnerItem.setSpinnerId(filter.getSpinnerId());
            spinnerItem.setChecked(filter.isChecked());
            originalItems.add(spinnerItem);
        }
    }

    /**
     * Pairs titles and values by index, so the value array must be at least as long as the title
     * array. Every status starts checked. The shared statusItems instance is returned, not a new
     * list.
     */
    private ArrayList<ReminderStatusItem> buildStatusItems() {
        statusItems.clear();
        adStatus.clearFilter();
        String[] titles = getContext().getResources().getStringArray(R.array.reminder_status_title);
        String[] values = getContext().getResources().getStringArray(R.array.reminder_status_value);
        int len = titles.length;
        for (int i = 0; i < len; i++) {
            ReminderStatusItem reminderStatus = new ReminderStatusItem();
            reminderStatus.setStatusTitle(titles[i]);
            reminderStatus.setStatusValue(values[i]);
            reminderStatus.setCheck(true);
            statusItems.add(reminderStatus);
        }
        return statusItems;
    }

    /**
     * Each check returns early with a toast, and the dialog stays open. For example, if a company
     * is chosen but no branch, only the branch message shows and nothing is stored.
     */
    private void applyFilter() {
        String selectedCompanyIds = getBranchSelector().getSelectedIds();
        String selectedBranchIds = getGroupSelector().serializeCheckedIds();
        String selectedVehicleIds = getVehicleSelector().getSelectedIds();
        // These locals shadow the fields of the same names; the fields are written further down
        // through the qualified this.
        String selectedMaintenanceId = adMaintenance.getSelectedValue();
        String selectedStatusId = adStatus.getSelectedValue();
        if (Intrinsics.areEqual(selectedCompanyIds, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_company));
            return;
        }
        if (Intrinsics.areEqual(selectedBranchIds, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_branch));
            return;
        }

        if (Intrinsics.areEqual(selectedVehicleIds, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_vehicle));
            return;
        }
        if (Intrinsics.areEqual(selectedMaintenanceId, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_maintenance_type));
            return;
        }
        if (Intrinsics.areEqual(selectedStatusId, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_status));
            return;
        }
        // The network check comes after the selection checks, so missing-selection messages take
        // priority over the no-internet message.
        if (!NetworkUtils.instance.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            setReady(false);
            // The level ids form the applied snapshot that cancelSelection copies back. The
            // company ids go to level two and group ids, and the branch ids go to level one and
            // branch ids.
            setLevelTwoIds(selectedCompanyIds);
            setLevelOneIds(selectedBranchIds);
            setLevelThreeIds(selectedVehicleIds);

            setGroupIds(selectedCompanyIds);
            setBranchIds(selectedBranchIds);
            setVehicleIds(selectedVehicleIds);
            MaintenanceFilterDialog.this.selectedMaintenanceId = adMaintenance.getSelectedValue();
            MaintenanceFilterDialog.this.selectedStatusId = adStatus.getSelectedValue();
            listener.onFilterApplied(selectedCompanyIds, selectedBranchIds, selectedVehicleIds, selectedMaintenanceId, selectedStatusId);
            AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
            if (isShowing()) {
                dismiss();
            }
            // Copies the current maintenance items into a fresh list so that replaceItems takes
            // their present check states as the new originalItems baseline.
            ArrayList<SpinnerItem> list = new ArrayList<>();
            for (SpinnerItem filterDTO : selectedItems) {
                SpinnerItem item = new SpinnerItem();
                item.setSpinnerText(filterDTO.getSpinnerText());
                item.setSpinnerId(filterDTO.getSpinnerId());
                item.setChecked(filterDTO.isChecked());
                list.add(item);
            }
            resetFilters();
            replaceItems(list);
        }
    }

    /**
     * Restores the applied snapshot. Loading is set true only when the ready flag is set and the
     * vehicle list is not a single-vehicle list.
     */
    private void cancelSelection() {
        getViewModel().setLoading(getReady() && !AppHelper.utils.isSingleVehicleList());
        adStatus.setSelectedValue(selectedStatusId);
        adMaintenance.selectValue(selectedMaintenanceId);
        setGroupIds(getLevelTwoIds());
        setVehicleIds(getLevelThreeIds());
        setBranchIds(getLevelOneIds());
        // Copies originalItems instead of passing it directly, because replaceItems replaces
        // originalItems while it iterates the given list.
        ArrayList<SpinnerItem> list = new ArrayList<>();
        for (SpinnerItem filterDTO : originalItems) {
            SpinnerItem item = new SpinnerItem();
            item.setSpinnerText(filterDTO.getSpinnerText());
            item.setSpinnerId(filterDTO.getSpinnerId());
            item.setChecked(filterDTO.isChecked());
            list.add(item);
        }
        resetFilters();
        replaceItems(list);
        // Rebuilds the status list with every entry checked.
        adStatus.setItems(buildStatusItems());
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Inflates the layout, builds both local adapters and wires the search, radio, toolbar and
     * check listeners. The apply menu item calls applyFilter, and navigation calls
     * cancelSelection.
     */
    private void setupViews() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.filter_fragment_reminder_status, null));
        ((RadioGroup) findViewById(ViewIds.rgGrpFilter)).setOnCheckedChangeListener(MaintenanceFilterDialog.this);
        SearchView view = (SearchView) findViewById(ViewIds.searchView);
        applySearchPadding(view);

        BaseRecyclerView recyclerFilter = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
        // The layout manager is set once; onCheckedChanged only swaps the adapter.
        recyclerFilter.setLayoutManager(new LinearLayoutManager(getHostContext()));
        adStatus = new ReminderStatusAdapter2();
        adMaintenance = new RadioFilterAdapter(getHostContext());

        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new QueryTextListener());
        getVehicleSelector().setChildCheckListener(MaintenanceFilterDialog.this);
        adStatus.setChildCheckListener(MaintenanceFilterDialog.this);
        adMaintenance.setSelectionListener(MaintenanceFilterDialog.this);
        // setup toolbar
        CustomToolbar toolbar = (CustomToolbar) findViewById(ViewIds.toolbar);
        toolbar.setTitle(getHostContext().getString(R.string.filter));
        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_apply) MaintenanceFilterDialog.this.applyFilter();
                // Returns false for every item, including apply.
                return false;
            }
        });

        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View it) {
                MaintenanceFilterDialog.this.cancelSelection();
            }
        });
        adMaintenance.setTextExtractor(new SpinnerTextExtractor());
        adStatus.setTextExtractor(new ReminderStatusTextExtractor());
        resetFilters();
        // When the application holds no spinner items, the maintenance adapter stays empty and
        // originalItems stays an empty list.
        ArrayList<SpinnerItem> items = VTSApplication.Companion.getInstance().getSpinnerItems();
        if (items != null) {
            replaceItems(items);
        }
        adStatus.setItems(buildStatusItems());
        // Captures the initial values so that a cancel before any apply restores these defaults.
        selectedStatusId = adStatus.getSelectedValue();
        selectedMaintenanceId = adMaintenance.getSelectedValue();
        CustomRadioButton rbStatus =  (CustomRadioButton)findViewById(ViewIds.rbStatus);
        // Checking this button normally fires onCheckedChanged, which attaches adStatus and sets
        // the labels.
        rbStatus.setChecked(true);
        // Each refresh recomputes the radio labels and their selection counts.
        setOnRefreshCallback(new RefreshAction());
    }

    /**
     * Appends selection counts to the company, branch and vehicle labels. With 3 vehicles
     * selected, the vehicle label reads as the object string followed by " ( 3 )". The status and
     * maintenance labels carry no count.
     */
    private void updateRadioLabels() {
        CustomRadioButton rbCompany =  (CustomRadioButton)findViewById(ViewIds.rbCompany);
        rbCompany.setText(getHostContext().getString(R.string.company) + " ( " + getBranchSelector().countSelectedIds() + " )");
        CustomRadioButton rbBranch =  (CustomRadioButton)findViewById(ViewIds.rbBranch);
        rbBranch.setText(getHostContext().getString(R.string.branch) + " ( " + getGroupSelector().countSavedItems() + " )");
        CustomRadioButton rbVehicle =  (CustomRadioButton)findViewById(ViewIds.rbVehicle);
        rbVehicle.setText(getHostContext().getString(R.string.object) + " ( " + getVehicleSelector().countSelectedIds() + " )");
        CustomRadioButton rbStatus =  (CustomRadioButton)findViewById(ViewIds.rbStatus);
        rbStatus.setText(getHostContext().getString(R.string.status));
        CustomRadioButton rbMaintenance = (CustomRadioButton)findViewById(ViewIds.rbMaintenance);
        rbMaintenance.setText(getHostContext().getString(R.string.maintanance_type));
    }

    @Override
    public void onChildCheckChanged() {
        CustomRadioButton rbVehicle =  (CustomRadioButton)findViewById(ViewIds.rbVehicle);
        rbVehicle.setText(getHostContext().getString(R.string.object) + " ( " + getVehicleSelector().countSelectedIds() + " )");
    }

    public interface OnFilterApplyListener {
        /**
         * Arguments arrive in this order: company ids, branch ids, vehicle ids, maintenance value,
         * status value.
         */
        void onFilterApplied(String companyId, String branchIds, String vehicleId, String maintenanceId, String selectedStatusId);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * cancelSelection dismisses only if the dialog is still showing after super.onBackPressed.
     */
    public void onBackPressed() {
        super.onBackPressed();
        cancelSelection();
    }

    /**
     * Clears the query before swapping adapters so that the newly shown list is not filtered by
     * text typed for the previous tab.
     */
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        // A null group leaves valueOf null, which matches no tab and falls through to the status
        // adapter.
        Integer valueOf = radioGroup != null ? radioGroup.getCheckedRadioButtonId() : null;
        if (valueOf != null && valueOf == R.id.rbCompany) {
            getBranchSelector().clearFilter();
            BaseRecyclerView recyclerFilter = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
            recyclerFilter.setAdapter(getBranchSelector());
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).post(new Runnable() {
                public final void run() {
                    if (getBranchSelector().countSelectedIds() == 1) {
                        ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
                    }
                }
            });
        } else if (valueOf != null && valueOf == R.id.rbBranch) {
            getGroupSelector().clearFilter();
            BaseRecyclerView recyclerFilter = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
            recyclerFilter.setAdapter(getGroupSelector());
        } else if (valueOf != null && valueOf == R.id.rbVehicle) {
            getVehicleSelector().clearFilter();
            BaseRecyclerView recyclerFilter = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
            recyclerFilter.setAdapter(getVehicleSelector());
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).post(new Runnable() {
                public final void run() {
                    if (getVehicleSelector().countSelectedIds() == 1) {
                        ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getVehicleSelector().firstSelectedIndex());
                    }
                }
            });
        } else if (valueOf != null && valueOf == R.id.rbMaintenance) {
            adMaintenance.resetFilter();
            BaseRecyclerView recyclerFilter = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
            recyclerFilter.setAdapter(adMaintenance);
        } else {
            adStatus.clearFilter();
            BaseRecyclerView recyclerFilter = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
            recyclerFilter.setAdapter(adStatus);
        }
        updateRadioLabels();
    }

    /**
     * Sends each query change to the filter of the adapter behind the checked radio button, using
     * the same tab-to-adapter mapping as onCheckedChanged.
     */
    private final class QueryTextListener implements SearchView.OnQueryTextListener {
        public QueryTextListener() {}

        /**
         * Filtering already happens on each change, so submit only hides the keyboard.
         */
        public boolean onQueryTextSubmit(String str) {
            AppHelper.utils.hideKeyboard(getHostContext(), (SearchView) findViewById(ViewIds.searchView));
            return true;
        }

        public boolean onQueryTextChange(String str) {
            CharSequence charSequence = str;
            RadioGroup radioGroup = (RadioGroup) findViewById(ViewIds.rgGrpFilter);
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.rbBranch:
                    getGroupSelector().getFilter().filter(charSequence, new FilterCompleteListener());
                    break;
                case R.id.rbCompany:
                    getBranchSelector().getFilter().filter(charSequence, new FilterCompleteListener());
                    break;
                case R.id.rbMaintenance:
                    adMaintenance.getFilter().filter(charSequence, new FilterCompleteListener());
                    break;
                case R.id.rbVehicle:
                    getVehicleSelector().getFilter().filter(charSequence, new FilterCompleteListener());
                    break;
                default:
                    adStatus.getFilter().filter(charSequence, new FilterCompleteListener());
                    break;
            }
            return true;
        }
    }

    private final class FilterCompleteListener implements Filter.FilterListener {
        public FilterCompleteListener() {}

        /**
         * Shows the no-data text only when the filter leaves zero rows, for example when a query
         * matches no vehicle.
         */
        public void onFilterComplete(int count) {
            CustomTextView tvNoData =  (CustomTextView)findViewById(ViewIds.tv_no_data);
            tvNoData.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Wraps updateRadioLabels as a Kotlin zero-argument function for setOnRefreshCallback; invoke
     * always returns Unit.
     */
    private final class RefreshAction extends Lambda implements Function0 {
        RefreshAction() {
            super(0);
        }

        public final void refresh() {
            updateRadioLabels();
        }

        @Override
        public Object invoke() {
            refresh();
            return Unit.INSTANCE;
        }
    }
}
