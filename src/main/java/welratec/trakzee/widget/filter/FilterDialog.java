/*
 * Shows a dialog in which the user picks companies, branches and vehicles from three selectable
 * lists, then hands the chosen id strings to a FilterApplyListener. A radio group decides which of
 * the base class's three selectors (branch, group, vehicle) fills the single recycler view, and
 * search text goes to that same selector's filter. Each id set is kept twice through base-class
 * setters: the level one, two and three values, written by setSelectedIds and by a successful
 * applyFilter, and the group, branch and vehicle values, which resetAndDismiss overwrites from the
 * level values. The radio labels show live selection counts.
 */
package welratec.trakzee.widget.filter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter2.ParentFilterAdapter.ParentCheckListener;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

/**
 * The dialog is itself the listener for radio changes, text edits and vehicle check changes, so
 * every callback below works on the same views and selectors.
 */
public final class FilterDialog extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener, TextWatcher, ParentCheckListener {

    public interface FilterApplyListener {

        /**
         * companyIds and branchIds are never empty here, because applyFilter stops with a toast
         * first. vehicleIds can be empty only when the vehicle radio button is not visible.
         */
        void onFilterApplied(String companyId, String branchIds, String vehicleIds);
    }

    public FilterDialog(BaseActivity context, FilterApplyListener listener) {
        this(context, listener, 0);
    }

    /**
     * Order matters: the radio listener is registered before rbCompany is checked at the end. That
     * check then runs onCheckedChanged, which puts the branch selector into the recycler view. The
     * toolbar's apply item leads to applyFilter and its navigation arrow leads to resetAndDismiss.
     */
    public FilterDialog(BaseActivity context, final FilterApplyListener listener, int theme) {
        // mask 2: the base class uses its default for the boolean argument
        super(context, false, theme, 2, null);
        this.listener = listener;
        View fragmentView = LayoutInflater.from(context).inflate(R.layout.filter_fragment, null);
        setContentView(fragmentView);

        SearchView searchView = findViewById(ViewIds.searchView);
        kotlin.jvm.internal.Intrinsics
    .checkNotNullExpressionValue(searchView, "searchView");
        applySearchPadding(searchView);

        // grouping changed listener
        RadioGroup checkedChangeListener = findViewById(ViewIds.rgGrpFilter);
        checkedChangeListener.setOnCheckedChangeListener(this);

        // recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostContext());
        BaseRecyclerView recyclerView = findViewById(ViewIds.recyclerFilter);
        kotlin.jvm.internal.Intrinsics
    .checkNotNullExpressionValue(recyclerView, "recyclerFilter");

        recyclerView.setLayoutManager(layoutManager);

        // query text change listener
        SearchView searchView1 = findViewById(ViewIds.searchView);
        // QueryTextListener filters whichever selector the checked radio button names, each time
        // the search text changes.
        QueryTextListener queryTextListener = new QueryTextListener();
        searchView1.setOnQueryTextListener(queryTextListener);

        // selection change on filter adapter
        getVehicleSelector().setChildCheckListener(this);

        // menu click listener
        CustomToolbar toolbar = findViewById(ViewIds.toolbar);
        kotlin.jvm.internal.Intrinsics
    .checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setTitle(getHostContext().getString(R.string.filter));
        CustomToolbar toolbar3 = findViewById(ViewIds.toolbar);
        toolbar3.inflateMenu(R.menu.menu_filter_apply);
        CustomToolbar toolbar1 = findViewById(ViewIds.toolbar);
        Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                kotlin.jvm.internal.Intrinsics
    .checkNotNullExpressionValue(menuItem, "menuItem");
                if (menuItem.getItemId() == R.id.menu_apply) {
                    applyFilter();
                }

                // Returning false reports the click as unhandled to the toolbar; the apply action
                // has already run by then.
                return false;
            }
        };
        toolbar1.setOnMenuItemClickListener(menuItemClickListener);

        CustomToolbar toolbar2 = findViewById(ViewIds.toolbar);
        View.OnClickListener navigationClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                resetAndDismiss();
            }
        };
        toolbar2.setNavigationOnClickListener(navigationClickListener);

        // reset filters
        resetFilters();
        CustomRadioButton companyButton = findViewById(ViewIds.rbCompany);
        kotlin.jvm.internal.Intrinsics
    .checkNotNullExpressionValue(companyButton, "rbCompany");
        // Checking this button fires onCheckedChanged through the listener set above, which
        // installs the branch selector as the adapter.
        companyButton.setChecked(true);
        // The base class keeps this callback, and each run rewrites all three radio labels. invoke
        // returns Unit.INSTANCE because Function0 must give back a value.
        setOnRefreshCallback(new Function0() {
            public final void invokeRefresh() {
                updateRadioLabels();
            }

            @Override
            public Object invoke() {
                invokeRefresh();
                return Unit.INSTANCE;
            }

        });
    }

    /**
     * When bit 4 of mask is set, the given theme is replaced by 0. For example, mask 4 with theme
     * 7 gives theme 0, while mask 0 keeps 7. The marker argument is not read.
     */
    public FilterDialog(BaseActivity context, FilterApplyListener listener, int theme, int mask,
            DefaultConstructorMarker defaultConstructorMarker) {
        this(context, listener, (mask & 4) != 0 ? 0 : theme);
    }

    /**
     * Throws away unapplied edits: the edited group, vehicle and branch ids are overwritten from
     * the level two, three and one values. resetFilters then rebuilds the lists, and the dialog
     * closes if still open.
     */
    private void resetAndDismiss() {
        // Loading is turned on only when ready is true and the list is not a single-vehicle list.
        getViewModel().setLoading(getReady() && !AppHelper.utils.isSingleVehicleList());
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        setGroupIds(getLevelTwoIds());
        setVehicleIds(getLevelThreeIds());
        setBranchIds(getLevelOneIds());
        resetFilters();
        // super.onBackPressed may already have closed the dialog, so dismiss runs only while it is
        // still showing.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Each label is the localized name followed by a count in brackets. For example, 3 selected
     * ids in the branch selector give the company button the R.string.company text plus " ( 3 )".
     * The branch button counts saved items of the group selector, not selected ids.
     */
    private void updateRadioLabels() {
        CustomRadioButton button = findViewById(ViewIds.rbCompany);
        kotlin.jvm.internal.Intrinsics
    .checkNotNullExpressionValue(button, "rbCompany");
        button.setText(getHostContext().getString(R.string.company) + " ( " + getBranchSelector().countSelectedIds() + " )");
        button = findViewById(ViewIds.rbVehicle);
        kotlin.jvm.internal.Intrinsics
    .checkNotNullExpressionValue(button, "rbVehicle");
        button.setText(getHostContext().getString(R.string.object) + " ( " + getVehicleSelector().countSelectedIds() + " )");
        button = findViewById(ViewIds.rbBranch);
        kotlin.jvm.internal.Intrinsics
    .checkNotNullExpressionValue(button, "rbBranch");
        button.setText(getHostContext().getString(R.string.branch) + " ( " + getGroupSelector().countSavedItems() + " )");
    }

    /**
     * Loads an outside selection into both the level values and the edited values, so a later back
     * press restores exactly this selection.
     */
    public final void setSelectedIds(final String companyIds, final String branchIds,
            final String vehicleIds) {
        Intrinsics.checkNotNullParameter(companyIds, "companyIds");
        Intrinsics.checkNotNullParameter(branchIds, "branchIds");
        Intrinsics.checkNotNullParameter(vehicleIds, "vehicleIds");
        setLevelTwoIds(companyIds);
        setLevelOneIds(branchIds);
        setLevelThreeIds(vehicleIds);
        setGroupIds(getLevelTwoIds());
        setBranchIds(getLevelOneIds());
        setVehicleIds(getLevelThreeIds());
        BaseRecyclerView recyclerView = findViewById(ViewIds.recyclerFilter);
        // resetFilters is queued on the recycler view and runs later from its message queue, not
        // during this call.
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                resetFilters();
            }

        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a message: company ids, then
     * branch ids, then vehicle ids, then the network. Company ids come from the branch selector
     * and branch ids from the group selector.
     */
    private void applyFilter() {
        String companyIds = getBranchSelector().getSelectedIds();
        String vehicleIds = getVehicleSelector().getSelectedIds();
        String branchIds = getGroupSelector().serializeCheckedIds();
        String message;
        if (Intrinsics.areEqual(companyIds, "")) {
            AppHelper.Utils2 utils = AppHelper.utils;
            Context context = getContext();
            kotlin.jvm.internal.Intrinsics
        .checkNotNullExpressionValue(context, "context");
            message = getContext().getString(R.string.please_select_company);
            kotlin.jvm.internal.Intrinsics
        .checkNotNullExpressionValue(message, "context.getString(R.string.please_select_company)");
            utils.showToast(context, message);
        } else if (Intrinsics.areEqual(branchIds, "")) {
            AppHelper.Utils2 utils = AppHelper.utils;
            Context context = getContext();
            kotlin.jvm.internal.Intrinsics
        .checkNotNullExpressionValue(context, "context");
            message = getContext().getString(R.string.please_select_branch);
            kotlin.jvm.internal.Intrinsics
        .checkNotNullExpressionValue(message, "context.getString(R.string.please_select_branch)");
            utils.showToast(context, message);
        } else {
            CustomRadioButton vehicleButton = findViewById(ViewIds.rbVehicle);
            kotlin.jvm.internal.Intrinsics
        .checkNotNullExpressionValue(vehicleButton, "rbVehicle");
            // 0 is View.VISIBLE. A button that is INVISIBLE or GONE skips this check, letting an
            // empty vehicle string through.
            if (vehicleButton.getVisibility() == 0 && Intrinsics.areEqual(vehicleIds, "")) {
                AppHelper.Utils2 utils = AppHelper.utils;
                Context context = getContext();
                kotlin.jvm.internal.Intrinsics
            .checkNotNullExpressionValue(context, "context");
                message = getContext().getString(R.string.please_select_vehicle);
                kotlin.jvm.internal.Intrinsics
            .checkNotNullExpressionValue(message, "context.getString(R.string.please_select_vehicle)");
                utils.showToast(context, message);
            } else if (NetworkUtils.instance.isNetworkAvailable(getContext())) {
                FilterApplyListener applyListener = listener;
                // With no listener the ids are not stored, yet the dialog still closes and the
                // lists still reset below.
                if (applyListener != null) {
                    // Ready is cleared before the callback, so resetAndDismiss computes loading as
                    // false while it stays false.
                    setReady(false);
                    setLevelTwoIds(companyIds);
                    setLevelOneIds(branchIds);
                    setLevelThreeIds(vehicleIds);
                    // The edited values get the same strings as the level values, so both copies
                    // agree after a successful apply.
                    setGroupIds(companyIds);
                    setBranchIds(branchIds);
                    setVehicleIds(vehicleIds);
                    applyListener.onFilterApplied(companyIds, branchIds, vehicleIds);
                }

                AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
                if (isShowing()) {
                    dismiss();
                }

                // The lists are rebuilt after the dialog has closed, from the values just written.
                resetFilters();
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Only the radio button is hidden; the vehicle selector and its stored ids stay as they are.
     */
    public final void hideVehicleOption() {
        CustomRadioButton vehicleButton = findViewById(ViewIds.rbVehicle);
        kotlin.jvm.internal.Intrinsics
    .checkNotNullExpressionValue(vehicleButton, "rbVehicle");
        // GONE also turns off the vehicle check in applyFilter.
        vehicleButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // super runs first, then resetAndDismiss discards the edits whatever super did.
        super.onBackPressed();
        resetAndDismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(charSequence, "charSequence");
    }

    /**
     * Routing: rbBranch filters the group selector and rbCompany filters the branch selector. Any
     * other id, including -1 when nothing is checked, filters the vehicle selector.
     */
    @Override
    public void onTextChanged(CharSequence query, int i, int before, int i2) {
        Intrinsics.checkNotNullParameter(query, "query");
        RadioGroup radioGroup = findViewById(ViewIds.rgGrpFilter);
        Intrinsics.checkNotNullExpressionValue(radioGroup, "rgGrpFilter");
        int type = radioGroup.getCheckedRadioButtonId();
        Filter filter;
        if (type != R.id.rbBranch) {
            if (type != R.id.rbCompany) {
                filter = getVehicleSelector().getFilter();
                // Filter works in the background and calls the new FilterCompleteListener on the
                // UI thread once results are ready.
                filter.filter(query, new FilterCompleteListener());
            } else {
                filter = getBranchSelector().getFilter();
                filter.filter(query, new FilterCompleteListener());
            }
        } else {
            filter = getGroupSelector().getFilter();
            filter.filter(query, new FilterCompleteListener());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        kotlin.jvm.internal.Intrinsics
        .checkNotNullParameter(editable, "editable");
    }

    @Override
    public void onChildCheckChanged() {
        CustomRadioButton vehicleButton = findViewById(ViewIds.rbVehicle);
        Intrinsics.checkNotNullExpressionValue(vehicleButton, "rbVehicle");
        vehicleButton.setText(getHostContext().getString(R.string.object) + " ( " + getVehicleSelector().countSelectedIds() + " )");
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first. Clearing the query afterwards sends an empty string to
        // onQueryTextChange when text was present, which removes the filter from the current list.
        super.dismiss();
        SearchView searchView = findViewById(ViewIds.searchView);
        searchView.setQuery("", false);
        searchView = findViewById(ViewIds.searchView);
        searchView.clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        kotlin.jvm.internal.Intrinsics
                .checkNotNullParameter(radioGroup, "radioGroup");
        ((SearchView) findViewById(ViewIds.searchView))
                .setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView))
                .clearFocus();
        AppHelper
                .utils
                .hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        CustomTextView noDataView = findViewById(ViewIds.tv_no_data);
        kotlin.jvm.internal.Intrinsics
                .checkNotNullExpressionValue(noDataView, "tv_no_data");
        // INVISIBLE keeps the view's space, unlike the GONE used by FilterCompleteListener.
        noDataView.setVisibility(View.INVISIBLE);
        RecyclerView listView;
        if (radioGroup.getCheckedRadioButtonId() == R.id.rbCompany) {
            getBranchSelector().clearFilter();
            BaseRecyclerView companyList = findViewById(ViewIds.recyclerFilter);
            kotlin.jvm.internal.Intrinsics
                    .checkNotNullExpressionValue(companyList, "recyclerFilter");
            companyList.setAdapter(getBranchSelector());
            // The list scrolls only when exactly one item is selected. For example, one selection
            // at index 12 scrolls to 12, while zero or two selections leave the list where it is.
            if (getBranchSelector().countSelectedIds() != 1) {
                return;
            }

            listView = findViewById(ViewIds.recyclerFilter);
            listView.smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rbBranch) {
            getGroupSelector().clearFilter();
            BaseRecyclerView branchList = findViewById(ViewIds.recyclerFilter);
            kotlin.jvm.internal.Intrinsics
                    .checkNotNullExpressionValue(branchList, "recyclerFilter");
            // The group list gets no scroll to a selected item.
            branchList.setAdapter(getGroupSelector());
        } else {
            getVehicleSelector().clearFilter();
            BaseRecyclerView vehicleList = findViewById(ViewIds.recyclerFilter);
            kotlin.jvm.internal.Intrinsics
                    .checkNotNullExpressionValue(vehicleList, "recyclerFilter");
            vehicleList.setAdapter(getVehicleSelector());
            if (getVehicleSelector().countSelectedIds() != 1) {
                return;
            }

            listView = findViewById(ViewIds.recyclerFilter);
            listView.smoothScrollToPosition(getVehicleSelector().firstSelectedIndex());
        }
    }

    /**
     * count is the number of items left after filtering. 0 shows the no-data view, and any other
     * count removes it.
     */
    private final class FilterCompleteListener implements Filter.FilterListener {

        @Override
        public void onFilterComplete(int count) {
            boolean flag = false;
            CustomTextView noDataView = findViewById(ViewIds.tv_no_data);
            Intrinsics.checkNotNullExpressionValue(noDataView, "tv_no_data");
            if (count == 0) {
                flag = true;
            }

            int visibility = flag ? View.VISIBLE : View.GONE;
            noDataView.setVisibility(visibility);
        }
    }

    /**
     * Set once in the constructor and may be null; applyFilter checks it before calling.
     */
    private final FilterApplyListener listener;

    /**
     * Submitting only hides the keyboard, since filtering already happens on each text change.
     * Returning true tells SearchView the submit was handled.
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
            RadioGroup radioGroup = findViewById(ViewIds.rgGrpFilter);
            Intrinsics.checkNotNullExpressionValue(radioGroup, "rgGrpFilter");
            int type = radioGroup.getCheckedRadioButtonId();
            Filter filter;
            if (type != R.id.rbBranch) {
                if (type != R.id.rbCompany) {
                    filter = getVehicleSelector().getFilter();
                    filter.filter(query, new FilterCompleteListener());
                } else {
                    filter = getBranchSelector().getFilter();
                    filter.filter(query, new FilterCompleteListener());
                }
            } else {
                filter = getGroupSelector().getFilter();
                filter.filter(query, new FilterCompleteListener());
            }

            return true;
        }

    }
}
