/*
 * Shows a filter dialog with four tabs (company, branch, vehicle and tracking status) that share
 * one list and one search bar, and reports the chosen ids and status to a caller. The radio group
 * picks which adapter the list shows, and the search listener sends each query to that same
 * adapter. Apply checks the selections, stores them as the committed values in the base dialog and
 * calls the SelectionListener. Back or the navigation icon restores the last committed values
 * instead. The tab labels show live selection counts, updated through the refresh callback and the
 * vehicle selector's child-check callback.
 */
package welratec.trakzee.widget.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.RadioButton;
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

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import app.ViewIds;
import app.adapter.TrackingStatusAdapter;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;
import welratec.trakzee.widget.filter2.ParentFilterAdapter;

public final class FilterDialog3 extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener, ParentFilterAdapter.ParentCheckListener {
    /**
     * Holds the tracking-status options, shown on the status tab; unlike the other three lists it
     * is created here rather than taken from the base dialog.
     */
    private TrackingStatusAdapter statusAdapter;
    /**
     * Receives the applied selection. It may be null, and then Apply validates the input but
     * commits and closes nothing.
     */
    private final SelectionListener listener;
    /**
     * The last applied status. Cancel pushes it back into statusAdapter, so a status picked but
     * not applied is thrown away.
     */
    private String selection;

    public interface SelectionListener
    {
        /**
         * Called only from applySelection, after all three id strings are non-empty and the
         * network is available; index is the status adapter's selected position.
         */
        void onSelected(String companyIds, String branchIds, String vehicleIds, int index);
    }

    /**
     * Builds the whole UI here, so the views exist before the dialog is shown. Setup order
     * matters: the radio group listener is attached before rbStatus is checked, so checking it
     * runs onCheckedChanged and attaches the status list.
     */
    public FilterDialog3(BaseActivity mContext, SelectionListener selectionListener) {
        super(mContext, false, 0, 4, null);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        listener = selectionListener;
        selection = "";
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.filter_fragment_system_log, null));
        SearchView searchView = (SearchView) findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        applySearchPadding(searchView);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setTitle(mContext.getString(R.string.filter));
        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem p0) {
                Intrinsics.checkNotNullExpressionValue(p0, "menuItem");
                if (p0.getItemId() == R.id.menu_apply) {
                    FilterDialog3.this.applySelection();
                }
                return false;
            }
        });
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View p0) {
                FilterDialog3.this.restoreAndDismiss();
            }
        });
        ((RadioGroup) findViewById(ViewIds.rgGrpFilter)).setOnCheckedChangeListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        BaseRecyclerView baseRecyclerView2 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
        Intrinsics.checkNotNullExpressionValue(baseRecyclerView2, "recyclerFilter");
        baseRecyclerView2.setLayoutManager(linearLayoutManager);
        statusAdapter = new TrackingStatusAdapter(mContext);
        // Overwrites the empty default with the adapter's current status, so a cancel before any
        // apply restores the status the list opened with.
        selection = statusAdapter.getSelectedItem();
        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new SearchQueryListener());
        // Each vehicle check or uncheck then calls onChildCheckChanged, which updates the vehicle
        // tab's count while the user picks.
        getVehicleSelector().setChildCheckListener(this);
        resetFilters();
        RadioButton radioButton= (CustomRadioButton) findViewById(ViewIds.rbStatus);
        Intrinsics.checkNotNullExpressionValue(radioButton, "rbStatus");
        // Selecting the status tab on open runs onCheckedChanged, which attaches statusAdapter and
        // hides the search bar.
        radioButton.setChecked(true);
        // The refresh callback rebuilds all three count labels and re-applies the committed
        // status. When the base dialog calls it is set there.
        setOnRefreshCallback(new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                FilterDialog3.this.refreshLabels();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Sends search text to whichever list the checked tab shows, so one SearchView serves all four
     * lists.
     */
    private final class SearchQueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextChange(String s) {
            Intrinsics.checkNotNullParameter(s, "s");
            RadioGroup radioGroup = (RadioGroup) FilterDialog3.this.findViewById(ViewIds.rgGrpFilter);
            Intrinsics.checkNotNullExpressionValue(radioGroup, "rgGrpFilter");
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.rbBranch:
                    FilterDialog3.this.getGroupSelector().getFilter().filter(s, new NoDataListener());
                    break;
                case R.id.rbCompany:
                    FilterDialog3.this.getBranchSelector().getFilter().filter(s, new NoDataListener());
                    break;
                case R.id.rbStatus:
                    FilterDialog3.this.statusAdapter.getFilter().filter(s, new NoDataListener());
                    break;
                default:
                    FilterDialog3.this.getVehicleSelector().getFilter().filter(s, new NoDataListener());
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            Intrinsics.checkNotNullParameter(s, "s");
            AppHelper.Utils2 utils = AppHelper.utils;
            FilterDialog3 filterDialog3 = FilterDialog3.this;
            Context context = filterDialog3.getHostContext();
            SearchView searchView = (SearchView) filterDialog3.findViewById(ViewIds.searchView);
            Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
            utils.hideKeyboard(context, searchView);
            return true;
        }
    }

    /**
     * A new instance is passed with each filter call. When the filter finishes it shows the
     * no-data text only if nothing matched: a query with no matches gives count 0 and the text
     * becomes VISIBLE, while 5 matches gives GONE.
     */
    private final class NoDataListener implements Filter.FilterListener {
        @Override
        public void onFilterComplete(int count) {
            CustomTextView customTextView = (CustomTextView) FilterDialog3.this.findViewById(ViewIds.tv_no_data);
            Intrinsics.checkNotNullExpressionValue(customTextView, "tv_no_data");
            customTextView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets only the committed status field and does not touch the adapter. The list shows it at
     * the next refreshLabels or restoreAndDismiss, which both call setSelectedStatus(selection).
     */
    public final void setSelected(String sSelected) {
        Intrinsics.checkNotNullParameter(sSelected, "sSelected");
        selection = sSelected;
    }

    /**
     * Checks the three id lists in order and stops at the first empty one with a toast: branch
     * selector ids, then group selector ids, then vehicle ids. Only when all are non-empty, the
     * network is up and a listener exists does it commit, notify, close and reset. Any failed
     * check leaves the dialog open with its selections unchanged.
     */
    private final void applySelection() {
        String branchIds = getBranchSelector().getSelectedIds();
        String companyIds = getGroupSelector().serializeCheckedIds();
        String vehicleIds = getVehicleSelector().getSelectedIds();
        String trackStatus = statusAdapter.getSelectedItem();
        if (Intrinsics.areEqual(branchIds, "")) {
            AppHelper.Utils2 utils = AppHelper.utils;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            String string = getContext().getString(R.string.please_select_company);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.please_select_company)");
            utils.showToast(context, string);
        }
        else if (Intrinsics.areEqual(companyIds, "")) {
            AppHelper.Utils2 utils = AppHelper.utils;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            String string = getContext().getString(R.string.please_select_branch);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.please_select_branch)");
            utils.showToast(context, string);
        }
        else
        {
            if (!Intrinsics.areEqual(vehicleIds, ""))
            {
                NetworkUtils networkUtils = NetworkUtils.instance;
                Context context3 = getContext();
                Intrinsics.checkNotNullExpressionValue(context3, "context");
                // Without a network the toast is shown and nothing is stored, so the earlier
                // committed values stay in place for a later cancel.
                if (networkUtils.isNetworkAvailable(context3)) {
                    SelectionListener selectionListener = listener;
                    if (selectionListener != null) {
                        // Saves the ids in the base dialog's level fields before notifying, so a
                        // later cancel restores to exactly these values. The branch selector's ids
                        // go to level two and group ids, and the group selector's ids go to level
                        // one and branch ids; restoreAndDismiss reads them back with the same
                        // pairing.
                        selection = trackStatus;
                        setLevelTwoIds(branchIds);
                        setLevelOneIds(companyIds);
                        setLevelThreeIds(vehicleIds);
                        setGroupIds(branchIds);
                        setBranchIds(companyIds);
                        setVehicleIds(vehicleIds);
                        selectionListener.onSelected(branchIds, companyIds, vehicleIds, statusAdapter.getSelectedIndex());
                        AppHelper.Utils2 utils2 = AppHelper.utils;
                        Context context4 = getContext();
                        Intrinsics.checkNotNullExpressionValue(context4, "context");
                        SearchView searchView = (SearchView) findViewById(ViewIds.searchView);
                        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
                        utils2.hideKeyboard(context4, searchView);
                        // Dismisses only if still showing, then resets the filters after closing.
                        if (isShowing()) {
                            dismiss();
                        }
                        resetFilters();
                    }
                } else {
                    Context context5 = getContext();
                    String string = context5.getString(R.string.no_internet);
                    Toast.makeText(context5, string, Toast.LENGTH_SHORT).show();
                }
            } else {
                AppHelper.Utils2 utils = AppHelper.utils;
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                String string = getContext().getString(R.string.please_select_vehicle);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.please_select_vehicle)");
                utils.showToast(context, string);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.Utils2 utils = AppHelper.utils;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        SearchView searchView = (SearchView) findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        utils.hideKeyboard(context, searchView);
    }

    /**
     * Cancel path: puts back the status and the ids saved at the last successful Apply, using the
     * same level-to-setter pairing applySelection stores, and then resets the filters. Before any
     * Apply, the status comes from the adapter value read in the constructor.
     */
    private final void restoreAndDismiss() {
        statusAdapter.setSelectedStatus(selection);
        setGroupIds(getLevelTwoIds());
        setVehicleIds(getLevelThreeIds());
        setBranchIds(getLevelOneIds());
        resetFilters();
        AppHelper.Utils2 utils2 = AppHelper.utils;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        SearchView searchView = (SearchView) findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        utils2.hideKeyboard(context, searchView);
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first. If it has already closed the dialog, the isShowing
        // check in restoreAndDismiss skips a second dismiss, but the selections are still
        // restored.
        super.onBackPressed();
        restoreAndDismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Intrinsics.checkNotNullParameter(radioGroup, "radioGroup");
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.Utils2 utils = AppHelper.utils;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        SearchView searchView = (SearchView) findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        utils.hideKeyboard(context, searchView);
        CustomTextView customTextView = (CustomTextView) findViewById(ViewIds.tv_no_data);
        Intrinsics.checkNotNullExpressionValue(customTextView, "tv_no_data");
        customTextView.setVisibility(View.INVISIBLE);
        SearchView searchView2 = (SearchView) findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView2, "searchView");
        searchView2.setVisibility(View.VISIBLE);
        View view = (View) findViewById(ViewIds.view_searchview);
        Intrinsics.checkNotNullExpressionValue(view, "view_searchview");
        view.setVisibility(View.VISIBLE);
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rbBranch:
                // The adapter's filter is cleared before it is attached, so the tab shows its full
                // list even if it was searched while it was last shown.
                getGroupSelector().clearFilter();
                BaseRecyclerView baseRecyclerView = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(baseRecyclerView, "recyclerFilter");
                baseRecyclerView.setAdapter(getGroupSelector());
                return;
            case R.id.rbCompany:
                getBranchSelector().clearFilter();
                BaseRecyclerView baseRecyclerView2 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(baseRecyclerView2, "recyclerFilter");
                baseRecyclerView2.setAdapter(getBranchSelector());
                ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).post(new Runnable() {
                    @Override
                    public final void run() {
                        if (FilterDialog3.this.getBranchSelector().countSelectedIds() == 1) {
                            ((BaseRecyclerView) FilterDialog3.this.findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(FilterDialog3.this.getBranchSelector().firstSelectedIndex());
                        }
                    }
                });
                return;
            case R.id.rbStatus:
                BaseRecyclerView baseRecyclerView3 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(baseRecyclerView3, "recyclerFilter");
                baseRecyclerView3.setAdapter(statusAdapter);
                SearchView searchView3 = (SearchView) findViewById(ViewIds.searchView);
                Intrinsics.checkNotNullExpressionValue(searchView3, "searchView");
                // The status list has no search, so the search bar and its divider are hidden.
                // NoDataListener is then never used for this tab.
                searchView3.setVisibility(View.GONE);
                View view2 = (View) findViewById(ViewIds.view_searchview);
                Intrinsics.checkNotNullExpressionValue(view2, "view_searchview");
                view2.setVisibility(View.GONE);
                return;
            default:
                getVehicleSelector().clearFilter();
                BaseRecyclerView baseRecyclerView4 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(baseRecyclerView4, "recyclerFilter");
                baseRecyclerView4.setAdapter(getVehicleSelector());
                return;
        }
    }

    /**
     * Writes labels in the form name, space, then the count in parentheses, for example "Company (
     * 3 )" when three company ids are selected. The branch count comes from countSavedItems,
     * unlike the other two tabs, which use countSelectedIds. It ends by re-applying the committed
     * status to the status list.
     */
    private final void refreshLabels() {
        RadioButton rbDriverGroup = (CustomRadioButton) findViewById(ViewIds.rbCompany);
        Intrinsics.checkNotNullExpressionValue(rbDriverGroup, "rbCompany");
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.company) + " ");
        sb.append("( " + getBranchSelector().countSelectedIds() + " )");
        rbDriverGroup.setText(sb.toString());

        RadioButton rbDriver = (CustomRadioButton) findViewById(ViewIds.rbBranch);
        Intrinsics.checkNotNullExpressionValue(rbDriver, "rbBranch");
        StringBuilder sb1 = new StringBuilder();
        sb1.append(getContext().getString(R.string.branch) + " ");
        sb1.append("( " + getGroupSelector().countSavedItems() + " )");
        rbDriver.setText(sb1.toString());

        RadioButton rbVehicle = (CustomRadioButton) findViewById(ViewIds.rbVehicle);
        Intrinsics.checkNotNullExpressionValue(rbVehicle, "rbVehicle");
        StringBuilder sb2 = new StringBuilder();
        sb2.append(getContext().getString(R.string.object) + " ");
        sb2.append("( " + getVehicleSelector().countSelectedIds() + " )");
        rbVehicle.setText(sb2.toString());
        statusAdapter.setSelectedStatus(selection);
    }

    @Override
    public void onChildCheckChanged() {
        RadioButton rbVehicle = (CustomRadioButton) findViewById(ViewIds.rbVehicle);
        Intrinsics.checkNotNullExpressionValue(rbVehicle, "rbVehicle");
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.object) + " ");
        sb.append("( " + getVehicleSelector().countSelectedIds() + " )");
        rbVehicle.setText(sb.toString());
    }
}
