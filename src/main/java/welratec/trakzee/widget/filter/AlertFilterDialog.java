/*
 * Runs a filter dialog where the user picks alert types, companies, branches and vehicles on four
 * radio tabs that share one RecyclerView and one SearchView. Checking a tab clears the search and
 * installs that tab's adapter. Typed text goes to the checked tab's adapter filter, and
 * FilterCompleteListener shows or hides the no-data label. The toolbar apply action checks the
 * selections in a fixed order before passing the id strings to FilterApplyListener, while back and
 * navigation store the current selection and close. setAlertTypes must be called to fill the type
 * list, and the tab labels show live selection counts.
 */
package welratec.trakzee.widget.filter;

import android.content.Context;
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
import kotlin.jvm.internal.Intrinsics;

import app.ViewIds;
import app.adapter.AlertTypeAdapter;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.models.AlertTypeBean;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter2.ParentFilterAdapter;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

public final class AlertFilterDialog extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener, ParentFilterAdapter.ParentCheckListener, AlertTypeAdapter.TypeLabelListener {
    /**
     * Receives the chosen ids from applyFilter; a null listener means nothing is stored or
     * reported, though the dialog still closes.
     */
    private final FilterApplyListener listener;
    /**
     * Copies of the alert types taken at the last setAlertTypes or successful apply;
     * saveSelectionAndClose hands these copies back to setAlertTypes.
     */
    private ArrayList<AlertTypeBean> displayedAlertTypes;
    /**
     * The list last passed to setAlertTypes, held by reference; the type adapter is given this
     * same list.
     */
    private ArrayList<AlertTypeBean> allAlertTypes;
    private AlertTypeAdapter typeAdapter;

    /**
     * Builds the content view and wires the toolbar, tabs, search and adapters, then checks the
     * company tab and resets the base filters.
     */
    public AlertFilterDialog(BaseActivity context, FilterApplyListener listener) {
        super(context, false, 0, 6, null);
        this.listener = listener;
        this.displayedAlertTypes = new ArrayList<>();
        allAlertTypes = new ArrayList<>();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.filter_fragment_alert, null);
        this.setContentView(contentView);
        SearchView searchView = findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        applySearchPadding(searchView);

        CustomToolbar toolbar = findViewById(ViewIds.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setTitle(context.getString(R.string.filter));
        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                Intrinsics.checkNotNullExpressionValue(menuItem, "menuItem");
                // Only the apply item acts, and false is returned for every item, including apply.
                if (menuItem.getItemId() == R.id.menu_apply) {
                    applyFilter();
                }

                return false;
            }
        });
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Navigation closes without validation, keeping the current selection as it
                // stands.
                saveSelectionAndClose();
            }
        });
        // Both lists start empty; setAlertTypes fills them.
        this.allAlertTypes = new ArrayList<>();
        this.displayedAlertTypes = new ArrayList<>();
        RadioGroup radioGroup = findViewById(ViewIds.rgGrpFilter);
        // Registered before rbCompany is checked below, so that check runs onCheckedChanged and
        // installs the first adapter.
        radioGroup.setOnCheckedChangeListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager((Context) context);
        BaseRecyclerView recyclerFilter = findViewById(ViewIds.recyclerFilter);
        Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
        recyclerFilter.setLayoutManager(layoutManager);
        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new SearchQueryListener());
        typeAdapter = new AlertTypeAdapter((Context) context);
        typeAdapter.setLabelProvider(new AlertTypeLabelProvider());
        // Both adapters call back here when a check changes, so the vehicle and type tab counts
        // stay current.
        getVehicleSelector().setChildCheckListener(this);
        typeAdapter.setTypeLabelListener(this);
        CustomRadioButton rbCompany = findViewById(ViewIds.rbCompany);
        Intrinsics.checkNotNullExpressionValue(rbCompany, "rbCompany");
        rbCompany.setChecked(true);
        // Run by the base class on refresh; it returns Unit because the callback is a Kotlin
        // function type.
        this.setOnRefreshCallback(() -> {
            updateTabLabels();
            return Unit.INSTANCE;
        });
        resetFilters();
    }

    @Override
    public void updateTypeLabel() {
        CustomRadioButton rbType = findViewById(ViewIds.rbType);
        Intrinsics.checkNotNullExpressionValue(rbType, "rbType");
        String label = getContext().getString(R.string.type);
        rbType.setText(label + " " + "( " + typeAdapter.getSelectedCount() + " )");
    }

    @Override
    public void onChildCheckChanged() {
        CustomRadioButton rbVehicle = findViewById(ViewIds.rbVehicle);
        Intrinsics.checkNotNullExpressionValue(rbVehicle, "rbVehicle");
        String label = getContext().getString(R.string.object);
        rbVehicle.setText(label + " " + "( " + getVehicleSelector().countSelectedIds() + " )");
    }

    /**
     * Sets the loading flag true only when the base is ready and the vehicle list is not a
     * single-vehicle list, and writes the current group, vehicle and branch ids back through their
     * setters. It then resets the base filters, restores the alert-type snapshot and dismisses the
     * dialog if it is showing.
     */
    private final void saveSelectionAndClose() {
        // After a successful apply, ready is false, so this sets loading to false.
        getViewModel().setLoading(getReady() && !AppHelper.utils.isSingleVehicleList());
        setGroupIds(getGroupIds());
        setVehicleIds(getVehicleIds());
        setBranchIds(getBranchIds());
        resetFilters();
        ArrayList<AlertTypeBean> selectedTypes = new ArrayList<>();
        for (AlertTypeBean item : displayedAlertTypes) {
            // Fresh copies are needed. setAlertTypes clears displayedAlertTypes before copying
            // from its argument, so passing displayedAlertTypes itself would empty the list before
            // the loop read it.
            selectedTypes.add(new AlertTypeBean(item.getAlertId(), item.getTypeName(), item.isCheck()));
        }
        // This also checks the type tab, so the dialog reopens on the type tab.
        setAlertTypes(selectedTypes);
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * Reads the four id strings, where an empty string means nothing is selected. Checks run in
     * order: alert type, company, branch, then vehicle (only when its tab is visible), then
     * network. The first failure shows a toast and leaves the dialog open; success stores and
     * reports the ids, closes the dialog and re-snapshots the alert types.
     */
    private final void applyFilter() {
        // Company ids come from the branch selector and branch ids from the group selector; the
        // listener and setters below receive them in that pairing.
        String companyIds = getBranchSelector().getSelectedIds();
        String vehicleIds = getVehicleSelector().getSelectedIds();
        String branchIds = getGroupSelector().serializeCheckedIds();
        String alertTypeIds = typeAdapter.getSelectedIds();

        if (Intrinsics.areEqual(alertTypeIds, "")) {
            AppHelper.Utils appUtils = AppHelper.utils;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            String message = getContext().getString(R.string.please_select_alert_type);
            Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri…please_select_alert_type)");
            appUtils.showToast(context, message);
        } else if (Intrinsics.areEqual(companyIds, "")) {
            AppHelper.Utils appUtils = AppHelper.utils;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            String message = getContext().getString(R.string.please_select_company);
            Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.please_select_company)");
            appUtils.showToast(context, message);
        } else if (Intrinsics.areEqual(branchIds, "")) {
            AppHelper.Utils appUtils = AppHelper.utils;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            String message = getContext().getString(R.string.please_select_branch);
            Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.please_select_branch)");
            appUtils.showToast(context, message);
        } else {

            CustomRadioButton rbVehicle = findViewById(ViewIds.rbVehicle);
            Intrinsics.checkNotNullExpressionValue(rbVehicle, "rbVehicle");
            // A hidden vehicle tab lets an empty vehicle selection pass.
            if (rbVehicle.getVisibility() == View.VISIBLE && Intrinsics.areEqual(vehicleIds, "")) {
                AppHelper.Utils appUtils = AppHelper.utils;
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                String message = getContext().getString(R.string.please_select_vehicle);
                Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.please_select_vehicle)");
                appUtils.showToast(context, message);
            } else if (!NetworkUtils.instance.isNetworkAvailable(getContext())) {
                Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            } else {
                if (listener != null) {
                    // Cleared before the ids are stored; saveSelectionAndClose reads it when
                    // computing the loading flag.
                    setReady(false);
                    // Company ids go to level two, branch ids to level one and vehicle ids to
                    // level three.
                    setLevelTwoIds(companyIds);
                    setLevelOneIds(branchIds);
                    setLevelThreeIds(vehicleIds);
                    setGroupIds(companyIds);
                    setBranchIds(branchIds);
                    setVehicleIds(vehicleIds);
                    listener.onFilterApplied(companyIds, branchIds, vehicleIds, alertTypeIds);

                }
                AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
                if (this.isShowing()) {
                    this.dismiss();
                }
                // The snapshot is rebuilt from allAlertTypes, so a later back-close restores the
                // check flags those beans hold now.
                this.resetFilters();
                displayedAlertTypes.clear();
                for (AlertTypeBean item : allAlertTypes) {
                    displayedAlertTypes.add(new AlertTypeBean(item.getAlertId(), item.getTypeName(), item.isCheck()));
                }
            }
        }
    }

    /**
     * Stores the argument by reference, gives the adapter that same list after resetting its
     * filter, and snapshots copies into displayedAlertTypes. It then checks the type tab, which
     * swaps in the type adapter unless that tab was already checked. The argument must be non-null
     * and must not be displayedAlertTypes itself.
     */
    public final void setAlertTypes(ArrayList<AlertTypeBean> alAlertType) {
        Intrinsics.checkNotNullParameter(alAlertType, "alAlertType");
        this.allAlertTypes = alAlertType;
        displayedAlertTypes.clear();
        typeAdapter.resetFilter();
        typeAdapter.setItems(alAlertType);
        for (AlertTypeBean item : alAlertType) {
            displayedAlertTypes.add(new AlertTypeBean(item.getAlertId(), item.getTypeName(), item.isCheck()));
        }
        CustomRadioButton rbType = findViewById(ViewIds.rbType);
        Intrinsics.checkNotNullExpressionValue(rbType, "rbType");
        rbType.setChecked(true);
    }

    @Override
    public void dismiss() {
        // The query and focus are cleared after the dialog closes, so it reopens with an empty
        // search.
        super.dismiss();
        ((SearchView) findViewById(ViewIds.searchView)).setQuery((CharSequence) "", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first; saveSelectionAndClose then dismisses only if the dialog is
        // still showing.
        super.onBackPressed();
        saveSelectionAndClose();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Intrinsics.checkNotNullParameter(radioGroup, "radioGroup");
        ((SearchView) findViewById(ViewIds.searchView)).setQuery((CharSequence) "", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        CustomTextView tvNoData = findViewById(ViewIds.tv_no_data);
        Intrinsics.checkNotNullExpressionValue(tvNoData, "tv_no_data");
        // INVISIBLE keeps the label's space, unlike the GONE used in FilterCompleteListener.
        tvNoData.setVisibility(View.INVISIBLE);
        if (radioGroup.getCheckedRadioButtonId() == R.id.rbCompany) {
            getBranchSelector().clearFilter();
            BaseRecyclerView recyclerFilter = findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
            recyclerFilter.setAdapter(getBranchSelector());
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).post(new Runnable() {
                @Override
                public final void run() {
                    // The scroll is posted so it runs after the new adapter is attached, and it
                    // happens only when exactly one company is selected.
                    if (getBranchSelector().countSelectedIds() == 1) {
                        ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
                    }
                }
            });
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rbType) {
            typeAdapter.resetFilter();
            BaseRecyclerView recyclerFilter = findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
            recyclerFilter.setAdapter(typeAdapter);
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).post(new Runnable() {
                @Override
                public final void run() {
                    // The scroll happens only when exactly one type is selected, e.g. a single
                    // checked type scrolls to its position.
                    if (typeAdapter.getSelectedCount() == 1) {
                        ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(typeAdapter.getFirstSelectedPosition());
                    }
                }
            });
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rbBranch) {
            getGroupSelector().clearFilter();
            BaseRecyclerView recyclerFilter = findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
            recyclerFilter.setAdapter(getGroupSelector());
        } else {
            getVehicleSelector().clearFilter();
            BaseRecyclerView recyclerFilter = findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
            recyclerFilter.setAdapter(getVehicleSelector());
            if (getVehicleSelector().countSelectedIds() == 1) {
                ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getVehicleSelector().firstSelectedIndex());
            }
        }
        updateTabLabels();
    }

    /**
     * Rewrites all four tab labels as the label text plus " ( n )". The branch tab counts the
     * group selector's saved items, while the other tabs count current selections.
     */
    private final void updateTabLabels() {
        CustomRadioButton rbType = findViewById(ViewIds.rbType);
        Intrinsics.checkNotNullExpressionValue(rbType, "rbType");
        String label = getContext().getString(R.string.type);
        rbType.setText(label + " " + "( " + typeAdapter.getSelectedCount() + " )");


        CustomRadioButton rbCompany = findViewById(ViewIds.rbCompany);
        Intrinsics.checkNotNullExpressionValue(rbCompany, "rbCompany");
        label = getContext().getString(R.string.company);
        rbCompany.setText(label + " " + "( " + getBranchSelector().countSelectedIds() + " )");


        CustomRadioButton rbBranch = findViewById(ViewIds.rbBranch);
        Intrinsics.checkNotNullExpressionValue(rbBranch, "rbBranch");
        label = getContext().getString(R.string.branch);
        rbBranch.setText(label + " " + "( " + getGroupSelector().countSavedItems() + " )");

        CustomRadioButton rbVehicle = findViewById(ViewIds.rbVehicle);
        Intrinsics.checkNotNullExpressionValue(rbVehicle, "rbVehicle");
        label = getContext().getString(R.string.object);
        rbVehicle.setText(label + " " + "( " + getVehicleSelector().countSelectedIds() + " )");
    }

    /**
     * Receives the id strings exactly as applyFilter read them. Each is non-empty except
     * vehicleIds, which can be empty when the vehicle tab is hidden.
     */
    public interface FilterApplyListener {
        void onFilterApplied(String companyIds, String branchIds, String vehicleIds, String alertTypeIds);
    }

    /**
     * Sends search text to the adapter of the checked tab.
     */
    private final class SearchQueryListener implements SearchView.OnQueryTextListener {

        SearchQueryListener() {
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            Intrinsics.checkNotNullParameter(query, "query");
            AppHelper.utils.hideKeyboard(getHostContext(), (SearchView) findViewById(ViewIds.searchView));
            // Submitting only hides the keyboard; returning true marks the submit as handled.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            Intrinsics.checkNotNullParameter(query, "query");
            Filter filter;
            RadioGroup rgGrpFilter = findViewById(ViewIds.rgGrpFilter);
            Intrinsics.checkNotNullExpressionValue(rgGrpFilter, "rgGrpFilter");
            // The default branch sends the type tab to typeAdapter and every other id, including
            // the vehicle tab, to the vehicle selector.
            switch (rgGrpFilter.getCheckedRadioButtonId()) {
                case R.id.rbBranch:
                    filter = getGroupSelector().getFilter();
                    FilterCompleteListener completeListener = new FilterCompleteListener();
                    filter.filter(query, completeListener);
                    break;
                case R.id.rbCompany:
                    filter = getBranchSelector().getFilter();
                    completeListener = new FilterCompleteListener();
                    filter.filter(query, completeListener);
                    break;
                default:
                    if (rgGrpFilter.getCheckedRadioButtonId() == R.id.rbType) {
                        filter = typeAdapter.getFilter();
                        completeListener = new FilterCompleteListener();
                        filter.filter(query, completeListener);
                    } else {
                        filter = getVehicleSelector().getFilter();
                        completeListener = new FilterCompleteListener();
                        filter.filter(query, completeListener);
                    }
            }
            return true;
        }
    }

    /**
     * Shows the no-data label when a filter pass matches nothing and removes it from the layout
     * otherwise.
     */
    private final class FilterCompleteListener implements Filter.FilterListener {

        FilterCompleteListener() {
        }

        @Override
        public void onFilterComplete(int count) {
            CustomTextView tvNoData;
            if (count == 0) {
                tvNoData = findViewById(ViewIds.tv_no_data);
                Intrinsics.checkNotNullExpressionValue(tvNoData, "tv_no_data");
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                tvNoData = findViewById(ViewIds.tv_no_data);
                Intrinsics.checkNotNullExpressionValue(tvNoData, "tv_no_data");
                tvNoData.setVisibility(View.GONE);
            }
        }
    }
}
