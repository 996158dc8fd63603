/*
 * A dialog for choosing one company and one device type, reporting both ids through a callback
 * when the user applies them. The constructor wires up the toolbar, a progress spinner and a radio
 * group. The radio group switches a single RecyclerView between the branch selector and the
 * device-type adapter, and the search box filters whichever list is active. It then fetches the
 * device models from the network. Applying copies the current picks into selectedCompanyId and
 * selectedDeviceTypeId. Navigation and back restore those committed ids, so any uncommitted
 * changes are discarded.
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

import com.kaopiz.kprogresshud.KProgressHUD;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomRadioButton;
import com.welratec.report.detail.widget.CustomTextView;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import java.util.ArrayList;

import app.ViewIds;
import app.adapter.DeviceTypeFilterAdapter;
import app.network.ApiResponse;
import app.network.VtsService;
import app.network.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.models.DeviceTypeItem;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

public final class DeviceTypeFilterDialog2 extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener {

    /**
     * Spinner shown while device types load. The constructor makes it non-cancellable with no
     * dimming, so it stays up until the request ends.
     */
    private KProgressHUD progressHud;
    private DeviceTypeFilterAdapter deviceTypeAdapter;
    /**
     * Backing list for the device-type adapter. It is cleared and refilled on each successful
     * non-null response.
     */
    private ArrayList<DeviceTypeItem> deviceTypes;
    /**
     * Last applied company id, starting at "0". revertAndClose passes it through Integer.parseInt,
     * so it must always hold an integer string.
     */
    private String selectedCompanyId;
    /**
     * Last applied device-type id, starting at "-1". It is reapplied with setSelectedModel after
     * each load and on revert.
     */
    private String selectedDeviceTypeId;
    private AppPreferences repository;
    /**
     * Receives (companyId, deviceTypeId) on a successful apply. When it is null, applying only
     * commits the ids and closes.
     */
    private Function2<? super String, ? super String, Unit> selectionCallback;

    /**
     * The listener is registered before rbCompany is checked. Checking it, if it was not already
     * checked, fires onCheckedChanged, which attaches the branch list. The device types are
     * fetched last, after deviceTypeAdapter exists, because the response handler uses it.
     */
    public DeviceTypeFilterDialog2(BaseActivity context) {
        super(context);
        this.repository = new AppPreferences(context);
        this.deviceTypes = new ArrayList<>();
        this.selectedCompanyId = "0";
        this.selectedDeviceTypeId = "-1";
        setContentView(LayoutInflater.from(context).inflate(R.layout.filter_fragment_device_type, null));
        applySearchPadding((SearchView) findViewById(ViewIds.searchView));
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setTitle(getHostContext().getString(R.string.filter));
        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_apply) {
                    applySelection();
                }
                // Returning false reports the menu click as not consumed, even after
                // applySelection runs.
                return false;
            }
        });
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revertAndClose();
            }
        });
        KProgressHUD hud = KProgressHUD.create(getHostContext());
        this.progressHud = hud;
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        this.progressHud.setCancellable(false);
        this.progressHud.setAnimationSpeed(2);
        this.progressHud.setDimAmount(0.0f);
        ((RadioGroup) findViewById(ViewIds.rgGrpFilter)).setOnCheckedChangeListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostContext());
        ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).setLayoutManager(linearLayoutManager);
        // Single mode on both lists makes each selection a single id, which the commit and revert
        // paths expect.
        getBranchSelector().setSingleMode(true);
        deviceTypeAdapter = new DeviceTypeFilterAdapter(getHostContext());
        deviceTypeAdapter.setSingleSelect(true);
        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new SearchQueryListener());
        // Search matches device types by their model string.
        deviceTypeAdapter.setTextExtractor(new DeviceModelLabeler());

        resetFilters();
        ((CustomRadioButton) findViewById(ViewIds.rbCompany)).setChecked(true);
        loadDeviceTypes();
    }

    /**
     * Checks run in order: company empty, device type empty, then network. Example: a company is
     * picked but no device type, so the device-type toast shows and the committed ids stay
     * unchanged. When offline, a no-internet toast shows and the dialog stays open.
     */
    private void applySelection() {
        if ("".equals(getBranchSelector().getSelectedIds())) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_company));
        } else if ("".equals(deviceTypeAdapter.getSelectedIdsString())) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_device_type));
        } else if (NetworkUtils.INSTANCE.isNetworkAvailable(getContext())) {
            selectedCompanyId = getBranchSelector().getSelectedIds();
            selectedDeviceTypeId = deviceTypeAdapter.getSelectedIdsString();

            if (selectionCallback != null) {
                selectionCallback.invoke(selectedCompanyId, selectedDeviceTypeId);
            }

            AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
            // The isShowing guard skips a second dismiss when the dialog is already closed.
            if (isShowing()) dismiss();
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restores the committed ids. On a first open these are "0" and "-1", giving
     * setSelectedPosition(0) and setSelectedModel(-1).
     */
    private void revertAndClose() {
        getBranchSelector().setSelectedPosition(Integer.parseInt(selectedCompanyId));
        deviceTypeAdapter.setSelectedModel(Integer.parseInt(selectedDeviceTypeId));

        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        if (isShowing()) dismiss();
    }

    /**
     * When offline, the spinner is dismissed at once and no request is made. Otherwise a Retrofit
     * client is built from the stored base URL, user and project. The request runs on the IO
     * scheduler and its results are delivered on the main thread.
     */
    private void loadDeviceTypes() {
        progressHud.show();
        if (NetworkUtils.INSTANCE.isNetworkAvailable(getContext())) {
            ApiClient.Companion.provideRetrofit(repository.getBaseUrl(), repository.getUserId(), repository.getSelectedProjectId())
                    .create(VtsService.class)
                    .getGpsDeviceModels(repository.getUserId(), "0", "0")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponse<ArrayList<DeviceTypeItem>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ApiResponse<ArrayList<DeviceTypeItem>> response) {
                            // The spinner is dismissed before the success check, so an
                            // unsuccessful response also hides it and leaves the list unchanged.
                            progressHud.dismiss();
                            if (response.isSuccess()) {
                                ArrayList<DeviceTypeItem> data = response.getData();
                                if (data != null) {
                                    deviceTypes.clear();
                                    deviceTypes.addAll(data);
                                    deviceTypeAdapter.setFilterItems(deviceTypes);
                                    // The committed device type is reapplied after the list is
                                    // replaced, so the applied model stays selected.
                                    deviceTypeAdapter.setSelectedModel(Integer.parseInt(selectedDeviceTypeId));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors only hide the spinner. The list keeps its previous contents,
                            // which are empty on the first load.
                            progressHud.dismiss();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            progressHud.dismiss();
        }
    }

    public void setSelectionCallback(Function2<? super String, ? super String, Unit> selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    @Override
    public void dismiss() {
        // After the dialog closes, the search text is emptied and loses focus, so the next opening
        // starts with an empty query.
        super.dismiss();
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
    }

    @Override
    public void onBackPressed() {
        // The base handler runs first. revertAndClose then restores the committed ids, and its
        // isShowing check skips a repeat dismiss.
        super.onBackPressed();
        revertAndClose();
    }

    /**
     * Any tab change clears the search and hides the no-data label. The new list's filter is then
     * cleared and the list is attached. When exactly one item is selected, the list scrolls to it.
     * If group is null or neither button is checked, the current adapter stays.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));

        ((SearchView) findViewById(ViewIds.searchView)).setVisibility(View.VISIBLE);
        ((CustomTextView) findViewById(ViewIds.tv_no_data)).setVisibility(View.INVISIBLE);

        if (group != null && group.getCheckedRadioButtonId() == R.id.rbCompany) {
            getBranchSelector().clearFilter();
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).setAdapter(getBranchSelector());
            if (getBranchSelector().countSelectedIds() == 1) {
                ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
            }
        } else if (group != null && group.getCheckedRadioButtonId() == R.id.rbDeviceType) {
            deviceTypeAdapter.clearFilter();
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).setAdapter(deviceTypeAdapter);
            if (deviceTypeAdapter.countSelected() == 1) {
                ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(deviceTypeAdapter.indexOfFirstChecked());
            }
        }
    }

    /**
     * Filters only the list matching the checked tab. Any other checked id does nothing, and true
     * is always returned.
     */
    private final class SearchQueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String query) {
            switch (((RadioGroup) findViewById(ViewIds.rgGrpFilter)).getCheckedRadioButtonId()) {
                case R.id.rbCompany:
                    getBranchSelector().getFilter().filter(query, new EmptyStateFilterListener());
                    break;
                case R.id.rbDeviceType:
                    deviceTypeAdapter.getFilter().filter(query, new EmptyStateFilterListener());
                    break;
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Nothing happens on submit, since filtering already runs on every text change.
            return true;
        }
    }

    /**
     * A count of 0 shows the no-data label. Otherwise it sets the label to GONE, where a tab
     * change sets it to INVISIBLE.
     */
    private final class EmptyStateFilterListener implements Filter.FilterListener {
        @Override
        public void onFilterComplete(int count) {
            ((CustomTextView) findViewById(ViewIds.tv_no_data)).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
