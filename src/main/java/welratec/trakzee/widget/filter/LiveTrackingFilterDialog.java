/*
 * Runs a live-tracking filter dialog where the user narrows tracked objects using company, branch
 * and object lists. The lists take turns in one RecyclerView, switched by a radio group. Tab
 * switches and search text go to the adapter behind the checked tab, and the three count labels
 * follow each change. Applying checks the three id selections in order, stores them as level ids,
 * sets the flag on each entry of the shared savedChecks table and hands that table to
 * FilterApplyListener. Closing without applying copies the stored level ids back and re-pushes the
 * saved table, so edits that were not applied are dropped.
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

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import app.ViewIds;
import app.adapter.FilterTrackingAdapter;

import lib.common.text.format.StringFormatter;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;

import welratec.trakzee.models.FilterLiveTrackingCheck;
import welratec.trakzee.models.LiveTrackingItems;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

public final class LiveTrackingFilterDialog extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener, FilterTrackingAdapter.OnChildCheckChangeListener {

    /**
     * May be null: the apply path then stops after validation without storing anything, and the
     * restore path skips the notification.
     */
    private final FilterApplyListener listener;
    /**
     * Keyed by object id. setFilterData keeps the caller's table object itself, so the checked
     * flags applyFilter writes land in that same table.
     */
    private Hashtable<Integer, FilterLiveTrackingCheck> savedChecks;
    /**
     * Only held so it can be passed back into setFilterData from the callbacks and the close path.
     */
    private LiveTrackingItems trackingItems;
    /**
     * Last search text, sent with status to the adapter's applyFilter each time setFilterData
     * runs.
     */
    private String searchQuery;
    /**
     * Starts as "all" and changes only through selectStatus.
     */
    private String status;
    /**
     * Set once the no-vehicle toast has been shown. While it is non-null the restore path shows no
     * further toast; selectStatus clears it.
     */
    private Toast toast;

    public LiveTrackingFilterDialog(@NotNull BaseActivity mContext, FilterApplyListener listener) {
        super(mContext, false, 0, 4, null);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.searchQuery = "";
        this.status = "all";
        this.savedChecks = new Hashtable<>();
        this.listener = listener;
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.filter_fragment_system_log, null));
        SearchView searchView = (SearchView) findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        applySearchPadding(searchView);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationIcon(R.drawable.ic_back);
        ((RadioGroup) findViewById(ViewIds.rgGrpFilter)).setOnCheckedChangeListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        BaseRecyclerView recyclerView = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerFilter");
        recyclerView.setLayoutManager(mLayoutManager);
        CustomToolbar toolbar = (CustomToolbar) findViewById(ViewIds.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setTitle(mContext.getString(R.string.filter));
        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                Intrinsics.checkNotNullExpressionValue(menuItem, "menuItem");
                if (menuItem.getItemId() == R.id.menu_apply)
                    applyFilter(true);
                return false;
            }
        });
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                applyAndDismiss();
            }
        });
        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new LiveTrackingSearchListener());
        getAdapter().setChildCheckListener(this);
        resetFilters();
        // After an apply, re-pushes the saved table to the adapter and refreshes only the object
        // count label.
        setOnAppliedCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                setFilterData(savedChecks, trackingItems);
                RadioButton rbVehicle = (CustomRadioButton) findViewById(ViewIds.rbVehicle);
                Intrinsics.checkNotNullExpressionValue(rbVehicle, "rbVehicle");
                rbVehicle.setText(mContext.getString(R.string.object) + " " + "( " + getAdapter().getCheckedCount() + " )");
                return Unit.INSTANCE;
            }
        });
        // On refresh, rebuilds all three count labels before re-pushing the saved table.
        setOnRefreshCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                updateCountLabels();
                setFilterData(savedChecks, trackingItems);
                return Unit.INSTANCE;
            }
        });
        // The status tab is hidden, so the company button takes the first-position background to
        // style the first visible button.
        RadioButton rbStatus = (CustomRadioButton) findViewById(ViewIds.rbStatus);
        Intrinsics.checkNotNullExpressionValue(rbStatus, "rbStatus");
        rbStatus.setVisibility(View.GONE);
        ((CustomRadioButton) findViewById(ViewIds.rbCompany)).setBackgroundResource(R.drawable.bg_filter_first_radio);
        RadioButton rbCompany = (CustomRadioButton) findViewById(ViewIds.rbCompany);
        Intrinsics.checkNotNullExpressionValue(rbCompany, "rbCompany");
        // This runs after the radio group listener is registered, so onCheckedChanged fires and
        // the list opens on the branch selector with its counts filled in.
        rbCompany.setChecked(true);
    }

    /**
     * Drops edits that were not applied by copying the stored level ids back into the working ids.
     * It uses the same pairing applyFilter writes: level two to group, level three to vehicle,
     * level one to branch. It then resets, closes, and re-pushes the saved table so the adapter
     * shows the saved flags again.
     */
    private final void applyAndDismiss() {
        setGroupIds(getLevelTwoIds());
        setVehicleIds(getLevelThreeIds());
        setBranchIds(getLevelOneIds());
        resetFilters();
        AppHelper.Companion.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        if (isShowing())
            dismiss();
        setFilterData(savedChecks, trackingItems);
    }

    /**
     * Each label is its string resource, a space and the count in parentheses; for example, three
     * selected companies give the company text followed by " ( 3 )". The counts come from the
     * branch selector, the main adapter and the group selector.
     */
    private final void updateCountLabels() {
        RadioButton rbCompany = (CustomRadioButton) findViewById(ViewIds.rbCompany);
        Intrinsics.checkNotNullExpressionValue(rbCompany, "rbCompany");
        rbCompany.setText(getContext().getString(R.string.company) + " " + "( " + getBranchSelector().countSelectedIds() + " )");

        RadioButton rbDriver = (CustomRadioButton) findViewById(ViewIds.rbVehicle);
        Intrinsics.checkNotNullExpressionValue(rbDriver, "rbVehicle");
        rbDriver.setText(getContext().getString(R.string.object) + " " + "( " + getAdapter().getCheckedCount() + " )");

        RadioButton rbEvent = (CustomRadioButton) findViewById(ViewIds.rbBranch);
        Intrinsics.checkNotNullExpressionValue(rbEvent, "rbBranch");
        rbEvent.setText(getContext().getString(R.string.branch) + " " + "( " + getGroupSelector().countSavedItems() + " )");
    }

    /**
     * Applies the current selection when {@code z} is true; otherwise restores the saved vehicle selection.
     */
    public final void applyFilter(boolean z) {
        // All three id strings are read before any restore, so they hold the unapplied selection;
        // only the z == true branch uses them.
        String strZ = getBranchSelector().getSelectedIds();
        String vehicleIds = getAdapter().getCheckedIdsString();
        String ids = getGroupSelector().serializeCheckedIds();
        if (!z) {
            // Restores the adapter's last saved checks; the resulting id string then becomes both
            // the level-three and the vehicle ids.
            getAdapter().restoreCheckedState();

            String checkedIdsString = getAdapter().getCheckedIdsString();
            setLevelThreeIds(checkedIdsString);
            setVehicleIds(checkedIdsString);

            Set<Integer> key = savedChecks.keySet();
            Intrinsics.checkNotNullExpressionValue(key, "htSaveData.keys");
            // Splitting "12,40" gives ["12","40"], so keys 12 and 40 become checked and a key such
            // as 7 unchecked. An empty string splits to [""], which clears every flag. Matching
            // compares exact token text.
            List<String> checkedIds = StringsKt.split(checkedIdsString, new String[]{","}, false, 0);
            Iterator<Integer> it = key.iterator();
            while (it.hasNext()) {
                int iIntValue = ((Number) it.next()).intValue();
                FilterLiveTrackingCheck filterLiveTrackingCheck = savedChecks.get(iIntValue);
                Intrinsics.checkNotNull(filterLiveTrackingCheck);
                filterLiveTrackingCheck.setChecked(checkedIds.contains(String.valueOf(iIntValue)));
            }
            FilterApplyListener filterApplyListener = listener;
            if (filterApplyListener != null) {
                // false tells the listener this call came from the restore path, not from an
                // apply.
                filterApplyListener.onFilterChanged(savedChecks, false);
            }

            resetFilters();
            // Warns only when no object is checked and no earlier warning was recorded, so
            // repeated restores show a single toast.
            if (Intrinsics.areEqual(checkedIdsString, "") && toast == null) {
                Context context2 = getHostContext();
                StringFormatter formatter = StringFormatter.INSTANCE;
                String string = getContext().getString(R.string.no_vehicle_found);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.no_vehicle_found)");
                Toast toastMakeText = Toast.makeText(context2, formatter.format(string), Toast.LENGTH_LONG);
                this.toast = toastMakeText;
                if (toastMakeText != null) toastMakeText.show();
            }
            return;
        }
        // Validation order is company, then branch, then object. The first empty selection shows
        // its message and stops, and the dialog stays open.
        if (Intrinsics.areEqual(strZ, "")) {
            Context context3 = getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "context");
            String string2 = getContext().getString(R.string.please_select_company);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.please_select_company)");
            AppHelper.Companion.showToast(context3, string2);
        } else if (Intrinsics.areEqual(ids, "")) {
            Context context4 = getContext();
            Intrinsics.checkNotNullExpressionValue(context4, "context");
            String string3 = getContext().getString(R.string.please_select_branch);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.please_select_branch)");
            AppHelper.Companion.showToast(context4, string3);
        } else if (!Intrinsics.areEqual(vehicleIds, "")) {
            // When offline, a no_internet toast is shown and nothing is stored or reported.
            if (NetworkUtils.INSTANCE.isNetworkAvailable(getContext())) {
                if (listener != null) {
                    // Saving the adapter's checks makes this selection what restoreCheckedState
                    // brings back later.
                    getAdapter().saveCheckedState();

                    // Company-tab ids (branch selector) are stored as level two and group ids,
                    // branch-tab ids (group selector) as level one and branch ids, and object ids
                    // as level three and vehicle ids. applyAndDismiss relies on this pairing.
                    setLevelTwoIds(strZ);
                    setLevelOneIds(ids);
                    setLevelThreeIds(vehicleIds);

                    setGroupIds(strZ);
                    setBranchIds(ids);
                    setVehicleIds(vehicleIds);

                    Set<Integer> key2 = savedChecks.keySet();
                    Intrinsics.checkNotNullExpressionValue(key2, "htSaveData.keys");
                    List<String> checkedId = StringsKt.split(vehicleIds, new String[]{","}, false, 0);
                    Iterator<Integer> it2 = key2.iterator();
                    while (it2.hasNext()) {
                        int iIntValue2 = ((Number) it2.next()).intValue();
                        FilterLiveTrackingCheck filterLiveTrackingCheck2 = savedChecks.get(iIntValue2);
                        Intrinsics.checkNotNull(filterLiveTrackingCheck2);
                        filterLiveTrackingCheck2.setChecked(checkedId.contains(String.valueOf(iIntValue2)));
                    }
                    // The listener receives the same table it may have passed in, now with updated
                    // flags, and true for an apply.
                    listener.onFilterChanged(savedChecks, true);
                    AppHelper.Companion.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
                    if (isShowing())
                        dismiss();
                    // Runs after dismiss so the list is rebuilt from the saved table for the next
                    // opening.
                    resetFilters();
                    setFilterData(savedChecks, trackingItems);
                }
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        } else {
            Context context5 = getContext();
            Intrinsics.checkNotNullExpressionValue(context5, "context");
            String string4 = getContext().getString(R.string.please_select_vehicle);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.please_select_vehicle)");
            AppHelper.Companion.showToast(context5, string4);
        }
    }

    /**
     * Clears toast so the restore path may warn once more, and stores status for later
     * setFilterData calls. It then runs the base applyFilters(false) and the restore branch of
     * applyFilter, which reports the current checks with false.
     */
    public final void selectStatus(@NotNull String status) {
        Intrinsics.checkNotNullParameter(status, "status");
        toast = null;
        this.status = status;
        applyFilters(false);
        applyFilter(false);
    }

    /**
     * htFilter must not be null, because checkNotNull throws NullPointerException otherwise. The
     * table is kept by reference, and the adapter is filtered with the current searchQuery and
     * status.
     */
    public final void setFilterData(Hashtable<Integer, FilterLiveTrackingCheck> htFilter, LiveTrackingItems trackingItem) {
        Intrinsics.checkNotNull(htFilter);
        savedChecks = htFilter;
        trackingItems = trackingItem;
        getAdapter().applyFilter(savedChecks, searchQuery, status);
    }

    /**
     * Keeps the object count label in step as single checks are toggled in the adapter.
     */
    @Override
    public void onChildCheckChanged() {
        RadioButton rbVehicle = (CustomRadioButton) findViewById(ViewIds.rbVehicle);
        Intrinsics.checkNotNullExpressionValue(rbVehicle, "rbVehicle");
        rbVehicle.setText(getContext().getString(R.string.object) + " " + "( " + getAdapter().getCheckedCount() + " )");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.Companion.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
    }

    @Override
    public void onBackPressed() {
        // Because applyAndDismiss checks isShowing, a dialog that super already closed is not
        // dismissed again, but the saved selection is still restored.
        super.onBackPressed();
        applyAndDismiss();
    }

    @Override
    public void onCheckedChanged(@NotNull RadioGroup radioGroup, int p) {
        Intrinsics.checkNotNullParameter(radioGroup, "radioGroup");
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.Companion.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        CustomTextView tv_no_data = (CustomTextView) findViewById(ViewIds.tv_no_data);
        Intrinsics.checkNotNullExpressionValue(tv_no_data, "tv_no_data");
        tv_no_data.setVisibility(View.INVISIBLE);
        SearchView searchView = (SearchView) findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        searchView.setVisibility(View.VISIBLE);
        View view_searchview = (View) findViewById(ViewIds.view_searchview);
        Intrinsics.checkNotNullExpressionValue(view_searchview, "view_searchview");
        view_searchview.setVisibility(View.VISIBLE);


        // Tab mapping: rbBranch shows the group selector, rbCompany shows the branch selector, and
        // any other id (the object tab) shows the main adapter.
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId != R.id.rbBranch) {
            if (checkedRadioButtonId != R.id.rbCompany) {
                getAdapter().resetSearch();
                BaseRecyclerView recyclerView = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerFilter");
                recyclerView.setAdapter(getAdapter());
                // On the object tab the search is reset, then the saved table is re-applied with
                // the current query and status.
                setFilterData(savedChecks, trackingItems);
            } else {
                getBranchSelector().clearFilter();
                BaseRecyclerView recyclerView2 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(recyclerView2, "recyclerFilter");
                recyclerView2.setAdapter(getBranchSelector());

                BaseRecyclerView recyclerView3 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
                // Posted so the scroll runs after the RecyclerView has taken the new adapter. It
                // scrolls only when exactly one company is selected, to that item's index.
                recyclerView3.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (getBranchSelector().countSelectedIds() == 1) {
                            int position = getBranchSelector().firstSelectedIndex();
                            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(position);
                        }
                    }
                });
            }
        } else {
            getGroupSelector().clearFilter();
            BaseRecyclerView recyclerView4 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerView4, "recyclerFilter");
            recyclerView4.setAdapter(getGroupSelector());
        }
        // Counts are rebuilt after each switch because the clearFilter and resetSearch calls can
        // change what the lists report.
        updateCountLabels();
    }

    @Override
    public void show() {
        super.show();
        // Counts are rebuilt on each show so they match selections changed while the dialog was
        // hidden.
        updateCountLabels();
    }

    /**
     * Shows tv_no_data when a search leaves zero rows and hides it otherwise; 0 and 8 are
     * View.VISIBLE and View.GONE.
     */
    private final class LiveTrackingNoDataListener implements Filter.FilterListener {
        public LiveTrackingNoDataListener() {
        }

        @Override
        public void onFilterComplete(int count) {
            CustomTextView tv_no_data = (CustomTextView) findViewById(ViewIds.tv_no_data);
            Intrinsics.checkNotNullExpressionValue(tv_no_data, "tv_no_data");
            tv_no_data.setVisibility(count == 0 ? 0 : 8);
        }
    }

    private final class LiveTrackingSearchListener implements SearchView.OnQueryTextListener {
        public LiveTrackingSearchListener() {
        }

        @Override
        public boolean onQueryTextChange(@NotNull String newText) {
            Intrinsics.checkNotNullParameter(newText, "newText");
            searchQuery = newText;
            RadioGroup rgGrpFilter = (RadioGroup) findViewById(ViewIds.rgGrpFilter);
            Intrinsics.checkNotNullExpressionValue(rgGrpFilter, "rgGrpFilter");
            int checkedRadioButtonId = rgGrpFilter.getCheckedRadioButtonId();
            if (checkedRadioButtonId != R.id.rbBranch) {
                if (checkedRadioButtonId != R.id.rbCompany) {
                    getAdapter().getFilter().filter(newText, new LiveTrackingNoDataListener());
                } else {
                    getBranchSelector().getFilter().filter(newText, new LiveTrackingNoDataListener());
                }
            } else {
                getGroupSelector().getFilter().filter(newText, new LiveTrackingNoDataListener());
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(@NotNull String query) {
            Intrinsics.checkNotNullParameter(query, "query");
            AppHelper.Companion.hideKeyboard(getHostContext(), (SearchView) findViewById(ViewIds.searchView));
            return true;
        }
    }

    /**
     * Receives the savedChecks table itself, with true after a successful apply and false from the
     * restore path.
     */
    public interface FilterApplyListener {
        void onFilterChanged(Hashtable<Integer, FilterLiveTrackingCheck> htFilterCheck, boolean z);
    }
}
