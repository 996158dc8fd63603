/*
 * Shows a filter dialog with company, branch and vehicle tabs that share one recycler view and one
 * search box, built entirely in the constructor. Changing the tab clears the search and installs
 * that tab's adapter, scrolling to the single selected row when there is exactly one. The vehicle
 * selector calls back on every check change, which updates the vehicle ids and the vehicle label
 * at once. Apply requires all three selections, saves them in the base class's level-one/two/three
 * and group/branch/vehicle fields, and passes them to the listener. Cancel restores group, branch
 * and vehicle ids from the level fields before resetting and dismissing.
 */
package welratec.trakzee.widget.filter;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.RadioGroup;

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

import java.util.Objects;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter2.ParentFilterAdapter.ParentCheckListener;

/**
 * The superclass has the same simple name as this class, so it is written fully qualified.
 */
public final class VehicleFilterDialog extends welratec.trakzee.widget.filter.base.VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener,
        ParentCheckListener {

    @Nullable
    private final SelectionListener listener;

    private boolean saveItem;

    public interface SelectionListener {
        /**
         * The three arguments receive company ids, branch ids and vehicle ids, in that order.
         */
        void onSelect(@NonNull String str, @NonNull String str2, @NonNull String str3);
    }

    public VehicleFilterDialog(@NonNull BaseActivity context, @Nullable SelectionListener selectionListener) {
        super(context);
        listener = selectionListener;
        // Content is inflated in the constructor, so the views can be used as soon as the dialog
        // exists.
        setContentView(LayoutInflater.from(context).inflate(R.layout.filter_fragment_expense, null));
        applySearchPadding((SearchView) findViewById(ViewIds.searchView));

        ((CustomToolbar) findViewById(ViewIds.toolbar)).setTitle(getHostContext().getString(R.string.filter));
        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_apply) {
                    VehicleFilterDialog.this.applySelection();
                }
                // Returning false leaves the menu click unconsumed.
                return false;
            }
        });
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VehicleFilterDialog.this.cancelSelection();
            }
        });
        ((RadioGroup) findViewById(ViewIds.rgGrpFilter)).setOnCheckedChangeListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this.getHostContext());
        ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).setLayoutManager(manager);
        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new QueryTextHandler());
        // Vehicle check toggles call onChildCheckChanged on this dialog.
        getVehicleSelector().setChildCheckListener(this);
        resetFilters();
        ((CustomRadioButton) findViewById(ViewIds.rbCompany)).setChecked(true);
        // The base class decides when this callback runs; it refreshes only the vehicle label.
        setOnRefreshCallback(new VehicleLabelUpdater());
    }

    /**
     * Implements Function0 so that the base class's refresh hook can call it and receive Unit.
     */
    private class VehicleLabelUpdater implements Function0<Unit> {

        private VehicleLabelUpdater() {
        }

        public void updateLabel() {
            String label = getHostContext().getString(R.string.object) + " ";
            ((CustomRadioButton) findViewById(ViewIds.rbVehicle)).setText(label + "( " + getVehicleSelector().countSelectedIds() + " )");
        }

        @Override
        public Unit invoke() {
            updateLabel();
            return Unit.INSTANCE;
        }
    }

    @Override
    public void onChildCheckChanged() {
        // Vehicle ids are written on each toggle rather than only on apply, which is why
        // cancelSelection restores them from the level-three ids.
        this.setVehicleIds(getVehicleSelector().getSelectedIds());
        String label = getHostContext().getString(R.string.object) + " ";
        ((CustomRadioButton) findViewById(ViewIds.rbVehicle)).setText(label + "( " + getVehicleSelector().countSelectedIds() + " )");
    }

    private class QueryTextHandler implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String query) {
            // There is no default case: with no tab checked (-1) the query is ignored but still
            // reported as handled.
            switch (((RadioGroup) findViewById(ViewIds.rgGrpFilter)).getCheckedRadioButtonId()) {
                case R.id.rbCompany:
                    getBranchSelector().getFilter().filter(query, new NoDataFilterListener());
                    break;
                case R.id.rbBranch:
                    getGroupSelector().getFilter().filter(query, new NoDataFilterListener());
                    break;
                case R.id.rbVehicle:
                    getVehicleSelector().getFilter().filter(query, new NoDataFilterListener());
                    break;
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
            return true;
        }
    }

    /**
     * Apply the selected filter and set values.
     * Also, validate the selected company before applying filter and
     * display Toast accordingly.
     **/
    private void applySelection() {
        String companyId = getBranchSelector().getSelectedIds();
        String branchId = getGroupSelector().serializeCheckedIds();
        String vehicleId = getVehicleSelector().getSelectedIds();

        // Checks run in the order company, branch, vehicle, and only the first empty one shows a
        // toast; unlike the status dialog, no network check is made.
        if (Objects.equals(companyId, "")) {
            getHostContext().showToast(getContext().getString(R.string.please_select_company));
            return;
        } else if (Objects.equals(branchId, "")) {
            getHostContext().showToast(getContext().getString(R.string.please_select_branch));
            return;
        } else if (Objects.equals(vehicleId, "")) {
            getHostContext().showToast(getContext().getString(R.string.please_select_vehicle));
            return;
        }

        // With a null listener, nothing is saved or dismissed even when the input is valid.
        if (listener != null) {
            setReady(false);
            setLevelOneIds(companyId);
            setLevelTwoIds(branchId);
            setLevelThreeIds(vehicleId);
            setGroupIds(companyId);
            setBranchIds(branchId);
            setVehicleIds(vehicleId);

            listener.onSelect(companyId, branchId, vehicleId);
            // The reset here runs before dismiss.
            resetFilters();

            AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
            if (isShowing()) dismiss();
        }
    }

    /**
     * Shows the no-data text only when the filtered list has zero rows.
     */
    private class NoDataFilterListener implements Filter.FilterListener {

        @Override
        public void onFilterComplete(int count) {
            ((CustomTextView) findViewById(ViewIds.tv_no_data)).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The group is declared non-null, so its checked id is read directly; -1 matches none of the
     * branches.
     */
    @Override
    public void onCheckedChanged(@NonNull RadioGroup radioGroup, int checkedId) {
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        ((CustomTextView) findViewById(ViewIds.tv_no_data)).setVisibility(View.INVISIBLE);

        if (radioGroup.getCheckedRadioButtonId() == R.id.rbCompany) {
            getBranchSelector().clearFilter();
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).setAdapter(getBranchSelector());
            // The scroll is issued right after setAdapter, without being posted, and only when
            // exactly one company is selected.
            if (getBranchSelector().countSelectedIds() == 1) {
                ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
            }
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rbBranch) {
            getGroupSelector().clearFilter();
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).setAdapter(getGroupSelector());
            // The branch tab counts saved items and scrolls to the first checked row when there is
            // exactly one.
            if (getGroupSelector().countSavedItems() == 1) {
                ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getGroupSelector().findFirstCheckedIndex());
            }
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rbVehicle) {
            getVehicleSelector().clearFilter();
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).setAdapter(getVehicleSelector());
            if (getVehicleSelector().countSelectedIds() == 1) {
                ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getVehicleSelector().firstSelectedIndex());
            }
        }
    }

    private void cancelSelection() {
        // The loading flag is updated only while saveItem is true, and it is set to ready && not
        // single-vehicle-list.
        if (saveItem) getViewModel().setLoading(getReady() && !AppHelper.utils.isSingleVehicleList());

        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));

        // Copying the level fields back discards any group, branch or vehicle change made since
        // the last apply.
        setGroupIds(getLevelOneIds());
        setVehicleIds(getLevelThreeIds());
        setBranchIds(getLevelTwoIds());

        resetFilters();

        if (isShowing()) dismiss();
    }

    @Override
    public void dismiss() {
        // The search is cleared after the dialog closes, so it reopens empty and unfocused.
        super.dismiss();
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
    }

    @Override
    public void onBackPressed() {
        // cancelSelection dismisses only if the dialog is still showing, so no second dismiss
        // follows the superclass's.
        super.onBackPressed();
        cancelSelection();
    }
}
