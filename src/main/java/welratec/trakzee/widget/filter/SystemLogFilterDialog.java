/*
 * A filter dialog where the user picks companies, branches, vehicles and a log status in one
 * RecyclerView, whose adapter is swapped by a radio group. The search box filters whichever
 * adapter is showing, and an empty result reveals a no-data label. Apply validates the selections,
 * stores them as the committed copy in the base dialog's level fields and savedStatus, then passes
 * them to the listener. Back and the navigation icon discard edits by copying that committed copy
 * back into the working ids. The constructor must inflate the layout and build statusAdapter
 * before it checks rbStatus, because that check fires onCheckedChanged.
 */
package welratec.trakzee.widget.filter;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomRadioButton;
import com.welratec.report.detail.widget.CustomTextView;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import app.ViewIds;
import app.adapter.SystemLogStatusAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter2.ParentFilterAdapter;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

public final class SystemLogFilterDialog extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener, ParentFilterAdapter.ParentCheckListener {
    /**
     * May be null; submitFilter then validates but never commits or closes the dialog.
     */
    private final OnFilterApplyListener listener;
    private SystemLogStatusAdapter statusAdapter;
    /**
     * Status code from the last successful apply; it starts as the adapter's initial selection and
     * restoreFilters writes it back into statusAdapter.
     */
    private String savedStatus;

    public SystemLogFilterDialog(BaseActivity mContext, OnFilterApplyListener listener) {
        // Kotlin default-argument constructor of the base dialog
        super(mContext, false, 0, 6, null);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.listener = listener;
        this.savedStatus = "";
        // Every findViewById below reads from this layout, so it has to be set first.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.filter_fragment_system_log, null));
        SearchView searchView = findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        applySearchPadding(searchView);
        ((RadioGroup) findViewById(ViewIds.rgGrpFilter)).setOnCheckedChangeListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        RecyclerView recyclerFilter = findViewById(ViewIds.recyclerFilter);
        Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
        recyclerFilter.setLayoutManager(layoutManager);
        CustomToolbar toolbar = findViewById(ViewIds.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setTitle(mContext.getString(R.string.filter));
        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                Intrinsics.checkNotNullExpressionValue(menuItem, "menuItem");
                // Only the apply item triggers a submit; returning false leaves the click reported
                // as not consumed.
                if (menuItem.getItemId() == R.id.menu_apply) {
                    submitFilter();
                }
                return false;
            }
        });
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                restoreFilters();
            }
        });
        // Created before rbStatus is checked at the end of the constructor, since that check shows
        // this adapter through onCheckedChanged.
        this.statusAdapter = new SystemLogStatusAdapter(mContext);
        this.savedStatus = this.statusAdapter.getSelectedItem();
        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new QueryTextListener());
        // Vehicle check changes call onChildCheckChanged, which refreshes only the vehicle count
        // label.
        getVehicleSelector().setChildCheckListener(this);
        this.statusAdapter.setTextExtractor(new IdentityMapper());
        resetFilters();
        CustomRadioButton rbStatus = findViewById(ViewIds.rbStatus);
        Intrinsics.checkNotNullExpressionValue(rbStatus, "rbStatus");
        rbStatus.setChecked(true);
        // The base dialog runs RefreshAction whenever it fires this callback, rewriting all three
        // radio labels with counts.
        setOnRefreshCallback(new RefreshAction());
    }

    /**
     * Checks company, then vehicle, then branch, then network; the first failure shows a message
     * and leaves the dialog open. For example, with a company chosen but no vehicle, only the
     * "please select vehicle" toast appears.
     */
    private final void submitFilter() {
        String statusValue = statusAdapter.getSelectedItem();
        String selectedCompany = getBranchSelector().getSelectedIds();
        String selectedVehicle = getVehicleSelector().getSelectedIds();
        String selectedBranch = getBranchSelector().getSelectedIds();
        // An empty id string means nothing is selected in that selector.
        if (Intrinsics.areEqual(selectedCompany, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_company));
        } else if (Intrinsics.areEqual(selectedVehicle, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_vehicle));
        } else if (Intrinsics.areEqual(selectedBranch, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_branch));
        } else if (!NetworkUtils.instance.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            OnFilterApplyListener listener = this.listener;
            if (listener != null) {
                // The level fields keep the committed copy that restoreFilters later copies back
                // into the group, branch and vehicle ids.
                setReady(false);
                setLevelTwoIds(selectedCompany);
                setLevelOneIds(selectedBranch);
                setLevelThreeIds(selectedVehicle);
                setGroupIds(selectedCompany);
                setBranchIds(selectedBranch);
                setVehicleIds(selectedVehicle);
                // The only place savedStatus changes, so a status pick survives a cancel only
                // after a successful apply.
                savedStatus = statusValue;
                // The listener gets the status position, not its code string.
                listener.onFilterApplied(selectedCompany, selectedBranch, selectedVehicle, statusAdapter.getSelectedIndex());
                AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
                // The dismiss override also clears the search query and hides the keyboard.
                if (isShowing()) dismiss();
                resetFilters();
            }
        }
    }

    /**
     * Discards unapplied edits by restoring the status and ids saved at the last apply, then
     * closes the dialog.
     */
    private final void restoreFilters() {
        // The loading flag is true only when the dialog is ready and the vehicle list is not a
        // single-vehicle list.
        getViewModel().setLoading(getReady() && !AppHelper.utils.isSingleVehicleList());
        statusAdapter.setSelectedCode(savedStatus);
        setGroupIds(getLevelTwoIds());
        setVehicleIds(getLevelThreeIds());
        setBranchIds(getLevelOneIds());
        resetFilters();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        if (isShowing()) dismiss();
    }

    /**
     * Each label reads as its string plus " ( n )". For example, three checked vehicles give the
     * object string followed by " ( 3 )".
     */
    private final void updateRadioLabels() {
        CustomRadioButton companyRadio = findViewById(ViewIds.rbCompany);
        Intrinsics.checkNotNullExpressionValue(companyRadio, "rbCompany");
        companyRadio.setText(getContext().getString(R.string.company) + " " + "( " + getBranchSelector().countSelectedIds() + " )");
        CustomRadioButton branchRadio = findViewById(ViewIds.rbBranch);
        Intrinsics.checkNotNullExpressionValue(branchRadio, "rbBranch");
        branchRadio.setText(getContext().getString(R.string.branch) + " " + "( " + getBranchSelector().countSelectedIds() + " )");
        CustomRadioButton vehicleRadio = findViewById(ViewIds.rbVehicle);
        Intrinsics.checkNotNullExpressionValue(vehicleRadio, "rbVehicle");
        vehicleRadio.setText(getContext().getString(R.string.object) + " " + "( " + getVehicleSelector().countSelectedIds() + " )");
    }

    @Override
    public void onChildCheckChanged() {
        // Uses the same label format as updateRadioLabels, but only for the vehicle button.
        CustomRadioButton vehicleRadio = findViewById(ViewIds.rbVehicle);
        Intrinsics.checkNotNullExpressionValue(vehicleRadio, "rbVehicle");
        vehicleRadio.setText(getContext().getString(R.string.object) + " " + "( " + getVehicleSelector().countSelectedIds() + " )");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SearchView searchBar = findViewById(ViewIds.searchView);
        searchBar.setQuery("", false);
        searchBar.clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), searchBar);
    }

    @Override
    public void onBackPressed() {
        // Back both closes the dialog and rolls selections back to the last applied state.
        super.onBackPressed();
        restoreFilters();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        Intrinsics.checkNotNullParameter(radioGroup, "radioGroup");
        SearchView searchView = findViewById(ViewIds.searchView);
        searchView.setQuery("", false);
        searchView.clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), searchView);
        CustomTextView tvNoData = findViewById(ViewIds.tv_no_data);
        Intrinsics.checkNotNullExpressionValue(tvNoData, "tv_no_data");
        tvNoData.setVisibility(View.INVISIBLE);
        // Reads the group's current checked id rather than the id argument.
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.rbBranch) {
            // The selector's filter is cleared to match the search box emptied above.
            getBranchSelector().clearFilter();
            RecyclerView rvFilter = findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(rvFilter, "recyclerFilter");
            rvFilter.setAdapter(getBranchSelector());
        } else if (checkedId == R.id.rbCompany) {
            getBranchSelector().clearFilter();
            RecyclerView rvFilter = findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(rvFilter, "recyclerFilter");
            rvFilter.setAdapter(getBranchSelector());
            // Posted so the scroll runs after the RecyclerView has taken the new adapter.
            findViewById(ViewIds.recyclerFilter).post(new Runnable() {
                @Override
                public final void run() {
                    // With a single company selected, scroll to it
                    if (getBranchSelector().countSelectedIds() == 1)
                        ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
                }
            });
        } else if (checkedId == R.id.rbStatus) {
            RecyclerView rvFilter = findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(rvFilter, "recyclerFilter");
            rvFilter.setAdapter(statusAdapter);
        } else {
            getVehicleSelector().clearFilter();
            RecyclerView rvFilter = findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(rvFilter, "recyclerFilter");
            rvFilter.setAdapter(getVehicleSelector());
        }
    }

    /**
     * Submit only hides the keyboard. Each text change is routed to the filter of the adapter
     * behind the checked radio button. Both methods return true so SearchView does no default
     * handling.
     */
    private final class QueryTextListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            Intrinsics.checkNotNullParameter(query, "query");
            AppHelper.utils.hideKeyboard(getHostContext(), (SearchView) findViewById(ViewIds.searchView));
            return true;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            Intrinsics.checkNotNullParameter(query, "query");
            RadioGroup rgFilter = findViewById(ViewIds.rgGrpFilter);
            Intrinsics.checkNotNullExpressionValue(rgFilter, "rgGrpFilter");
            int checkedId = rgFilter.getCheckedRadioButtonId();
            if (checkedId == R.id.rbBranch) {
                // Filter results arrive through FilterCompleteListener with the count of remaining
                // items.
                getBranchSelector().getFilter().filter(query, new FilterCompleteListener());
            } else if (checkedId == R.id.rbCompany) {
                getBranchSelector().getFilter().filter(query, new FilterCompleteListener());
            } else if (checkedId == R.id.rbStatus) {
                statusAdapter.getFilter().filter(query, new FilterCompleteListener());
            } else {
                getVehicleSelector().getFilter().filter(query, new FilterCompleteListener());
            }
            return true;
        }
    }

    /**
     * A count of 0 makes the no-data label VISIBLE; any other count sets it GONE. For example, a
     * query matching two vehicles hides the label.
     */
    private final class FilterCompleteListener implements Filter.FilterListener {
        @Override
        public void onFilterComplete(int i) {
            CustomTextView tvNoData = findViewById(ViewIds.tv_no_data);
            Intrinsics.checkNotNullExpressionValue(tvNoData, "tv_no_data");
            tvNoData.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        }
    }

    // Updates the radio button labels with the selection counts
    private final class RefreshAction extends Lambda implements Function0 {
        /**
         * Arity 0 marks this as a no-argument Kotlin function.
         */
        RefreshAction() {
            super(0);
        }

        public final void execute() {
            updateRadioLabels();
        }

        @Override
        public Object invoke() {
            execute();
            return Unit.INSTANCE;
        }
    }

    /**
     * The id strings come from the selectors' getSelectedIds and are never empty when delivered;
     * statusIndex is statusAdapter's selected position.
     */
    public interface OnFilterApplyListener {
        void onFilterApplied(String companyIds, String branchIds, String vehicleIds, int statusIndex);
    }
}
