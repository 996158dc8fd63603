/*
 * Runs a filter dialog with three tabs chosen by a radio group: alert types, branch selector and
 * group selector, all shown in one recycler view. The search view filters whichever list is
 * showing. Apply checks that each tab has a selection and that a network is reachable, then stores
 * the ids, notifies the listener, closes and snapshots the alert checks into selectedAlerts.
 * Closing by the navigation icon or back instead rebuilds the alert list from that snapshot and
 * resets the level ids, so changes that were not applied are dropped. Tab labels show selection
 * counts, refreshed on show, on list reload and by the base refresh callback.
 */
package welratec.trakzee.widget.filter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomRadioButton;
import com.welratec.report.detail.widget.CustomTextView;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.adapter.AlertTypeAdapter;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.models.AlertTypeBean;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

public final class AlertTypeFilterDialog extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener, AlertTypeAdapter.OnChildCheckedListener {

    /**
     * The list adapter2 shows on the type tab; setAlertTypes replaces it and onCheckedChanged
     * hands it back to the adapter when the type tab is picked again.
     */
    private ArrayList<AlertTypeBean> alertTypes;
    private final AlertTypeAdapter adapter2;

    public interface OnFilterAppliedListener {
        void onFilterApplied(String selectedAlertType, String companyIds, String branchIds);
    }

    /**
     * When null, applyFilter still validates but stores nothing and leaves the dialog open.
     */
    private final @Nullable OnFilterAppliedListener listener;
    // Copy of the alert types as they were when the filter was last applied
    private ArrayList<AlertTypeBean> selectedAlerts;

    public AlertTypeFilterDialog(@NonNull BaseActivity mContext, @Nullable OnFilterAppliedListener listener) {
        super(mContext);
        selectedAlerts = new ArrayList<>();
        alertTypes = new ArrayList<>();
        this.listener = listener;
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.filter_fragment_add_alert, null));
        applySearchPadding((SearchView) findViewById(R.id.searchView));
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(mContext.getString(R.string.filter));
        toolbar.inflateMenu(R.menu.menu_filter_apply);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_apply) {
                    applyFilter();
                }
                return false;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon discards changes that were not applied instead of applying
                // them.
                commitSelection();
            }
        });
        ((RadioGroup) findViewById(R.id.rgGrpFilter)).setOnCheckedChangeListener(this);
        alertTypes = new ArrayList<>();
        selectedAlerts = new ArrayList<>();
        adapter2 = new AlertTypeAdapter(mContext);
        BaseRecyclerView recyclerFilter = (BaseRecyclerView) findViewById(R.id.recyclerFilter);
        recyclerFilter.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerFilter.setAdapter(adapter2);
        adapter2.setItems(alertTypes);
        adapter2.setTextExtractor(new AlertTypeNameMapper());
        adapter2.setChildCheckListener(this);
        SearchQueryListener searchQueryListener = new SearchQueryListener();
        ((SearchView) findViewById(R.id.searchView)).setOnQueryTextListener(searchQueryListener);
        // Checking rbType afterwards fires onCheckedChanged, registered above, which attaches
        // adapter2 and empties the search.
        resetFilters();
        ((CustomRadioButton) findViewById(R.id.rbType)).setChecked(true);
        // Whenever the base class runs this callback, all three tab labels are recounted.
        setOnRefreshCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                updateTabCounts();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Checks run in the order type, company, branch, so only the first empty selection gets a
     * toast. An empty id string means nothing is checked on that tab.
     */
    private void applyFilter() {
        String stringIds = adapter2.getSelectedIds();
        String companyIds = getBranchSelector().getSelectedIds();
        String branchIds = getGroupSelector().serializeCheckedIds();
        if (Intrinsics.areEqual(stringIds, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_alert_type));
        } else if (Intrinsics.areEqual(companyIds, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_company));
        } else if (Intrinsics.areEqual(branchIds, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_branch));
        } else {
            if (NetworkUtils.INSTANCE.isNetworkAvailable(getContext())) {
                if (listener != null) {
                    // The selector ids are stored both as branch and group ids, which
                    // commitSelection reads back through the getters, and as the current level
                    // ids.
                    setBranchIds(companyIds);
                    setGroupIds(branchIds);
                    setLevelOneIds(companyIds);
                    setLevelTwoIds(branchIds);
                    listener.onFilterApplied(stringIds, companyIds, getGroupSelector().serializeCheckedIds());
                    AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(R.id.searchView));
                    if (isShowing()) {
                        dismiss();
                    }
                    // New copies of each bean become the restore point, so later check toggles on
                    // alertTypes don't alter it. A null type name throws here.
                    selectedAlerts.clear();
                    for (AlertTypeBean bean : alertTypes) {
                        selectedAlerts.add(new AlertTypeBean(bean.getAlertId(), Objects.requireNonNull(bean.getTypeName()), bean.isCheck()));
                    }
                }
            } else
                Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    // Restores the last applied selection and closes the dialog
    private void commitSelection() {
        // Returns the selectors to the ids saved by the last successful apply.
        setLevelOneIds(getBranchIds());
        setLevelTwoIds(getGroupIds());

        // Fresh copies are needed because setAlertTypes clears selectedAlerts before it reads the
        // list it is given. Passing selectedAlerts itself would leave both lists empty.
        ArrayList<AlertTypeBean> commit = new ArrayList<>();
        for (AlertTypeBean bean : selectedAlerts) {
            commit.add(new AlertTypeBean(bean.getAlertId(), Objects.requireNonNull(bean.getTypeName()), bean.isCheck()));
        }
        setAlertTypes(commit);
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(R.id.searchView));
        if (isShowing())
            dismiss();
    }

    /**
     * Each label is the tab name followed by its count in spaced parentheses. For example, with 3
     * alert types checked the type label ends in " ( 3 )".
     */
    @SuppressLint("SetTextI18n")
    private void updateTabCounts() {
        ((CustomRadioButton) findViewById(R.id.rbType)).setText(getContext().getString(R.string.type) + " ( " + adapter2.getSelectedCount() + " )");
        ((CustomRadioButton) findViewById(R.id.rbCompany)).setText(getContext().getString(R.string.company) + " ( " + getBranchSelector().countSelectedIds() + " )");
        ((CustomRadioButton) findViewById(R.id.rbBranch)).setText(getContext().getString(R.string.branch) + " ( " + getGroupSelector().countSavedItems() + " )");
    }

    /**
     * Replaces the type list and resets the restore point to a copy of it. Whatever checks the
     * caller passes in then count as applied until the next apply or restore.
     */
    public void setAlertTypes(@NonNull ArrayList<AlertTypeBean> alAlertType) {
        selectedAlerts.clear();
        adapter2.clearItems();
        alertTypes = alAlertType;
        adapter2.setItems(alAlertType);
        for (AlertTypeBean bean : alAlertType) {
            selectedAlerts.add(new AlertTypeBean(bean.getAlertId(), Objects.requireNonNull(bean.getTypeName()), bean.isCheck()));
        }
        adapter2.notifyDataSetChanged();
        updateTabCounts();
    }

    /**
     * Called on each check toggle in adapter2; only the type count is refreshed because the other
     * tabs are unaffected.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onChildCheckChanged() {
        ((CustomRadioButton) findViewById(R.id.rbType)).setText(getHostContext().getString(R.string.type) + " ( " + adapter2.getSelectedCount() + " )");
    }

    /**
     * Empties the query and hides the keyboard after closing, so the next opening starts without a
     * stale search.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setQuery("", false);
        searchView.clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), searchView);
    }

    /**
     * commitSelection checks isShowing, so it dismisses only if the dialog is still open after
     * super.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        commitSelection();
    }

    /**
     * Every tab switch first empties the search and hides the no-data text, because the old query
     * and result count belong to the previous list.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setQuery("", false);
        searchView.clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), searchView);
        ((CustomTextView) findViewById(R.id.tv_no_data)).setVisibility(View.INVISIBLE);
        BaseRecyclerView recyclerFilter = (BaseRecyclerView) findViewById(R.id.recyclerFilter);
        // The company selector's filter is cleared before it is attached. If exactly one item is
        // selected, the list scrolls to it; a single selection at index 12 brings row 12 into
        // view.
        if (radioGroup != null && radioGroup.getCheckedRadioButtonId() == R.id.rbCompany) {
            getBranchSelector().clearFilter();
            recyclerFilter.setAdapter(getBranchSelector());
            if (getBranchSelector().countSelectedIds() == 1) {
                recyclerFilter.smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
            }
        } else if (radioGroup != null && radioGroup.getCheckedRadioButtonId() == R.id.rbBranch) {
            getGroupSelector().clearFilter();
            recyclerFilter.setAdapter(getGroupSelector());
        } else {
            // A null group or the type tab falls back to the alert types, re-set to alertTypes in
            // case setAlertTypes replaced the list.
            recyclerFilter.setAdapter(adapter2);
            adapter2.setItems(alertTypes);
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Each query change goes to the filter of whichever tab is checked; a submit only hides the
     * keyboard.
     */
    private final class SearchQueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String s) {
            AppHelper.utils.hideKeyboard(getHostContext(), (SearchView) findViewById(R.id.searchView));
            return true;
        }

        @Override
        public boolean onQueryTextChange(String searchQuery) {
            switch (((RadioGroup) findViewById(R.id.rgGrpFilter)).getCheckedRadioButtonId()) {
                case R.id.rbType:
                    adapter2.getFilter().filter(searchQuery, new FilterListener());
                    break;
                case R.id.rbCompany:
                    getBranchSelector().getFilter().filter(searchQuery, new FilterListener());
                    break;
                case R.id.rbBranch:
                    getGroupSelector().getFilter().filter(searchQuery, new FilterListener());
                    break;
            }
            return true;
        }
    }

    /**
     * Shows the no-data text when a filter run leaves zero rows, and removes it from layout
     * otherwise.
     */
    private final class FilterListener implements Filter.FilterListener {
        @Override
        public void onFilterComplete(int count) {
            ((CustomTextView) findViewById(R.id.tv_no_data)).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        ((SearchView) findViewById(R.id.searchView)).setQuery("", true);
        updateTabCounts();
    }
}
