/*
 * Runs a filter dialog with four tabs (company, branch, object and duration) that share one
 * RecyclerView. Each tab swaps in a different adapter: getBranchSelector for company,
 * getGroupSelector for branch, getVehicleSelector for objects and durationHelper for durations.
 * Typing in the SearchView filters whichever adapter the checked tab shows. The apply menu item
 * checks the selections and copies them into the level ids and pendingDuration before calling the
 * listener. The navigation icon and the back key restore the ids and duration from those saved
 * values, so choices that were never applied are dropped.
 */
package welratec.trakzee.widget.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomTextView;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import app.ViewIds;
import app.adapter.DurationFilterAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter2.ParentFilterAdapter;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

public final class VehicleCostDurationFilter extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener, ParentFilterAdapter.ParentCheckListener {
    /**
     * Receives the applied ids; when it is null, a valid apply neither saves the selection nor
     * closes the dialog.
     */
    private final SelectionListener selectionListener;
    /**
     * Holds the last applied duration id, which resetFilter writes back into durationHelper; it
     * starts as "" and the constructor seeds it from the adapter's own initial selection.
     */
    private String pendingDuration;
    private DurationFilterAdapter durationHelper;

    public VehicleCostDurationFilter(BaseActivity mContext, SelectionListener listener) {
        super(mContext, false, 0, 6, null);

        this.selectionListener = listener;
        this.pendingDuration = "";

        setContentView(LayoutInflater.from(mContext).inflate(R.layout.filter_fragment_vehicle_cost_duration, null));

        SearchView searchView = findViewById(ViewIds.searchView);
        applySearchPadding(searchView);

        RadioGroup radioGroup = findViewById(ViewIds.rgGrpFilter);
        // The listener is registered before the duration radio is checked below, so that
        // setChecked call already runs onCheckedChanged and attaches the first adapter.
        radioGroup.setOnCheckedChangeListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        RecyclerView recyclerView = findViewById(ViewIds.recyclerFilter);
        recyclerView.setLayoutManager(layoutManager);

        CustomToolbar customToolbar = findViewById(ViewIds.toolbar);
        customToolbar.setTitle(mContext.getString(R.string.filter));
        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.menu_apply) {
                applyFilter();
            }
            return false;
        });
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(v -> resetFilter());

        this.durationHelper = new DurationFilterAdapter(mContext);
        // Seeding here means a cancel before any apply puts back the adapter's initial duration
        // rather than "".
        this.pendingDuration = this.durationHelper.getSelectedId();

        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new QueryTextHandler());

        // Vehicle check changes only redraw the object tab label, through onChildCheckChanged.
        getVehicleSelector().setChildCheckListener(this);
        this.durationHelper.setTextExtractor(new DurationNameMapper());
        resetFilters();
        RadioButton radioButton = findViewById(ViewIds.rbDuration);
        // The dialog opens on the duration tab, so the duration list is the first list shown.
        radioButton.setChecked(true);

        // The base dialog is handed this callback so it can have all three tab counts redrawn.
        setOnRefreshCallback(new Function0<Unit>() {
            public void refreshLabels() {
                updateRadioLabels();
            }

            @Override
            public Unit invoke() {
                refreshLabels();
                return Unit.INSTANCE;
            }

        });
    }

    /**
     * Checks run in a fixed order (company, then vehicle, then branch, then network), and each
     * failure shows one toast and changes nothing; for example, companies "1,2" with no vehicles
     * only shows the vehicle prompt. An empty string from a selector means nothing is selected
     * there.
     */
    private void applyFilter() {
        String duration = durationHelper.getSelectedId();
        String companyId = getBranchSelector().getSelectedIds();
        String vehicleId = getVehicleSelector().getSelectedIds();
        String branchId = getGroupSelector().serializeCheckedIds();

        if (Intrinsics.areEqual(companyId, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_company));
        } else if (Intrinsics.areEqual(vehicleId, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_vehicle));
        } else if (!Intrinsics.areEqual(branchId, "")) {
            if (NetworkUtils.instance.isNetworkAvailable(getContext())) {
                if (this.selectionListener != null) {
                    // Each id is written twice: the level ids are the applied copy that
                    // resetFilter restores from, and the group, branch and vehicle ids are the
                    // working selection.
                    setReady(false);
                    setLevelTwoIds(companyId);
                    setLevelOneIds(branchId);
                    setLevelThreeIds(vehicleId);

                    setGroupIds(companyId);
                    setBranchIds(branchId);
                    setVehicleIds(vehicleId);

                    // This is the only place pendingDuration changes after construction, so a
                    // later cancel returns to this duration.
                    this.pendingDuration = duration;
                    // Argument order is company, branch, vehicle, duration, matching
                    // SelectionListener.
                    this.selectionListener.onSelectionMade(companyId, branchId, vehicleId, duration);

                    AppHelper.utils.hideKeyboard(getContext(), findViewById(ViewIds.searchView));
                    if (isShowing()) {
                        dismiss();
                    }
                    resetFilters();
                }
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        } else {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_branch));
        }
    }

    /**
     * Drops unapplied edits: the duration comes back from pendingDuration and each id list from
     * its level counterpart. Loading is switched on only when the dialog is ready and the vehicle
     * list is not a single-vehicle list.
     */
    private void resetFilter() {
        getViewModel().setLoading(getReady() && !AppHelper.utils.isSingleVehicleList());

        this.durationHelper.setSelectedId(this.pendingDuration);
        setGroupIds(getLevelTwoIds());
        setVehicleIds(getLevelThreeIds());
        setBranchIds(getLevelOneIds());
        resetFilters();
        AppHelper.utils.hideKeyboard(getContext(), findViewById(ViewIds.searchView));
        // The isShowing check skips a second dismiss when the dialog is already closed, for
        // example after the base back handling.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Builds labels such as "Company ( 3 )"; the branch count uses countSavedItems while the other
     * two use countSelectedIds.
     */
    private void updateRadioLabels() {
        RadioButton radioButton = findViewById(ViewIds.rbCompany);
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.company)).append(" ");
        sb.append("( ").append(getBranchSelector().countSelectedIds()).append(" )");
        radioButton.setText(sb.toString());

        RadioButton radioButton2 = findViewById(ViewIds.rbBranch);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(getContext().getString(R.string.branch)).append(" ");
        sb2.append("( ").append(getGroupSelector().countSavedItems()).append(" )");
        radioButton2.setText(sb2.toString());

        RadioButton radioButton3 = findViewById(ViewIds.rbVehicle);
        StringBuilder sb3 = new StringBuilder();
        sb3.append(getContext().getString(R.string.object)).append(" ");
        sb3.append("( ").append(getVehicleSelector().countSelectedIds()).append(" )");
        radioButton3.setText(sb3.toString());
    }

    /**
     * Only the object label depends on vehicle checks, so only that label is rebuilt here.
     */
    @Override
    public void onChildCheckChanged() {
        RadioButton radioButton = findViewById(ViewIds.rbVehicle);
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.object)).append(" ");
        sb.append("( ").append(getVehicleSelector().countSelectedIds()).append(" )");
        radioButton.setText(sb.toString());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SearchView searchView = findViewById(ViewIds.searchView);
        searchView.setQuery("", false);
        findViewById(ViewIds.searchView).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), findViewById(ViewIds.searchView));
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, then the applied values are restored just as the
        // navigation icon does.
        super.onBackPressed();
        resetFilter();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        SearchView searchView = findViewById(ViewIds.searchView);
        searchView.setQuery("", false);
        findViewById(ViewIds.searchView).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), findViewById(ViewIds.searchView));

        CustomTextView customTextView = findViewById(ViewIds.tv_no_data);
        customTextView.setVisibility(View.INVISIBLE);

        RecyclerView recyclerView;
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.rbBranch) {
            getGroupSelector().clearFilter();
            RecyclerView recyclerView2 = findViewById(ViewIds.recyclerFilter);
            recyclerView2.setAdapter(getGroupSelector());

        } else if (checkedRadioButtonId == R.id.rbCompany) {
            getBranchSelector().clearFilter();
            RecyclerView recyclerView3 = findViewById(ViewIds.recyclerFilter);
            recyclerView3.setAdapter(getBranchSelector());
            // Once the list is laid out, scroll to the only selected company
            findViewById(ViewIds.recyclerFilter).post(() -> {
                if (getBranchSelector().countSelectedIds() == 1) {
                    ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
                }
            });
            return;

        } else if (checkedRadioButtonId != R.id.rbDuration) {
            getVehicleSelector().clearFilter();
            recyclerView = findViewById(ViewIds.recyclerFilter);
            recyclerView.setAdapter(getVehicleSelector());

        } else {
            // The duration adapter keeps no filter reset here, unlike the other three tabs.
            recyclerView = findViewById(ViewIds.recyclerFilter);
            recyclerView.setAdapter(this.durationHelper);
        }
    }

    public interface SelectionListener {
        void onSelectionMade(String companyId, String branchId, String vehicleId, String durationLabel);
    }

    /**
     * Shows the no-data text when a filter pass leaves zero items and removes it (GONE) otherwise.
     * A tab change hides the text with INVISIBLE instead.
     */
    private final class NoDataFilterListener implements Filter.FilterListener {
        @Override
        public void onFilterComplete(int itemCount) {
            CustomTextView customTextView = findViewById(ViewIds.tv_no_data);
            customTextView.setVisibility(itemCount == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private final class QueryTextHandler implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting only hides the keyboard; filtering has already happened on each text
            // change.
            AppHelper.utils.hideKeyboard(getHostContext(), findViewById(ViewIds.searchView));
            return true;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            RadioGroup radioGroup = findViewById(ViewIds.rgGrpFilter);
            Filter.FilterListener listener = new NoDataFilterListener();
            
            // Every tab not listed here filters the vehicle list.
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.rbBranch: getGroupSelector().getFilter().filter(query, listener); break;
                case R.id.rbCompany: getBranchSelector().getFilter().filter(query, listener); break;
                case R.id.rbDuration: getDurationHelper(VehicleCostDurationFilter.this).getFilter().filter(query, listener); break;
                default: getVehicleSelector().getFilter().filter(query, listener); break;
            }
            return true;
        }
    }

    public static final void onApplyMenuClicked(VehicleCostDurationFilter dialog) {
        dialog.applyFilter();
    }

    public static final void onNavigationClicked(VehicleCostDurationFilter dialog) {
        dialog.resetFilter();
    }

    /**
     * Exposes the private adapter so the inner QueryTextHandler can reach it through the outer
     * instance.
     */
    public static final DurationFilterAdapter getDurationHelper(VehicleCostDurationFilter dialog) {
        return dialog.durationHelper;
    }

    /**
     * Static forwarders let callers outside the class reach the private apply, reset and label
     * methods.
     */
    public static final void refreshLabelsAction(VehicleCostDurationFilter dialog) {
        dialog.updateRadioLabels();
    }
}
