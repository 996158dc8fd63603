/*
 * Builds a four-tab filter dialog (company, branch, driver, ADAS event) whose tabs share one
 * RecyclerView and one SearchView. The company tab shows getBranchSelector() and the branch tab
 * shows getGroupSelector(). The checked radio button decides which adapter is shown and searched.
 * Check callbacks cascade downward: a company change resets the branch and driver choices to "0",
 * a branch change resets the driver choice, and both rebuild the driver tab through
 * filterDriverList. Apply validates each level, sends four id strings to the setOnApplyListener
 * callback and stores them as the applied state, which back navigation restores through
 * saveAndDismiss.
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
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.ViewIds;

import app.adapter.AdasEventAdapter;
import app.adapter.DriverFilterAdapter;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.models.AdasEventFilterModel;
import welratec.trakzee.models.DriverItem;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;
import welratec.trakzee.widget.filter2.MultiSelectAdapter;
import welratec.trakzee.widget.filter2.SelectionFilterAdapter;

public final class AdasEventFilterDialog extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener, DriverFilterAdapter.DriverChildCheckListener, AdasEventAdapter.ChildCheckListener, SelectionFilterAdapter.ChildCheckListener, MultiSelectAdapter.OnChildCheckChangeListener {

    /**
     * Working driver selection as a comma-separated id string; "0" makes filterDriverList check
     * every shown driver. Company or branch changes reset it to "0", and saveAndDismiss sets it
     * back to driverIds.
     */
    private String checkedDriverIds = "0";
    /**
     * Driver ids from the last successful apply. saveAndDismiss passes a single id on to the
     * driver adapter; a list such as "4,9" is not passed on.
     */
    private String driverIds = "0";
    /**
     * Every driver passed to addDrivers, accumulated without removing duplicates; filterDriverList
     * narrows this list and sets check flags on these same objects.
     */
    private ArrayList<DriverItem.Driver> drivers = new ArrayList<>();
    private DriverFilterAdapter driverAdapter;
    private AdasEventAdapter adasAdapter;
    /**
     * The list last given to setAdasEvents or rebuilt by saveAndDismiss; applyFilter copies each
     * item's current check flag from it into the snapshot.
     */
    private ArrayList<AdasEventFilterModel> adasEvents = new ArrayList<>();
    /**
     * Independent copies of the applied event states, taken by setAdasEvents and applyFilter;
     * saveAndDismiss copies them back so checks made without applying are dropped.
     */
    private ArrayList<AdasEventFilterModel> selectedAdasEvents = new ArrayList<>();
    /**
     * Receives, in order, company ids (branch selector), branch ids (group selector), driver ids
     * and event ids; when null, apply still stores the ids and dismisses.
     */
    private Function4<? super String, ? super String, ? super String, ? super String, Unit> onApplyListener;

    public AdasEventFilterDialog(BaseActivity baseActivity) {
        super(baseActivity);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.filter_fragment_adas, null));
        SearchView searchView = findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        applySearchPadding(searchView);
        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new SearchQueryListener());
        CustomToolbar toolbar = findViewById(ViewIds.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setTitle(getHostContext().getString(R.string.filter));
        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                Intrinsics.checkNotNullExpressionValue(menuItem, "menuItem");
                if (menuItem.getItemId() == R.id.menu_apply) {
                    onToolbarApply(AdasEventFilterDialog.this);
                }
                return false;
            }
        });
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onNavigationBack(AdasEventFilterDialog.this);
            }
        });
        ((RadioGroup) findViewById(ViewIds.rgGrpFilter)).setOnCheckedChangeListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostContext());
        BaseRecyclerView recyclerFilter = findViewById(ViewIds.recyclerFilter);
        Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
        recyclerFilter.setLayoutManager(linearLayoutManager);
        // The company and driver tabs allow several selections, and the branch tab starts without
        // select-all mode.
        getBranchSelector().setSingleMode(false);
        getGroupSelector().setSelectAllMode(false);
        driverAdapter = new DriverFilterAdapter(getHostContext());
        driverAdapter.setSingleSelect(false);
        adasAdapter = new AdasEventAdapter(getHostContext());
        // The dialog listens to all four adapters; each callback below updates the working ids and
        // re-derives the dependent tabs.
        getBranchSelector().setChildCheckListener(this);
        getGroupSelector().setChildCheckListener(this);
        driverAdapter.setChildCheckListener(this);
        adasAdapter.setChildCheckListener(this);
        driverAdapter.setTextExtractor(new DriverNameMapper());
        adasAdapter.setTextExtractor(new AdasEventNameMapper());
        // resetFilters runs before the company button is checked, so the first onCheckedChanged
        // works on the reset selectors.
        resetFilters();
        CustomRadioButton rbCompany = findViewById(ViewIds.rbCompany);
        Intrinsics.checkNotNullExpressionValue(rbCompany, "rbCompany");
        // Checking this button fires onCheckedChanged, which puts the company adapter into the
        // shared list.
        rbCompany.setChecked(true);
    }

    /**
     * Called from the anonymous toolbar listeners: apply goes through validation, while the
     * navigation icon drops unapplied changes.
     */
    public static final void onToolbarApply(AdasEventFilterDialog adasEventFilterDialog) {
        adasEventFilterDialog.applyFilter();
    }

    public static final void onNavigationBack(AdasEventFilterDialog adasEventFilterDialog) {
        adasEventFilterDialog.saveAndDismiss();
    }

    /**
     * Accessors used by SearchQueryListener to reach the driver and event adapters.
     */
    public static final AdasEventAdapter getAdasAdapter(AdasEventFilterDialog adasEventFilterDialog) {
        return adasEventFilterDialog.adasAdapter;
    }

    public static final DriverFilterAdapter getDriverAdapter(AdasEventFilterDialog adasEventFilterDialog) {
        return adasEventFilterDialog.driverAdapter;
    }

    /**
     * Reads the four selections, stops at the first empty level with a toast, and only with a
     * network connection commits them: stores them as applied ids, calls the listener, snapshots
     * the event states, dismisses and resets filters. Without a network nothing is stored and the
     * dialog stays open.
     */
    private final void applyFilter() {
        String selectedIds = getBranchSelector().getSelectedIds();
        String driverIds;
        String groupIds;
        String adasEvents;
        // When the group selector has no filtered items, groupIds becomes "" and validation stops
        // at the branch step.
        if (getGroupSelector().getFilteredItems().isEmpty()) {
            groupIds = "";
        } else {
            groupIds = getGroupSelector().serializeCheckedIds();
        }
        if (driverAdapter.getFilteredItems().isEmpty()) {
            driverIds = "";
        } else {
            driverIds = driverAdapter.getSelectedIdsString();
        }
        adasEvents = adasAdapter.getSelectedIdsString();
        // When the first event item is checked, the whole event selection is sent as "0" instead
        // of the id list, e.g. "0" rather than "2,5,7".
        if (adasAdapter.getItems().size() > 0 && ((AdasEventFilterModel) adasAdapter.getItems().get(0)).isCheck()) {
            adasEvents = "0";
        }
        // Checks run company, branch, driver, event, and only the first failure is shown; e.g.
        // company ids "3" with branch ids "" shows only the branch message.
        if (Intrinsics.areEqual(selectedIds, "")) {
            AppHelper.Utils2 utils = AppHelper.utils;
            Context appContext = getContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "context");
            String string = getContext().getString(R.string.please_select_company);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.please_select_company)");
            utils.showToast(appContext, string);
        } else if (Intrinsics.areEqual(groupIds, "")) {
            AppHelper.Utils2 utils = AppHelper.utils;
            Context appContext = getContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "context");
            String string = getContext().getString(R.string.please_select_branch);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.please_select_branch)");
            utils.showToast(appContext, string);
        } else if (Intrinsics.areEqual(driverIds, "")) {
            AppHelper.Utils2 utils = AppHelper.utils;
            Context appContext = getContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "context");
            String string = getContext().getString(R.string.please_select_driver);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.please_select_driver)");
            utils.showToast(appContext, string);
        } else if (Intrinsics.areEqual(adasEvents, "")) {
            AppHelper.Utils2 utils = AppHelper.utils;
            Context appContext = getContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "context");
            String string = getContext().getString(R.string.please_select_Adas_event);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026please_select_Adas_event)");
            utils.showToast(appContext, string);
        } else {
            NetworkUtils networkUtils = NetworkUtils.instance;
            Context appContext = getContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "context");
            if (networkUtils.isNetworkAvailable(appContext)) {
                // With ready false, a later saveAndDismiss sets the view model's loading flag to
                // false.
                setReady(false);
                // The applied driver ids become both the restore point for saveAndDismiss and the
                // working selection for filterDriverList.
                this.driverIds = driverIds;
                this.checkedDriverIds = driverIds;
                // Company ids are stored as level-two and group ids, branch ids as level-one and
                // branch ids; saveAndDismiss restores the working values from the level values.
                setLevelTwoIds(selectedIds);
                setLevelOneIds(groupIds);
                setGroupIds(selectedIds);
                setBranchIds(groupIds);
                Function4<? super String, ? super String, ? super String, ? super String, Unit> listener = this.onApplyListener;
                if (listener != null) {
                    listener.invoke(selectedIds, groupIds, driverIds, adasEvents);
                }
                // The snapshot is taken after the listener runs and holds new objects, so later
                // check changes on adasEvents do not reach it.
                this.selectedAdasEvents.clear();
                for (AdasEventFilterModel adasEventFilterModel : this.adasEvents) {
                    this.selectedAdasEvents.add(new AdasEventFilterModel(adasEventFilterModel.getAdasEventId(), adasEventFilterModel.getAdasEvent(), adasEventFilterModel.isCheck()));
                }
                AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
                if (isShowing()) {
                    dismiss();
                }
                resetFilters();
            } else {
                // No ids are stored on this path, so the dialog keeps its unapplied selection for
                // another try.
                Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Cancels changes that were not applied by restoring every selector to its last applied ids.
     * Only a single stored id, such as "0", is passed to the selectors; a list such as "3,7" is not.
     */
    private final void saveAndDismiss() {
        // The loading flag becomes true only when getReady() is true and AppHelper does not report
        // a single-vehicle list.
        getViewModel().setLoading(getReady() && !AppHelper.utils.isSingleVehicleList());
        // Integer.parseInt accepts only one number, which is why each comma check comes before the
        // parse.
        if (!getLevelTwoIds().contains(",")) {
            getBranchSelector().setSelectedPosition(Integer.parseInt(getLevelTwoIds()));
        }
        if (!getLevelOneIds().contains(",")) {
            getGroupSelector().setSavedChildId(Integer.parseInt(getLevelOneIds()));
        }
        // An empty string is excluded as well, since parseInt cannot read it.
        if (!this.driverIds.isEmpty() && !this.driverIds.contains(",")) {
            driverAdapter.setSelectedDriverId(Integer.parseInt(this.driverIds));
        }
        // Working group and branch ids return to the applied values, so the next check callback
        // compares against them.
        setGroupIds(getLevelTwoIds());
        setBranchIds(getLevelOneIds());
        this.checkedDriverIds = this.driverIds;
        adasAdapter.clearItems();
        // The adapter gets fresh copies of the snapshot, and adasEvents is pointed at that same
        // new list so a later apply reads the restored check flags.
        ArrayList<AdasEventFilterModel> arrayList = new ArrayList<>();
        for (AdasEventFilterModel adasEventFilterModel : this.selectedAdasEvents) {
            arrayList.add(new AdasEventFilterModel(adasEventFilterModel.getAdasEventId(), adasEventFilterModel.getAdasEvent(), adasEventFilterModel.isCheck()));
        }
        adasAdapter.replaceItems(arrayList);
        this.adasEvents.clear();
        this.adasEvents = arrayList;
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Rebuilds the driver tab from drivers. By default a driver stays only if its branch id is
     * among the group selector's checked ids, e.g. "3,5" keeps a driver of branch 5 and drops one
     * of branch 7. Check flags are then set from checkedDriverIds and the result goes to the
     * driver adapter.
     */
    private final void filterDriverList() {
        List checkedBranchId = StringsKt.split(getGroupSelector().serializeCheckedIds(), new String[]{ "," }, false, 0);
        List checkedCompanyId = StringsKt.split(getBranchSelector().getSelectedIds(), new String[]{ "," }, false, 0);
        Iterable iterable = drivers;
        Collection destination = new ArrayList();
        for (Object element : iterable) {
            if (checkedBranchId.contains(String.valueOf(((DriverItem.Driver) element).getBranchId()))) {
                destination.add(element);
            }
        }
        Object driversList = destination;
        // "0" selects everything: all drivers, or the drivers of the checked companies when only the branches are "0"
        if (Intrinsics.areEqual(getGroupSelector().serializeCheckedIds(), "0") && Intrinsics.areEqual(getBranchSelector().getSelectedIds(), "0")) {
            // A new list holding the same driver objects, so the flags set below also change the
            // entries in drivers.
            driversList = new ArrayList(drivers);
        } else if (Intrinsics.areEqual(getGroupSelector().serializeCheckedIds(), "0")) {
            iterable = drivers;
            destination =
                    new ArrayList();
            for (Object element : iterable) {
                // Matching is on string form, e.g. company id 4 matches "4" in "2,4".
                if (checkedCompanyId.contains(String.valueOf(((DriverItem.Driver) element).getCompanyId()))) {
                    destination.add(element);
                }
            }
            driversList = destination;
        }
        // Compared ignoring case: "0" checks every shown driver, any other value checks only the
        // listed ids, so "" leaves all unchecked.
        if (StringsKt.equals(this.checkedDriverIds, "0", true)) {
            Iterable iterable1 = (ArrayList) driversList;
            destination =  new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable1, 10));
            for (Iterator it = iterable1.iterator(); it.hasNext(); ) {
                ((DriverItem.Driver) it.next()).setCheck(true);
                destination.add(Unit.INSTANCE);
            }
        } else {
            List checkedDriverIds = StringsKt.split(this.checkedDriverIds, new String[]{ "," }, false, 0);
            Iterable iterable1 = (ArrayList) driversList;
            destination =  new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable1, 10));
            for (Iterator it2 = iterable1.iterator(); it2.hasNext(); ) {
                Object next = it2.next();
                DriverItem.Driver driver = (DriverItem.Driver) next;
                driver.setCheck(checkedDriverIds.contains(String.valueOf(driver.getDriverId())));
                destination.add(Unit.INSTANCE);
            }
        }
        // Flags are set before the list is handed over, so the adapter receives them already
        // applied.
        driverAdapter.setFilterItems((ArrayList) driversList);
        // Only a single id is passed on; a list such as "4,9" or an empty string is already
        // applied through the checks above.
        if (!this.checkedDriverIds.isEmpty() && !this.checkedDriverIds.contains(",")) {
            driverAdapter.setSelectedDriverId(Integer.parseInt(this.checkedDriverIds));
        }
    }


    /**
     * Replaces the event list and treats its current check flags as the applied state, so back
     * navigation returns to them. The data list itself goes to the adapter and to adasEvents,
     * while selectedAdasEvents holds copies.
     */
    public final void setAdasEvents(ArrayList<AdasEventFilterModel> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        selectedAdasEvents.clear();
        adasAdapter.clearFilter();
        adasEvents = data;
        adasAdapter.addAllItems(adasEvents);
        for (AdasEventFilterModel adasEventFilterModel : adasEvents) {
            selectedAdasEvents.add(new AdasEventFilterModel(adasEventFilterModel.getAdasEventId(), adasEventFilterModel.getAdasEvent(), adasEventFilterModel.isCheck()));
        }
        adasAdapter.notifyDataSetChanged();

        CustomRadioButton rbADASEvent = findViewById(ViewIds.rbADASEvent);
        Intrinsics.checkNotNullExpressionValue(rbADASEvent, "rbADASEvent");
        // The label carries the checked count, e.g. the event name followed by " ( 3 )" when
        // countSelected returns 3.
        rbADASEvent.setText(getHostContext().getString(R.string.adas_event_name) + " " + "( " + adasAdapter.countSelected() + " )");
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate drivers; the driver tab is then
     * rebuilt with the current company, branch and driver selections.
     */
    public final void addDrivers(ArrayList<DriverItem.Driver> driverData) {
        Intrinsics.checkNotNullParameter(driverData, "driverData");
        drivers.addAll(driverData);
        filterDriverList();
    }

    /**
     * Replaces any previous listener; with null, apply skips the callback.
     */
    public final void setOnApplyListener(Function4<? super String, ? super String, ? super String, ? super String, Unit> listener) {
        this.onApplyListener = listener;
    }

    @Override
    public void onChildCheckChanged(boolean checked) {
        if (true ^ StringsKt.equals(getGroupIds(), getBranchSelector().getSelectedIds(), true)) {
            setBranchIds("0");
            this.checkedDriverIds = "0";
            setGroupIds(getBranchSelector().getSelectedIds());
        }
        applyFilters(true);
        filterDriverList();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SearchView searchView = findViewById(ViewIds.searchView);
        searchView.setQuery("", false);
        searchView.clearFocus();

        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
    }

    /**
     * Shows the no-data label only when a search leaves zero rows; 0 is View.VISIBLE and 8 is
     * View.GONE.
     */
    private final class FilterResultListener implements Filter.FilterListener {
        @Override
        public void onFilterComplete(int count) {
            CustomTextView tv_no_data = findViewById(ViewIds.tv_no_data);
            Intrinsics.checkNotNullExpressionValue(tv_no_data, "tv_no_data");
            tv_no_data.setVisibility(count == 0 ? 0 : 8);
        }
    }

    /**
     * Searches only the adapter of the checked tab; the other tabs keep their own filter until
     * onCheckedChanged clears it on selection.
     */
    private final class SearchQueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextChange(String query) {
            Intrinsics.checkNotNullParameter(query, "query");

            RadioGroup rgGrpFilter = findViewById(ViewIds.rgGrpFilter);
            Intrinsics.checkNotNullExpressionValue(rgGrpFilter, "rgGrpFilter");
            switch (rgGrpFilter.getCheckedRadioButtonId()) {
                case R.id.rbADASEvent:
                    getAdasAdapter(AdasEventFilterDialog.this).getFilter().filter(query, new FilterResultListener());
                    break;
                case R.id.rbBranch:
                    getGroupSelector().getFilter().filter(query, new FilterResultListener());
                    break;
                case R.id.rbCompany:
                    getBranchSelector().getFilter().filter(query, new FilterResultListener());
                    break;
                case R.id.rbDriver:
                    getDriverAdapter(AdasEventFilterDialog.this).getFilter().filter(query, new FilterResultListener());
                    break;
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            Intrinsics.checkNotNullParameter(query, "query");
            AppHelper.utils.hideKeyboard(getHostContext(), (SearchView) findViewById(ViewIds.searchView));
            return true;
        }
    }

    @Override
    public void onChildChecked() {
        CustomRadioButton rbADASEvent = findViewById(ViewIds.rbADASEvent);
        Intrinsics.checkNotNullExpressionValue(rbADASEvent, "rbADASEvent");
        rbADASEvent.setText(getHostContext().getString(R.string.adas_event_name) + " " + "( " + adasAdapter.countSelected() + " )");
    }

    @Override
    public void onCheckedChange(boolean checked) {
        if (!StringsKt.equals(getBranchIds(), getGroupSelector().serializeCheckedIds(), true)) {
            this.checkedDriverIds = "0";
            setBranchIds(getGroupSelector().serializeCheckedIds());
        }
        applyFilters(false);
        filterDriverList();
    }

    @Override
    public void onChildCheckChanged() {
        this.checkedDriverIds = driverAdapter.getSelectedIdsString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveAndDismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        BaseRecyclerView recyclerFilter;
        int position;
        Intrinsics.checkNotNullParameter(radioGroup, "radioGroup");
        SearchView searchView = findViewById(ViewIds.searchView);
        searchView.setQuery("", false);
        searchView.clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        SearchView searchView1 = findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView1, "searchView");
        searchView1.setVisibility(View.VISIBLE);
        CustomTextView tv_no_data = findViewById(ViewIds.tv_no_data);
        Intrinsics.checkNotNullExpressionValue(tv_no_data, "tv_no_data");
        tv_no_data.setVisibility(View.INVISIBLE);
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.rbCompany) {
            getBranchSelector().clearFilter();
            BaseRecyclerView recyclerBase = findViewById(ViewIds.recyclerFilter);
            recyclerBase.setAdapter(getBranchSelector());
            if (getBranchSelector().countSelectedIds() == 1) {
                recyclerFilter = findViewById(ViewIds.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
                position = getBranchSelector().firstSelectedIndex();
            } else {
                return;
            }
        } else if (checkedRadioButtonId == R.id.rbBranch) {
            getGroupSelector().clearFilter();
            BaseRecyclerView recyclerBase2 = findViewById(ViewIds.recyclerFilter);
            recyclerBase2.setAdapter(getGroupSelector());
            if (getGroupSelector().countSavedItems() == 1) {
                recyclerFilter = findViewById(ViewIds.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
                position = getGroupSelector().findFirstCheckedIndex();
            } else {
                return;
            }
        } else if (checkedRadioButtonId == R.id.rbDriver) {
            driverAdapter.clearFilter();
            BaseRecyclerView recyclerBase3 = findViewById(ViewIds.recyclerFilter);
            recyclerBase3.setAdapter(this.driverAdapter);
            if (driverAdapter.countSelected() == 1) {
                recyclerFilter = findViewById(ViewIds.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
                position = driverAdapter.indexOfFirstChecked();
            } else {
                return;
            }
        } else if (checkedRadioButtonId == R.id.rbADASEvent) {
            adasAdapter.clearFilter();
            BaseRecyclerView recyclerBase4 = findViewById(ViewIds.recyclerFilter);
            recyclerBase4.setAdapter(this.adasAdapter);
            if (adasAdapter.countSelected() == 1) {
                recyclerFilter = findViewById(ViewIds.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
                position = adasAdapter.findFirstChecked();
            } else {
                return;
            }
        } else {
            return;
        }
        recyclerFilter.smoothScrollToPosition(position);
    }

}
