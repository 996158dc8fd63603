/*
 * Shows a filter dialog where the user picks a geofence type from a radio list, then picks
 * companies and branches through the two selectors inherited from the base dialog. One
 * RecyclerView is shared by three tabs of a RadioGroup, and onCheckedChanged decides which adapter
 * it shows. The search box filters whichever selector is on screen. Apply checks that both
 * selections are non-empty and that a network is available, commits the ids, stores appliedValue
 * and notifies the listener. Cancel and back press revert the type to appliedValue and restore the
 * ids before closing.
 */
package welratec.trakzee.widget.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomRadioButton;
import com.welratec.report.detail.widget.CustomTextView;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import app.ViewIds;
import app.adapter.FilterRadioAdapter2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

public final class GeofenceFilterDialog extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener {
    /**
     * Receives the selected type index and the two serialized id strings; when it is null, apply
     * passes validation but the dialog stays open and nothing is committed.
     */
    private final OnFilterApplyListener filterListener;

    /**
     * Last confirmed geofence type value; cancelFilter reselects it so an unapplied choice is
     * discarded.
     */
    private String appliedValue;
    private FilterRadioAdapter2 adapter3;

    /**
     * The RadioGroup listener is attached before rbStatus is checked at the end, so that check
     * runs onCheckedChanged and the dialog opens on the type tab with search hidden.
     */
    public GeofenceFilterDialog(BaseActivity mContext, OnFilterApplyListener filterListener) {
        // default values for the remaining constructor parameters
        super(mContext, false, 0, 6, null);
        this.filterListener = filterListener;
        this.appliedValue = "";
        // Inflated with a null parent because the view becomes the dialog's whole content.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.filter_fragment_add_geofence, null));
        SearchView searchView = (SearchView) findViewById(ViewIds.searchView);
        applySearchPadding(searchView);
        ((RadioGroup) findViewById(ViewIds.rgGrpFilter)).setOnCheckedChangeListener(this);
        CustomToolbar customToolbar = (CustomToolbar) findViewById(ViewIds.toolbar);
        customToolbar.setTitle(mContext.getString(R.string.filter));
        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_apply) {
                // Routed through the static bridge so the lambda needs no access to the private
                // applyFilter.
                onApplyClicked(this);
            }
            return false;
        });
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(view -> onNavigationClicked(this));
        this.adapter3 = new FilterRadioAdapter2();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        BaseRecyclerView baseRecyclerView = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
        baseRecyclerView.setLayoutManager(linearLayoutManager);
        BaseRecyclerView baseRecyclerView2 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
        baseRecyclerView2.setAdapter(this.adapter3);
        String[] stringArray = mContext.getResources().getStringArray(R.array.geofence_type);
        // The resource array is copied into a mutable ArrayList before the adapter takes it.
        this.adapter3.replaceItems(new ArrayList<>(kotlin.collections.ArraysKt.asList((String[]) Arrays.copyOf(stringArray, stringArray.length))));
        FilterRadioAdapter2 typeAdapter = this.adapter3;
        // Seeds appliedValue with the adapter's initial selection, so a cancel before any apply
        // reselects the same default.
        String selectedValue = typeAdapter.getSelectedValue();
        this.appliedValue = selectedValue;
        typeAdapter.select(selectedValue);
        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new SearchQueryListener());
        resetFilters();
        RadioButton radioButton = (CustomRadioButton) findViewById(ViewIds.rbStatus);
        radioButton.setChecked(true);
        // The base class calls this callback to refresh the tab labels with the current selection
        // counts.
        setOnRefreshCallback(new RefreshAction());
    }

    public static final void onApplyClicked(GeofenceFilterDialog geofenceFilterDialog) {
        geofenceFilterDialog.applyFilter();
    }

    public static final void onNavigationClicked(GeofenceFilterDialog geofenceFilterDialog) {
        geofenceFilterDialog.cancelFilter();
    }

    public static final void refreshLabels(GeofenceFilterDialog geofenceFilterDialog) {
        geofenceFilterDialog.updateRadioLabels();
    }

    /**
     * Reads the pending choices, validates them in a fixed order (company, then branch, then
     * network), and commits them only when every check passes and a listener is set.
     */
    private final void applyFilter() {
        String selectedValue = this.adapter3.getSelectedValue();
        // The company ids come from the branch selector and the branch ids from the group
        // selector. An empty string means nothing is selected in that selector.
        String companyIds = getBranchSelector().getSelectedIds();
        String branchIds = getGroupSelector().serializeCheckedIds();
        // Each failed check shows a toast and returns early, so only the first problem is reported
        // and the dialog stays open.
        if (Intrinsics.areEqual(companyIds, "")) {
            AppHelper.Utils utils = AppHelper.utils;
            Context context = getContext();
            String string = getContext().getString(R.string.please_select_company);
            utils.showToast(context, string);
        } else if (Intrinsics.areEqual(branchIds, "")) {
            AppHelper.Utils utils2 = AppHelper.utils;
            Context context2 = getContext();
            String string2 = getContext().getString(R.string.please_select_branch);
            utils2.showToast(context2, string2);
        } else {
            NetworkUtils networkUtils = NetworkUtils.INSTANCE;
            Context context3 = getContext();
            if (networkUtils.isNetworkAvailable(context3)) {
                OnFilterApplyListener onFilterApplyListener = this.filterListener;
                if (onFilterApplyListener != null) {
                    // Commits the ids in the base class before the listener runs; a later cancel
                    // restores from these committed values.
                    onChildCheckChanged(true);
                    onCheckedChange(true);
                    setGroupIds(companyIds);
                    setBranchIds(branchIds);
                    this.appliedValue = selectedValue;
                    // Passes the type's position in the list rather than its text, together with
                    // the two serialized id strings.
                    onFilterApplyListener.onFilterApplied(this.adapter3.getSelectedIndex(), companyIds, getGroupSelector().serializeCheckedIds());
                    AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
                    if (isShowing()) {
                        dismiss();
                    }
                    // Runs after dismiss so the selector state is reset for the next time the
                    // dialog opens.
                    resetFilters();
                    return;
                }
                return;
            }
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Undoes pending edits: reselects appliedValue and puts back the ids from getLevelTwoIds and
     * getLevelOneIds, then closes the dialog if it is still showing.
     */
    private final void cancelFilter() {
        this.adapter3.select(this.appliedValue);
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        setGroupIds(getLevelTwoIds());
        setBranchIds(getLevelOneIds());
        resetFilters();
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Produces labels such as "Company ( 3 )" and "Branch ( 2 )" from the live selection counts,
     * so the tabs show how many items are picked.
     */
    private final void updateRadioLabels() {
        RadioButton radioButton = (CustomRadioButton) findViewById(ViewIds.rbCompany);
        radioButton.setText(getHostContext().getString(R.string.company) + " " + "( " + getBranchSelector().countSelectedIds() + " )");
        RadioButton radioButton2 = (CustomRadioButton) findViewById(ViewIds.rbBranch);
        radioButton2.setText(getHostContext().getString(R.string.branch) + " " + "( " + getGroupSelector().countSavedItems() + " )");
    }

    /**
     * Clears the query without submitting it, so the next opening starts with an empty search box
     * and the keyboard closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
    }

    @Override
    public void onBackPressed() {
        // The base handling may already dismiss the dialog, so cancelFilter guards its own dismiss
        // with isShowing.
        super.onBackPressed();
        cancelFilter();
    }

    public interface OnFilterApplyListener {
        void onFilterApplied(int filterType, String companyId, String branchId);
    }

    /**
     * Called when an asynchronous selector filter finishes; the count it receives is the number of
     * matching rows.
     */
    private final class FilterCompleteListener implements Filter.FilterListener {
        public FilterCompleteListener() {
        }

        @Override
        public void onFilterComplete(int count) {
            CustomTextView customTextView = (CustomTextView) GeofenceFilterDialog.this.findViewById(ViewIds.tv_no_data);
            // The "no data" text is shown only when the query matches zero rows.
            customTextView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private final class SearchQueryListener implements SearchView.OnQueryTextListener {
        public SearchQueryListener() {
        }

        @Override
        public boolean onQueryTextChange(String str) {
            RadioGroup radioGroup = (RadioGroup) GeofenceFilterDialog.this.findViewById(ViewIds.rgGrpFilter);
            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
            if (checkedRadioButtonId != R.id.rbBranch) {
                if (checkedRadioButtonId != R.id.rbCompany) {
                    return true;
                }
                GeofenceFilterDialog.this.getBranchSelector().getFilter().filter(str, new FilterCompleteListener());
                return true;
            }
            GeofenceFilterDialog.this.getGroupSelector().getFilter().filter(str, new FilterCompleteListener());
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String str) {
            // A submit only closes the keyboard, because filtering already happens as the user
            // types.
            AppHelper.utils.hideKeyboard(GeofenceFilterDialog.this.getHostContext(), (SearchView) GeofenceFilterDialog.this.findViewById(ViewIds.searchView));
            return true;
        }
    }

    /**
     * Wraps the label refresh as a Kotlin Function0 for setOnRefreshCallback; invoke must return
     * Unit.INSTANCE.
     */
    private final class RefreshAction extends Lambda<Unit> implements Function0<Unit> {
        RefreshAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            GeofenceFilterDialog.refreshLabels(GeofenceFilterDialog.this);
            return Unit.INSTANCE;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        CustomTextView customTextView = (CustomTextView) findViewById(ViewIds.tv_no_data);
        customTextView.setVisibility(View.INVISIBLE);
        SearchView searchView2 = (SearchView) findViewById(ViewIds.searchView);
        searchView2.setVisibility(View.VISIBLE);
        View searchDivider = findViewById(ViewIds.view_searchview);
        searchDivider.setVisibility(View.VISIBLE);
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId != R.id.rbBranch) {
            if (checkedRadioButtonId != R.id.rbCompany) {
                // The type list has no filter, so search and its divider are hidden on this tab.
                if (checkedRadioButtonId == R.id.rbStatus) {
                    BaseRecyclerView baseRecyclerView = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
                    baseRecyclerView.setAdapter(this.adapter3);
                    SearchView searchView3 = (SearchView) findViewById(ViewIds.searchView);
                    searchView3.setVisibility(View.GONE);
                    View searchDivider2 = findViewById(ViewIds.view_searchview);
                    searchDivider2.setVisibility(View.GONE);
                }
                return;
            }
            // Clears any earlier query on this selector before showing it, so all of its items
            // appear.
            getBranchSelector().clearFilter();
            BaseRecyclerView baseRecyclerView2 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
            baseRecyclerView2.setAdapter(getBranchSelector());
            // with a single selected company, scroll the list to it
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).post(() -> {
                // Runs after the adapter swap has been posted to the UI thread, so the target
                // position exists when scrolling.
                if (getBranchSelector().countSelectedIds() == 1) {
                    ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
                }
            });
            return;
        }
        // The branch tab shows the group selector, and its earlier filter is cleared first in the
        // same way.
        getGroupSelector().clearFilter();
        BaseRecyclerView baseRecyclerView3 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
        baseRecyclerView3.setAdapter(getGroupSelector());
    }
}
