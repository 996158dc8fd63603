/*
 * Runs a non-cancelable filter dialog with two tabs, company and branch, that share one
 * RecyclerView, showing getBranchSelector and getGroupSelector respectively. The search text
 * filters the adapter of the checked tab. Apply requires both selections and a network connection.
 * It then saves them into the level ids, mirrors those into the working group and branch ids, and
 * reports the two id strings to the callback. The navigation icon and the back key restore the
 * working ids from the level ids and close the dialog.
 */
package welratec.trakzee.widget.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomTextView;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

public final class VehicleTireFilter extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener {
    /**
     * May be null; apply still saves the ids and closes the dialog in that case, only the
     * notification is skipped.
     */
    private final TireSelectionListener callback;

    public VehicleTireFilter(BaseActivity baseActivity, TireSelectionListener callback) {
        super(baseActivity, false, 0, 6, null);

        this.callback = callback;

        // With the dialog not cancelable, outside touches do not close it; the back key still
        // closes it through onBackPressed calling resetFilter.
        setCancelable(false);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.filter_fragment_vehicle_tire, null));

        SearchView searchView = findViewById(ViewIds.searchView);
        applySearchPadding(searchView);

        RadioGroup radioGroup = findViewById(ViewIds.rgGrpFilter);
        // Registered before the company radio is checked below, so that setChecked call runs
        // onCheckedChanged and attaches the company list.
        radioGroup.setOnCheckedChangeListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostContext());
        RecyclerView recyclerView = findViewById(ViewIds.recyclerFilter);
        recyclerView.setLayoutManager(layoutManager);

        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new VehicleQueryTextHandler());

        CustomToolbar customToolbar = findViewById(ViewIds.toolbar);
        customToolbar.setTitle(getHostContext().getString(R.string.filter));

        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.menu_apply) {
                applyFilter();
            }
            return false;
        });

        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(v -> resetFilter());

        // Working ids are reset before the first tab is shown.
        resetFilters();
        RadioButton companyRadio = findViewById(ViewIds.rbCompany);
        companyRadio.setChecked(true);

        setOnRefreshCallback(new Function0<Unit>() {
            public void refreshLabels() {
                VehicleTireFilter.this.updateRadioLabels();
            }

            @Override
            public Unit invoke() {
                refreshLabels();
                return Unit.INSTANCE;
            }

        });
    }

    /**
     * Order of checks: company, then branch, then network. Each failure shows a message and leaves
     * all ids unchanged.
     */
    private void applyFilter() {
        if (Intrinsics.areEqual(getBranchSelector().getSelectedIds(), "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_company));
        } else if (!Intrinsics.areEqual(getGroupSelector().serializeCheckedIds(), "")) {
            if (NetworkUtils.instance.isNetworkAvailable(getContext())) {
                // Level ids are saved first, then copied into the working group and branch ids;
                // vehicle ids are not touched by this dialog's apply.
                setLevelTwoIds(getBranchSelector().getSelectedIds());
                setLevelOneIds(getGroupSelector().serializeCheckedIds());
                setGroupIds(getLevelTwoIds());
                setBranchIds(getLevelOneIds());

                // Ready is cleared before the callback runs, so the callback already sees the
                // dialog as not ready.
                setReady(false);
                TireSelectionListener listener = this.callback;
                if (listener != null) {
                    listener.onTireSelected(getLevelTwoIds(), getLevelOneIds());
                }
                AppHelper.utils.hideKeyboard(getContext(), findViewById(ViewIds.searchView));
                if (isShowing()) {
                    dismiss();
                }
                resetFilters();
                // The return keeps the no-internet toast below from showing after a successful
                // apply.
                return;
            }
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_branch));
        }
    }

    /**
     * Restores working ids from the saved levels, including vehicle ids from level three, which
     * this dialog never writes itself. Loading is set only when ready and the vehicle list is not
     * a single-vehicle list.
     */
    private void resetFilter() {
        getViewModel().setLoading(getReady() && !AppHelper.utils.isSingleVehicleList());
        setGroupIds(getLevelTwoIds());
        setVehicleIds(getLevelThreeIds());
        setBranchIds(getLevelOneIds());
        resetFilters();
        AppHelper.utils.hideKeyboard(getContext(), findViewById(ViewIds.searchView));
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Builds labels such as "Company ( 2 )" and "Branch ( 1 )", the latter from countSavedItems.
     */
    private void updateRadioLabels() {
        RadioButton radioButton = findViewById(ViewIds.rbCompany);
        StringBuilder sb = new StringBuilder();
        sb.append(getHostContext().getString(R.string.company)).append(" ");
        sb.append("( ").append(getBranchSelector().countSelectedIds()).append(" )");
        radioButton.setText(sb.toString());

        RadioButton radioButton2 = findViewById(ViewIds.rbBranch);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(getHostContext().getString(R.string.branch)).append(" ");
        sb2.append("( ").append(getGroupSelector().countSavedItems()).append(" )");
        radioButton2.setText(sb2.toString());
    }

    @Override
    public void dismiss() {
        // Clears the query without submitting it so the dialog reopens unfiltered.
        super.dismiss();
        SearchView searchView = findViewById(ViewIds.searchView);
        searchView.setQuery("", false);
        findViewById(ViewIds.searchView).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), findViewById(ViewIds.searchView));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetFilter();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        SearchView searchView = findViewById(ViewIds.searchView);
        searchView.setQuery("", false);
        findViewById(ViewIds.searchView).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), findViewById(ViewIds.searchView));

        SearchView searchView2 = findViewById(ViewIds.searchView);
        searchView2.setVisibility(View.VISIBLE);

        CustomTextView customTextView = findViewById(ViewIds.tv_no_data);
        customTextView.setVisibility(View.INVISIBLE);

        if (radioGroup.getCheckedRadioButtonId() == R.id.rbCompany) {
            getBranchSelector().clearFilter();
            RecyclerView recyclerView = findViewById(ViewIds.recyclerFilter);
            recyclerView.setAdapter(getBranchSelector());

            // The company label is redrawn only when the company tab is shown.
            updateRadioLabels();
            // The scroll runs at once rather than being posted, and only when exactly one item is
            // selected, so several or no selections leave the list at the top.
            if (getBranchSelector().countSelectedIds() == 1) {
                ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
            }
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rbBranch) {
            getGroupSelector().clearFilter();
            RecyclerView recyclerView2 = findViewById(ViewIds.recyclerFilter);
            recyclerView2.setAdapter(getGroupSelector());
            // The branch list is likewise scrolled to its single checked item when countSavedItems
            // is exactly 1.
            if (getGroupSelector().countSavedItems() == 1) {
                ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getGroupSelector().findFirstCheckedIndex());
            }
        }
    }

    public interface TireSelectionListener {
        /**
         * Receives the company ids first, then the branch ids, both as the selectors' serialized
         * strings.
         */
        void onTireSelected(String companyId, String branchId);
    }

    private final class TireNoDataFilterListener implements Filter.FilterListener {
        @Override
        public void onFilterComplete(int itemCount) {
            CustomTextView customTextView = findViewById(ViewIds.tv_no_data);
            // Shows the no-data text when filtering leaves zero items, and removes it otherwise.
            customTextView.setVisibility(itemCount == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private final class VehicleQueryTextHandler implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            AppHelper.utils.hideKeyboard(getHostContext(), findViewById(ViewIds.searchView));
            return true;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            RadioGroup radioGroup = findViewById(ViewIds.rgGrpFilter);
            Filter.FilterListener listener = new TireNoDataFilterListener();
            
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.rbBranch: getGroupSelector().getFilter().filter(query, listener); break;
                
                case R.id.rbCompany: getBranchSelector().getFilter().filter(query, listener); break;
            }
            return true;
        }
    }

    /**
     * Static forwarders let callers outside the class reach the private apply, reset and label
     * methods.
     */
    public static final void onApplyMenuClicked(VehicleTireFilter dialog) {
        dialog.applyFilter();
    }

    public static final void onNavigationClicked(VehicleTireFilter dialog) {
        dialog.resetFilter();
    }

    public static final void refreshLabelsAction(VehicleTireFilter dialog) {
        dialog.updateRadioLabels();
    }
}
