/*
 * Runs a filter dialog with three radio tabs that share one RecyclerView and one SearchView: a
 * device-type list, a company list backed by the branch selector, and a branch list backed by the
 * group selector. Switching tabs swaps the adapter, and typed text filters whichever adapter the
 * checked tab owns. Apply checks that each list yields ids and that the network is up, then stores
 * the ids, reports them through SelectionListener and snapshots the device-type states. Cancel or
 * back restores the stored ids and that snapshot. Tab labels show live selection counts.
 */
package welratec.trakzee.widget.filter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.DeviceTypeFilterAdapter;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomRadioButton;
import com.welratec.report.detail.widget.CustomTextView;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.models.DeviceTypeItem;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

/**
 * Acts as its own tab listener and as the device-type adapter's child-check listener, so each
 * checkbox change relabels the tabs.
 */
public final class DeviceTypeFilterDialog
        extends VehicleFilterDialog
        implements RadioGroup.OnCheckedChangeListener, DeviceTypeFilterAdapter.DeviceChildCheckListener {
    /**
     * Receives the applied ids. It may be null, and then applySelection skips storing the ids and
     * the callback but still dismisses.
     */
    private final SelectionListener listener;
    private DeviceTypeFilterAdapter deviceTypeAdapter;

    /**
     * Device-type states as of the last apply or setDeviceTypes call. cancelSelection rebuilds the
     * list from it, so it holds its own item instances.
     */
    private ArrayList<DeviceTypeItem> selectedItems = new ArrayList<>();

    /**
     * Live list handed to the adapter; applySelection copies it into selectedItems.
     */
    private ArrayList<DeviceTypeItem> deviceTypes = new ArrayList<>();

    public DeviceTypeFilterDialog(
            BaseActivity mContext,
            SelectionListener selectionListener
    ) {
        super(mContext, false, 0, 4, null);

        this.listener = selectionListener;

        setContentView(
                LayoutInflater.from(getContext())
                        .inflate(R.layout.filter_fragment_poi, null)
        );

        SearchView searchView = findViewById(R.id.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        applySearchPadding(searchView);

        deviceTypes = new ArrayList<>();
        selectedItems = new ArrayList<>();

        CustomRadioButton radioButtonDeviceType = findViewById(R.id.rbPoiType);
        Intrinsics.checkNotNullExpressionValue(radioButtonDeviceType, "rbPoiType");
        radioButtonDeviceType.setText(mContext.getString(R.string.device_type));

        RadioGroup radioGroup = findViewById(R.id.rgGrpFilter);
        radioGroup.setOnCheckedChangeListener(this);

        LinearLayoutManager llm_ = new LinearLayoutManager(mContext);

        BaseRecyclerView recyclerFilter = findViewById(R.id.recyclerFilter);
        Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
        recyclerFilter.setLayoutManager(llm_);

        deviceTypeAdapter = new DeviceTypeFilterAdapter((BaseActivity) mContext);
        // Lets the adapter read each item's device model as the item's text; DeviceModelFormatter
        // throws on items without one.
        deviceTypeAdapter.setTextExtractor(new DeviceModelFormatter());

        SearchView searchView1 = findViewById(R.id.searchView);
        searchView1.setOnQueryTextListener(new QueryTextListener());

        deviceTypeAdapter.setChildCheckListener(this);
        resetFilters();

        CustomToolbar toolbar = findViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setTitle(mContext.getString(R.string.filter));

        CustomToolbar toolbar1 = findViewById(R.id.toolbar);
        toolbar1.inflateMenu(R.menu.menu_filter_apply);

        CustomToolbar toolbar2 = findViewById(R.id.toolbar);
        toolbar2.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {

                Intrinsics.checkNotNullExpressionValue(menuItem, "menuItem");
                // Only the apply item is handled. Returning false leaves the click unconsumed.
                if (menuItem.getItemId() == R.id.menu_apply) {
                    applySelection();

                }

                return false;
            }
        });

        CustomToolbar toolbar3 = findViewById(R.id.toolbar);
        toolbar3.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {

                // The navigation icon acts as cancel and discards unapplied changes.
                cancelSelection();
            }
        });

        CustomRadioButton radioButton3 = findViewById(R.id.rbCompany);
        Intrinsics.checkNotNullExpressionValue(radioButton3, "rbCompany");
        // Fires onCheckedChanged through the group listener set above, so the company list is
        // loaded and shown first.
        radioButton3.setChecked(true);

        // Refreshes the selection counts shown on the radio buttons
        setOnRefreshCallback(new Function0() {

            @Override
            public Object invoke() {
                updateRadioLabels();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Checks in a fixed order: device types, then company, then branch, then network. Only the
     * first failure shows a toast, and nothing is stored or dismissed unless all four pass. For
     * example, with no device type chosen, only the device-type toast appears even if the company
     * ids are also empty.
     */
    private final void applySelection() {
        String sCompanyIds = getBranchSelector().getSelectedIds();
        String sDeviceTypeIds = deviceTypeAdapter.getSelectedIdsString();
        // Branch ids come from the group selector. The listener later receives that selector's
        // serializeSelectedIds result, not this checked-ids string.
        String sBranchIds = getGroupSelector().serializeCheckedIds();

        if (Intrinsics.areEqual(sDeviceTypeIds, "")) {

            AppHelper.Utils2 utils = AppHelper.utils;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            String string = getContext().getString(R.string.please_select_device_type);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…lease_select_device_type)");
            utils.showToast(context, string);
        } else if (Intrinsics.areEqual(sCompanyIds, "")) {

            AppHelper.Utils2 utils = AppHelper.utils;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            String string = getContext().getString(R.string.please_select_company);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.please_select_company)");
            utils.showToast(context, string);
        } else if (Intrinsics.areEqual(sBranchIds, "")) {

            AppHelper.Utils2 utils = AppHelper.utils;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            String string = getContext().getString(R.string.please_select_branch);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.please_select_branch)");
            utils.showToast(context, string);
        } else if (NetworkUtils.instance.isNetworkAvailable(getContext())) {

            Log.e("SSS", "sCompanyIds : " + sCompanyIds);
            SelectionListener selectionListener = listener;
            if (selectionListener != null) {

                // The level-two and level-one ids keep the applied company and branch strings, so
                // cancelSelection can restore the group and branch ids from them.
                setLevelTwoIds(sCompanyIds);
                setLevelOneIds(sBranchIds);
                setGroupIds(sCompanyIds);
                setBranchIds(sBranchIds);

                selectionListener.onSelected(sCompanyIds, getGroupSelector().serializeSelectedIds(), sDeviceTypeIds);
            }
            AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(R.id.searchView));
            if (isShowing()) {

                dismiss();
            }
            resetFilters();
            // Keep a copy of the applied state so that cancelling can restore it
            selectedItems.clear();
            // Each snapshot entry is a new DeviceTypeItem built from the first three components,
            // so it shares no instance with deviceTypes.
            for (DeviceTypeItem item : deviceTypes) {

                int component1 = item.component1();
                String component2 = item.component2();
                boolean component3 = item.component3();
                selectedItems.add(new DeviceTypeItem(component1, component2, component3, null));
            }
        } else {

            // Reached only when all three id strings are non-empty but no network is available.
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rolls back to the last applied state. Group and branch ids are restored from the level-two
     * and level-one values, and the device types are rebuilt from the snapshot.
     */
    private final void cancelSelection() {

        setGroupIds(getLevelTwoIds());
        setBranchIds(getLevelOneIds());
        resetFilters();
        ArrayList<DeviceTypeItem> deviceType = new ArrayList<>();
        // This copy loop must finish before setDeviceTypes runs, because setDeviceTypes clears
        // selectedItems and refills it from the new list.
        for (DeviceTypeItem selectedItem : selectedItems) {
            int component1 = selectedItem.component1();
            String deviceModel = selectedItem.component2();
            boolean isSelected = selectedItem.component3();
            deviceType.add(new DeviceTypeItem(component1, deviceModel, isSelected, null));
        }
        // Passing fresh copies makes the restored list the new live list and also snapshots it
        // again.
        setDeviceTypes(deviceType);
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(R.id.searchView));
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Appends each tab's current count as the label, a space, then "( n )". For example, two
     * checked device types give the device_type string followed by " ( 2 )". The company tab
     * counts the branch selector's selected ids, and the branch tab counts the group selector's
     * saved items.
     */
    private final void updateRadioLabels() {
        CustomRadioButton customRadioButton = findViewById(R.id.rbPoiType);
        Intrinsics.checkNotNullExpressionValue(customRadioButton, "rbPoiType");
        customRadioButton.setText(getContext().getString(R.string.device_type) + " " + "( " + deviceTypeAdapter.countSelected() + " )");
        CustomRadioButton customRadioButton1 = findViewById(R.id.rbCompany);
        Intrinsics.checkNotNullExpressionValue(customRadioButton1, "rbCompany");
        customRadioButton1.setText(getContext().getString(R.string.company) + " " + "( " + getBranchSelector().countSelectedIds() + " )");
        CustomRadioButton customRadioButton2 = findViewById(R.id.rbBranch);
        Intrinsics.checkNotNullExpressionValue(customRadioButton2, "rbBranch");
        customRadioButton2.setText(getContext().getString(R.string.branch) + " " + "( " + getGroupSelector().countSavedItems() + " )");
    }

    /**
     * Replaces the live list and treats it as the applied state. The snapshot is rebuilt from the
     * given items, and the adapter's filter is cleared before the new items go in.
     */
    public final void setDeviceTypes(ArrayList<DeviceTypeItem> alAlertType) {

        Intrinsics.checkNotNullParameter(alAlertType, "alAlertType");
        this.deviceTypes = alAlertType;
        selectedItems.clear();
        deviceTypeAdapter.clearFilter();
        deviceTypeAdapter.setFilterItems(alAlertType);

        for (DeviceTypeItem item : alAlertType) {
            int component1 = item.component1();
            String component2 = item.component2();
            boolean component3 = item.component3();
            selectedItems.add(new DeviceTypeItem(component1, component2, component3, null));
        }
    }

    @Override
    public void onChildCheckChanged() {

        updateRadioLabels();
    }

    @Override
    public void dismiss() {
        // Super runs first to close the window. Then the query is emptied without submitting and
        // the keyboard is hidden, so the next show starts with an empty search box.
        super.dismiss();
        ((SearchView) findViewById(R.id.searchView)).setQuery("", false);
        ((SearchView) findViewById(R.id.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(R.id.searchView));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed may already close the dialog. cancelSelection dismisses only while
        // isShowing is still true, and either way the last applied state is restored.
        super.onBackPressed();
        cancelSelection();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // Each tab switch empties the query and hides the no-data text, and the target adapter's
        // filter is cleared, so the new list opens unfiltered.
        Intrinsics.checkNotNullParameter(radioGroup, "radioGroup");
        ((SearchView) findViewById(R.id.searchView)).setQuery("", false);
        ((SearchView) findViewById(R.id.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(R.id.searchView));
        CustomTextView customTextView = findViewById(R.id.tv_no_data);
        Intrinsics.checkNotNullExpressionValue(customTextView, "tv_no_data");
        customTextView.setVisibility(View.INVISIBLE);
        // The checked id is read from the group rather than from checkedId. rbCompany shows the
        // branch selector, rbPoiType the device-type adapter, and any other id the group selector.
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        Runnable runnableRadio;
        BaseRecyclerView baseRecyclerView;
        BaseRecyclerView recyclerFilter;
        if (checkedRadioButtonId != R.id.rbCompany) {
            if (checkedRadioButtonId != R.id.rbPoiType) {
                getGroupSelector().clearFilter();
                recyclerFilter = findViewById(R.id.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
                recyclerFilter.setAdapter(getGroupSelector());
                // The group-selector tab returns here, so no scroll runnable is posted for it.
                return;
            } else {
                deviceTypeAdapter.clearFilter();
                BaseRecyclerView recyclerFilter2 = findViewById(R.id.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(recyclerFilter2, "recyclerFilter");
                recyclerFilter2.setAdapter(deviceTypeAdapter);
                baseRecyclerView = findViewById(R.id.recyclerFilter);
                runnableRadio = new Runnable() {

                    @Override
                    public final void run() {
                        // Scrolls only when exactly one device type is checked, to bring that
                        // choice into view. With zero or several checked, the list keeps its
                        // position.
                        if (deviceTypeAdapter.countSelected() == 1) {
                            ((BaseRecyclerView) findViewById(R.id.recyclerFilter)).smoothScrollToPosition(deviceTypeAdapter.indexOfFirstChecked());
                        }
                    }
                };
            }
        } else {
            getBranchSelector().clearFilter();
            recyclerFilter = findViewById(R.id.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
            recyclerFilter.setAdapter(getBranchSelector());
            baseRecyclerView = findViewById(R.id.recyclerFilter);
            runnableRadio = new Runnable() {

                @Override
                public final void run() {
                    // Same single-selection rule for the company list, using the branch selector's
                    // first selected index.
                    if (getBranchSelector().countSelectedIds() == 1) {
                        BaseRecyclerView baseRecyclerView2 = findViewById(R.id.recyclerFilter);
                        if (baseRecyclerView2 != null) {

                            baseRecyclerView2.smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
                        }
                    }
                }
            };
        }
        // Posting defers the scroll to the UI queue, after the adapter swap above has been
        // handled.
        baseRecyclerView.post(runnableRadio);
    }

    /**
     * Receives the company ids, the group selector's selected ids and the device-type ids, all as
     * the strings built in applySelection.
     */
    public interface SelectionListener {
        void onSelected(
                String sCompanyIds,
                String sBranchIds,
                String sDeviceType
        );
    }

    /**
     * Shows tv_no_data when a filter pass yields no rows and hides it otherwise. Each query
     * creates a new instance.
     */
    private final class FilterCompleteListener implements Filter.FilterListener {

        public FilterCompleteListener() {
        }

        @Override
        public void onFilterComplete(int count) {
            CustomTextView textView = findViewById(R.id.tv_no_data);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_no_data");
            // 0 and 8 are View.VISIBLE and View.GONE, while a tab switch sets the view INVISIBLE
            // instead.
            textView.setVisibility(count == 0 ? 0 : 8);

        }
    }

    /**
     * Sends each query change to the filter of whichever adapter the checked tab owns, using the
     * same three-way mapping as onCheckedChanged.
     */
    private final class QueryTextListener implements SearchView.OnQueryTextListener {

        public QueryTextListener() {
        }

        @Override
        public boolean onQueryTextChange(String str) {
            Intrinsics.checkNotNullParameter(str, "query");
            RadioGroup radioGroup = findViewById(R.id.rgGrpFilter);
            Intrinsics.checkNotNullExpressionValue(radioGroup, "rgGrpFilter");
            Filter filter;
            FilterCompleteListener completeListener;

            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
            if (checkedRadioButtonId != R.id.rbCompany) {

                if (checkedRadioButtonId != R.id.rbPoiType) {

                    filter = getGroupSelector().getFilter();
                    completeListener = new FilterCompleteListener();
                } else {

                    filter = deviceTypeAdapter.getFilter();
                    completeListener = new FilterCompleteListener();
                }
            } else {

                filter = getBranchSelector().getFilter();
                completeListener = new FilterCompleteListener();
            }

            // android.widget.Filter filters off the UI thread and reports the result count to the
            // listener on it. Returning true marks the change as handled.
            filter.filter(str, completeListener);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String str) {
            Intrinsics.checkNotNullParameter(str, "query");
            // Submitting only hides the keyboard. Returning true stops SearchView's default submit
            // handling.
            AppHelper.utils.hideKeyboard(DeviceTypeFilterDialog.this.getHostContext(), (SearchView) findViewById(R.id.searchView));
            return true;
        }
    }

}
