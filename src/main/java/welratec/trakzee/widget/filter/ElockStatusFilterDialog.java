/*
 * Shows a filter dialog with three tabs picked from a radio group: company, branch, and a two-row
 * lock/unlock status list. All three tabs share one recycler view, and the dialog swaps its
 * adapter when the tab changes; the search box filters whichever adapter belongs to the checked
 * tab. Apply validates company and branch and checks the network. It then saves the choice in the
 * base class's level-one/two fields and passes company ids, branch ids and a status id to the
 * listener. Cancel rolls the status selection and the group/branch ids back to those saved values.
 * Views exist only after onCreate has run setupViews.
 */
package welratec.trakzee.widget.filter;

import android.os.Bundle;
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

import app.ViewIds;
import app.adapter.MultiSelectAdapterAlt;
import kotlin.Unit;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo;

public final class ElockStatusFilterDialog extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener {

    @Nullable
    private final ApplyListener listener;
    private MultiSelectAdapterAlt adElockStatus;
    /**
     * Status id from the last apply (or from the initial reset); cancelFilter pushes it back into
     * the status adapter to discard an unapplied choice.
     */
    private int selectedId;
    private ArrayList<VehicleStatusInfo> list_ACCStatus = new ArrayList<VehicleStatusInfo>();


    /**
     * The listener may be null; applyFilter then validates but saves nothing and does not dismiss.
     */
    public ElockStatusFilterDialog(@NonNull BaseActivity baseActivity, final @Nullable ApplyListener listener) {
        super(baseActivity);
        this.listener = listener;
    }

    private void setupViews() {
        // Content is inflated here, during onCreate, so every findViewById in this class depends
        // on onCreate having run.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.filter_fragment_elock_status, null));
        applySearchPadding((SearchView) findViewById(ViewIds.searchView));

        ((RadioGroup) findViewById(ViewIds.rgGrpFilter)).setOnCheckedChangeListener(this);
        ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).setLayoutManager(new LinearLayoutManager(getHostContext()));
        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new QueryTextHandler());
        adElockStatus = new MultiSelectAdapterAlt(getHostContext());

        // Each status row pairs a label with the numeric id that applyFilter later parses from the
        // adapter and passes to the listener as statusId.
        list_ACCStatus.add(new VehicleStatusInfo("Lock", 4470));
        list_ACCStatus.add(new VehicleStatusInfo("Unlock", 4471));

        adElockStatus.setItems(list_ACCStatus);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setTitle(getHostContext().getString(R.string.filter));
        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_apply) {
                    applyFilter();
                }
                // Returning false leaves the menu click unconsumed, so other menu handling still
                // runs.
                return false;
            }
        });
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelFilter();
            }
        });
        resetFilters();
        // Integer.parseInt needs the adapter, right after resetFilters, to report one integer
        // string; an empty or non-numeric value throws NumberFormatException.
        selectedId = Integer.parseInt(adElockStatus.getSelectedIds());
        ((CustomRadioButton) findViewById(ViewIds.rbCompany)).setChecked(true);
        // The base class decides when this runs; each call rewrites the tab labels with the
        // current selection counts.
        setOnRefreshCallback(() -> {
            updateRadioLabels();
            return Unit.INSTANCE;
        });
    }

    /**
     * A new instance is passed with every query; it shows the no-data text only when the filtered
     * list has zero rows.
     */
    private class FilterCompleteListener implements Filter.FilterListener {

        @Override
        public void onFilterComplete(int count) {
            ((CustomTextView) findViewById(ViewIds.tv_no_data)).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clearing the query first triggers onQueryTextChange with empty text against the newly
     * checked tab, so the swapped-in list does not keep the old search.
     */
    @Override
    public void onCheckedChanged(@Nullable RadioGroup radioGroup, int i) {
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        // The id is null only when no group is given; with no button checked the id is -1 and
        // matches none of the branches below.
        Integer checkedId = radioGroup == null ? null : radioGroup.getCheckedRadioButtonId();
        if (checkedId == null) {
            return;
        }
        if (checkedId == R.id.rbCompany) {
            getBranchSelector().clearFilter();
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).setAdapter(getBranchSelector());
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).post(new Runnable() {
                @Override
                public void run() {
                    // Bring the single selected company into view once the list is laid out
                    if (getBranchSelector().countSelectedIds() == 1) {
                        ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
                    }
                }
            });
        } else if (checkedId == R.id.rbBranch) {
            getGroupSelector().clearFilter();
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).setAdapter(getGroupSelector());
        } else if (checkedId == R.id.rbStatus) {
            adElockStatus.clearFilter();
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).setAdapter(adElockStatus);
        }
    }

    private class QueryTextHandler implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String query) {
            // The default branch covers the status tab and any other id, including -1 when nothing
            // is checked.
            switch (((RadioGroup) findViewById(ViewIds.rgGrpFilter)).getCheckedRadioButtonId()) {
                case R.id.rbCompany:
                    getBranchSelector().getFilter().filter(query, new FilterCompleteListener());
                    break;
                case R.id.rbBranch:
                    getGroupSelector().getFilter().filter(query, new FilterCompleteListener());
                    break;
                default:
                    adElockStatus.getFilter().filter(query, new FilterCompleteListener());
                    break;
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            AppHelper.utils.hideKeyboard(getHostContext(), (SearchView) findViewById(ViewIds.searchView));
            return true;
        }
    }


    /**
     * Apply the selected filter and set values.
     * Also, validate the selected company before applying filter and
     * display Toast accordingly.
     **/
    private void applyFilter() {
        String companyId = getBranchSelector().getSelectedIds();
        // The status id is parsed before validation, so a non-numeric selection throws even when
        // the company is missing.
        int accStatus = Integer.parseInt(adElockStatus.getSelectedIds());
        String branchId = getGroupSelector().serializeCheckedIds();

        // Company is checked before branch, so only the first missing choice is reported.
        if (Objects.equals(companyId, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_company));
            return;
        } else if (Objects.equals(branchId, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_branch));
            return;
        }

        if (!NetworkUtils.INSTANCE.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        if (listener != null) {
            // The applied ids go into both the level fields and the group/branch fields;
            // cancelFilter later copies level into group/branch to undo any unapplied edits.
            setReady(false);
            setLevelOneIds(companyId);
            setLevelTwoIds(branchId);
            setGroupIds(companyId);
            setBranchIds(branchId);
            selectedId = accStatus;

            listener.onApply(companyId, getGroupSelector().serializeCheckedIds(), accStatus);

            AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
            if (isShowing()) dismiss();
            // The reset runs after dismiss here.
            resetFilters();
        }
    }


    /**
     * Company shows its selected-id count and branch its saved-item count; the status label
     * carries no count.
     */
    private void updateRadioLabels() {
        ((CustomRadioButton) findViewById(ViewIds.rbCompany)).setText(getHostContext().getString(R.string.company) + " ( " + getBranchSelector().countSelectedIds() + " )");
        ((CustomRadioButton) findViewById(ViewIds.rbBranch)).setText(getHostContext().getString(R.string.branch) + " ( " + getGroupSelector().countSavedItems() + " )");
        ((CustomRadioButton) findViewById(ViewIds.rbStatus)).setText(getHostContext().getString(R.string.status));
    }

    @Override
    public void onBackPressed() {
        // cancelFilter dismisses only if the dialog is still showing, so a dismiss already done by
        // the superclass is not repeated.
        super.onBackPressed();
        cancelFilter();
    }

    private void cancelFilter() {
        // The loading flag is true only when the dialog is ready and the vehicle list is not
        // single; applyFilter sets ready to false.
        getViewModel().setLoading(getReady() && !AppHelper.utils.isSingleVehicleList());
        adElockStatus.setSelectedIdAndRefresh(selectedId);

        setGroupIds(getLevelOneIds());
        setBranchIds(getLevelTwoIds());

        resetFilters();

        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        if (isShowing()) dismiss();
    }

    public interface ApplyListener {

        /**
         * Receives the company ids, the serialized branch ids and the parsed status id, in that
         * order.
         */
        void onApply(@NonNull String companyIds, @NonNull String branchIds, int statusId);
    }


    @Override
    public void dismiss() {
        // The dialog's views are cleared after it has closed, so the next opening starts with an
        // empty, unfocused search.
        super.dismiss();
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }
}
