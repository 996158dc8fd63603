/*
 * Shows a filter dialog with three tabs (company, branch and POI type) that share one
 * RecyclerView, swapping its adapter when the radio group changes and sending search text to the
 * active tab's filter. Company and branch selections come from selectors on the base dialog, and
 * POI types come from a PoiTypeAdapter fed by setPoiTypes. apply checks that every tab has a
 * selection and that the network is up, then saves the ids as the last applied state and reports
 * them to the listener. restore rolls back to that state when the user leaves by navigation or
 * back, using selectedPoiTypes as the copied snapshot of POI check flags.
 */
package welratec.trakzee.widget.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.adapter.PoiTypeAdapter;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.models.POITypeBean;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

/**
 * Implements the radio-group listener for tab switches and PoiTypeAdapter.PoiTypeListener, so POI
 * check changes refresh the tab counts.
 */
public final class PoiFilterDialog extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener, PoiTypeAdapter.PoiTypeListener {
    /**
     * Receives the applied ids and may be null; in that case apply still closes the dialog but
     * neither reports nor saves the ids.
     */
    private final PoiFilterDialog.OnSelectionListener listener;
    /**
     * Holds the list last passed to setPoiTypes by reference, without copying it; apply takes its
     * snapshot from here after a successful apply.
     */
    private ArrayList<POITypeBean> poiTypes;
    private PoiTypeAdapter poiAdapter;
    /**
     * Holds new bean copies of the POI types as last set or applied; restore rebuilds the adapter
     * from these, so check changes made since then are discarded.
     */
    private ArrayList<POITypeBean> selectedPoiTypes;

    public interface OnSelectionListener {
        void onSelected(String companyIds, String branchIds,String poiTypeIds);
    }

    public PoiFilterDialog(BaseActivity mContext, PoiFilterDialog.OnSelectionListener listener) {
        super(mContext, false, 0, 6, null);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.listener = listener;
        this.selectedPoiTypes = new ArrayList<>();
        this.poiTypes = new ArrayList<>();
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.filter_fragment_poi, (ViewGroup)null));
        Intrinsics.checkNotNullExpressionValue(((SearchView)findViewById(R.id.searchView)), "searchView");
        applySearchPadding((SearchView)findViewById(R.id.searchView));
        this.poiTypes = new ArrayList<>();
        this.selectedPoiTypes = new ArrayList<>();
        ((RadioGroup)findViewById(R.id.rgGrpFilter)).setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener)this);
        LinearLayoutManager manager = new LinearLayoutManager((Context)mContext);
        BaseRecyclerView recyclerFilter = (BaseRecyclerView)findViewById(R.id.recyclerFilter);
        Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
        recyclerFilter.setLayoutManager((RecyclerView.LayoutManager)manager);
        // The POI adapter is built here but joins the shared list only when the POI tab is chosen.
        this.poiAdapter = new PoiTypeAdapter((Context)mContext);
        ((SearchView)findViewById(R.id.searchView)).setOnQueryTextListener((SearchView.OnQueryTextListener)(new PoiFilterDialog.QueryTextListener()));
        Intrinsics.checkNotNullExpressionValue(((CustomToolbar)findViewById(R.id.toolbar)), "toolbar");
        ((CustomToolbar)findViewById(R.id.toolbar)).setTitle((CharSequence)mContext.getString(R.string.filter));
        ((CustomToolbar)findViewById(R.id.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar)findViewById(R.id.toolbar)).setOnMenuItemClickListener((Toolbar.OnMenuItemClickListener)(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {

                Intrinsics.checkNotNullExpressionValue(menuItem, "menuItem");
                if (menuItem.getItemId() == R.id.menu_apply) {
                    PoiFilterDialog.this.apply();
                }

                // Returning false leaves the click unconsumed; apply alone decides whether the
                // dialog closes.
                return false;
            }
        }));

        ((CustomToolbar)findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                // Navigation acts as cancel, so selections that were not applied are thrown away.
                PoiFilterDialog.this.restore();
            }
        });

        poiAdapter.setTextExtractor(new PoiTypeTextProvider());
        poiAdapter.setChildCheckChangeListener(this);
        // resetFilters runs before any tab is chosen. Checking rbCompany next fires
        // onCheckedChanged, because the listener is already attached, and that puts the company
        // selector into the shared list as the first tab shown.
        resetFilters();
        ((CustomRadioButton)findViewById(R.id.rbCompany)).setChecked(true);
        // Lets the base dialog trigger updateLabels through its refresh callback.
        setOnRefreshCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                PoiFilterDialog.this.updateLabels();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Checks run in a fixed order: POI type, then company, then branch. Each compares the
     * serialized ids with the empty string, and the first empty one shows its toast and leaves the
     * dialog open. For example, with companies chosen but no POI type, only the POI-type message
     * appears. The ids are applied only when all three are non-empty and the network is available.
     */
    private final void apply() {

        String companyIds = this.getBranchSelector().getSelectedIds();
        String branchIds = this.getGroupSelector().serializeCheckedIds();
        String device_ModelIds = this.poiAdapter.getCheckedIds();
        if (Intrinsics.areEqual(device_ModelIds, "")) {
            AppHelper.Utils utils = AppHelper.utils;
            Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            String message = this.getContext().getString(R.string.please_select_poi_type);
            Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.please_select_poi_type)");
            utils.showToast(context, message);
        } else if (Intrinsics.areEqual(companyIds, "")) {
            AppHelper.Utils utils = AppHelper.utils;
            Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            String message = this.getContext().getString(R.string.please_select_company);
            Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.please_select_company)");
            utils.showToast(context, message);
        } else if (Intrinsics.areEqual(branchIds, "")) {
            AppHelper.Utils utils = AppHelper.utils;
            Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            String message = this.getContext().getString(R.string.please_select_branch);
            Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.please_select_branch)");
            utils.showToast(context, message);
        } else if (NetworkUtils.instance.isNetworkAvailable(this.getContext())) {
            if (this.listener != null) {
                // The level ids keep the last applied company and branch ids; restore copies them
                // back into the group and branch ids.
                this.setLevelTwoIds(companyIds);
                this.setLevelOneIds(branchIds);
                this.setGroupIds(companyIds);
                this.setBranchIds(branchIds);
                this.listener.onSelected(companyIds, branchIds,device_ModelIds);
            }
            AppHelper.Utils utils = AppHelper.utils;
            SearchView searchView = (SearchView)findViewById(R.id.searchView);
            utils.hideKeyboard(this.getContext(), searchView);
            if (this.isShowing()) {
                this.dismiss();
            }

            // The snapshot is taken after resetFilters from the current poiTypes beans and their
            // isCheck flags, so a later restore returns to exactly this applied state.
            this.resetFilters();
            this.selectedPoiTypes.clear();
            Iterator<POITypeBean> iterator = this.poiTypes.iterator();

            while(iterator.hasNext()) {
                POITypeBean poiTypeBean = iterator.next();
                selectedPoiTypes.add(new POITypeBean(poiTypeBean.getPoiTypeId(), poiTypeBean.getPoiType(), poiTypeBean.isCheck()));
            }

        } else {
            // With no network, nothing is saved or reported and the dialog stays open.
            Toast.makeText(this.getContext(), this.getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rolls back to the last applied state, taking the company and branch ids from the saved level
     * ids and the POI types from the selectedPoiTypes snapshot.
     */
    private final void restore() {

        this.setGroupIds(this.getLevelTwoIds());
        this.setBranchIds(this.getLevelOneIds());
        this.resetFilters();
        // A fresh list is needed because setPoiTypes clears selectedPoiTypes before iterating its
        // argument; passing the snapshot itself would empty it and leave the adapter with no POI
        // types.
        ArrayList<POITypeBean> updatedPoiTypes = new ArrayList<>();
        Iterator<POITypeBean> iterator = this.selectedPoiTypes.iterator();

        while(iterator.hasNext()) {
            POITypeBean poiTypeBean = iterator.next();
            updatedPoiTypes.add(new POITypeBean(poiTypeBean.getPoiTypeId(), poiTypeBean.getPoiType(), poiTypeBean.isCheck()));
        }
        this.setPoiTypes(updatedPoiTypes);

        AppHelper.Utils utils = AppHelper.utils;
        SearchView searchView = (SearchView)findViewById(R.id.searchView);
        utils.hideKeyboard(this.getContext(), searchView);
        // The isShowing check stops a second dismiss when the dialog has already been closed, as
        // can happen after onBackPressed.
        if (this.isShowing()) {
            this.dismiss();
        }

    }

    @Override
    public void onChildCheckChanged() {
        updateLabels();
    }

    private final void updateLabels() {
        CustomRadioButton poiTypeButton = (CustomRadioButton)findViewById(R.id.rbPoiType);
        Intrinsics.checkNotNullExpressionValue(poiTypeButton, "rbPoiType");
        String label = this.getContext().getString(R.string.poi_type);
        // Text takes the form label, a space, then "( n )"; with 3 POI types checked it reads as
        // the poi_type string followed by " ( 3 )".
        poiTypeButton.setText((CharSequence)(label + " " + "( " + poiAdapter.getCheckedCount() + " )"));
        CustomRadioButton companyButton = (CustomRadioButton)findViewById(R.id.rbCompany);
        Intrinsics.checkNotNullExpressionValue(companyButton, "rbCompany");
        label = this.getContext().getString(R.string.company);
        // The company count comes from the branch selector and the branch count from the group
        // selector, the same sources apply reads the ids from.
        companyButton.setText((CharSequence)(label + " " + "( " + this.getBranchSelector().countSelectedIds() + " )"));
        CustomRadioButton branchButton = (CustomRadioButton)findViewById(R.id.rbBranch);
        Intrinsics.checkNotNullExpressionValue(branchButton, "rbBranch");
        String branchLabel = this.getContext().getString(R.string.branch);
        branchButton.setText((CharSequence)(branchLabel + " " + "( " + this.getGroupSelector().countSavedItems() + " )"));
    }

    /**
     * Replaces the data set. The caller's list becomes poiTypes by reference, the adapter's filter
     * is cleared and the adapter is given the list, and selectedPoiTypes is rebuilt as copies, so
     * the new check flags become the state restore returns to.
     */
    public final void setPoiTypes(ArrayList<POITypeBean> alAlertType) {
        Intrinsics.checkNotNullParameter(alAlertType, "alAlertType");
        this.poiTypes = alAlertType;
        this.selectedPoiTypes.clear();
        this.poiAdapter.clearFilter();
        this.poiAdapter.applyFilter(alAlertType);
        Iterator<POITypeBean> iterator = alAlertType.iterator();

        while(iterator.hasNext()) {
            POITypeBean poiTypeBean = iterator.next();
            this.selectedPoiTypes.add(new POITypeBean(poiTypeBean.getPoiTypeId(), poiTypeBean.getPoiType(), poiTypeBean.isCheck()));
        }

    }

    /**
     * Refreshes only the POI tab count, using the same text format as updateLabels.
     */
    public void updatePoiTypeLabel() {
        CustomRadioButton poiTypeButton = (CustomRadioButton)findViewById(R.id.rbPoiType);
        Intrinsics.checkNotNullExpressionValue(poiTypeButton, "rbPoiType");
        String label = this.getContext().getString(R.string.poi_type);
        poiTypeButton.setText((CharSequence)(label + " " + "( " + poiAdapter.getCheckedCount() + " )"));
    }

    @Override
    public void dismiss() {
        // The query is cleared with submit set to false, so onQueryTextSubmit does not fire, and
        // the next opening starts with an empty search box and no keyboard.
        super.dismiss();
        ((SearchView)findViewById(R.id.searchView)).setQuery((CharSequence)"", false);
        ((SearchView)findViewById(R.id.searchView)).clearFocus();
        AppHelper.Utils utils = AppHelper.utils;
        Context context = this.getContext();
        SearchView searchView = (SearchView)findViewById(R.id.searchView);
        utils.hideKeyboard(context, searchView);
    }

    @Override
    public void onBackPressed() {
        // restore runs after the default back handling, and its isShowing check stops it from
        // dismissing a second time.
        super.onBackPressed();
        this.restore();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each tab switch clears the search and hides the keyboard, then clears the incoming
        // adapter's filter and installs it in the single shared RecyclerView, so the list shows
        // the selected tab's unfiltered data.
        Intrinsics.checkNotNullParameter(radioGroup, "radioGroup");
        ((SearchView)findViewById(R.id.searchView)).setQuery((CharSequence)"", false);
        ((SearchView)findViewById(R.id.searchView)).clearFocus();
        AppHelper.Utils utils = AppHelper.utils;
        Context context = this.getContext();
        SearchView searchView = (SearchView)findViewById(R.id.searchView);
        utils.hideKeyboard(context, searchView);
        CustomTextView tvNoData = (CustomTextView)findViewById(R.id.tv_no_data);
        Intrinsics.checkNotNullExpressionValue(tvNoData, "tv_no_data");
        // INVISIBLE, so the empty-results text stays hidden until a new filter run
        // reports its count.
        tvNoData.setVisibility(View.INVISIBLE);
        // Reads the group's current checked id, which matches checkedId here.
        switch(radioGroup.getCheckedRadioButtonId()) {
            case R.id.rbBranch:
                this.getGroupSelector().clearFilter();
                BaseRecyclerView branchRecycler = (BaseRecyclerView)findViewById(R.id.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(branchRecycler, "recyclerFilter");
                branchRecycler.setAdapter((RecyclerView.Adapter)this.getGroupSelector());
                break;
            case R.id.rbCompany:
                this.getBranchSelector().clearFilter();
                BaseRecyclerView companyRecycler = (BaseRecyclerView)findViewById(R.id.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(companyRecycler, "recyclerFilter");
                companyRecycler.setAdapter((RecyclerView.Adapter)this.getBranchSelector());
                BaseRecyclerView companyList = (BaseRecyclerView)findViewById(R.id.recyclerFilter);
                if (companyList == null) {
                    break;
                }
                // Scroll to the only selected company once the list is laid out
                companyList.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (PoiFilterDialog.this.getBranchSelector().countSelectedIds() == 1) {
                            ((BaseRecyclerView)PoiFilterDialog.this.findViewById(R.id.recyclerFilter)).smoothScrollToPosition(PoiFilterDialog.this.getBranchSelector().firstSelectedIndex());
                        }
                    }
                });
                break;
            case R.id.rbPoiType:
                poiAdapter.clearFilter();
                BaseRecyclerView poiRecycler = (BaseRecyclerView)findViewById(R.id.recyclerFilter);
                Intrinsics.checkNotNullExpressionValue(poiRecycler, "recyclerFilter");
                poiRecycler.setAdapter((RecyclerView.Adapter)this.poiAdapter);
                BaseRecyclerView poiList = (BaseRecyclerView)findViewById(R.id.recyclerFilter);
                // Scroll to the only selected POI type once the list is laid out
                poiList.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (PoiFilterDialog.this.poiAdapter.getCheckedCount() == 1) {
                            ((BaseRecyclerView)PoiFilterDialog.this.findViewById(R.id.recyclerFilter)).smoothScrollToPosition(PoiFilterDialog.this.poiAdapter.indexOfFirstChecked());
                        }
                    }
                });
        }

    }

    /**
     * Filtering happens on every text change in onQueryTextChange, while submit only hides the
     * keyboard.
     */
    private final class QueryTextListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {

            Intrinsics.checkNotNullParameter(query, "query");
            AppHelper.Utils utils = AppHelper.utils;
            Context context = PoiFilterDialog.this.getHostContext();
            SearchView searchView = (SearchView)PoiFilterDialog.this.findViewById(R.id.searchView);
            utils.hideKeyboard(context, searchView);
            // Returning true marks the submit as handled, so SearchView skips its default action.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String query) {

            Intrinsics.checkNotNullParameter(query, "query");
            RadioGroup radioGroup = (RadioGroup)PoiFilterDialog.this.findViewById(R.id.rgGrpFilter);
            Intrinsics.checkNotNullExpressionValue(radioGroup, "rgGrpFilter");
            // Sends the query to the adapter of the visible tab, and each run gets a new
            // FilterCompleteListener that updates the empty-results text when the filter finishes.
            switch(radioGroup.getCheckedRadioButtonId()) {
                case R.id.rbBranch:
                    PoiFilterDialog.this.getGroupSelector().getFilter().filter((CharSequence)query, (Filter.FilterListener)(new PoiFilterDialog.FilterCompleteListener()));
                    break;
                case R.id.rbCompany:
                    PoiFilterDialog.this.getBranchSelector().getFilter().filter((CharSequence)query, (Filter.FilterListener)(new PoiFilterDialog.FilterCompleteListener()));
                    break;
                case R.id.rbPoiType:
                    PoiFilterDialog.this.poiAdapter.getFilter().filter((CharSequence)query, (Filter.FilterListener)(new PoiFilterDialog.FilterCompleteListener()));
            }

            return true;
        }
    }

    /**
     * Receives the result count of each filter run started from onQueryTextChange.
     */
    private final class FilterCompleteListener implements Filter.FilterListener {

        @Override
        public void onFilterComplete(int count) {

            CustomTextView tvNoData = (CustomTextView)PoiFilterDialog.this.findViewById(R.id.tv_no_data);
            Intrinsics.checkNotNullExpressionValue(tvNoData, "tv_no_data");
            // 0 and 8 are View.VISIBLE and View.GONE, so a count of 0 shows the no-data text and
            // any positive count, for example 5, removes it.
            int visibility = count == 0 ? 0 : 8;
            tvNoData.setVisibility(visibility);
        }
    }
}
