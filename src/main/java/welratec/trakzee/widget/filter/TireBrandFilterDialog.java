/*
 * A filter dialog with company, branch and tire brand tabs picked by a radio group, where each tab
 * puts a different adapter into one shared list: the inherited branch selector, the group
 * selector, or a local tire brand adapter. The search box filters the adapter of the checked tab,
 * and each filter result shows or hides a no-data label. Apply checks that a company and a branch
 * are chosen and that the network is up, stores the ids and the tire brand index, notifies the
 * listener and dismisses. Cancel and back restore the last applied index and a cloned snapshot of
 * the items.
 */
package welratec.trakzee.widget.filter;

import android.os.Bundle;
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

import kotlin.Unit;

import app.adapter.TireBrandAdapter;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.extra.VTSApplication;
import welratec.trakzee.models.TireBrandFilterItem;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

public final class TireBrandFilterDialog extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener {

    private final SelectionListener listener;
    /**
     * Tire brand index from the last successful apply, or from setup; cancelFilter writes it back
     * into the adapter.
     */
    private int savedSelection;
    private TireBrandAdapter adTireBrand;
    private ArrayList<TireBrandFilterItem> filterItems = new ArrayList<>();
    /**
     * Field-by-field clones of the items as last loaded, so checks toggled in the adapter
     * afterwards leave this snapshot unchanged.
     */
    private ArrayList<TireBrandFilterItem> originalItems = new ArrayList<>();

    public interface SelectionListener {
        /**
         * branchIds comes from the branch selector (company tab), groupIds from the group selector
         * (branch tab).
         */
        void onSelectionChanged(String branchIds, String groupIds, int tireBrandIndex);
    }

    public TireBrandFilterDialog(BaseActivity baseActivity, SelectionListener listener) {
        super(baseActivity);
        this.listener = listener;
    }

    /**
     * The adapter gets a new list holding the same item objects as the argument, so toggling a
     * check there also changes the caller's items; only originalItems holds independent copies.
     */
    private void setAdapterItems(ArrayList<TireBrandFilterItem> list) {
        adTireBrand.clearItems();
        filterItems = new ArrayList<>(list);
        adTireBrand.setItems(filterItems);

        // Keep a separate copy so a cancelled dialog can restore the previous state
        originalItems = new ArrayList<>();
        for (TireBrandFilterItem item : filterItems) {
            TireBrandFilterItem clone = new TireBrandFilterItem();
            clone.setTireBrandName(item.getTireBrandName());
            clone.setTireBrandId(item.getTireBrandId());
            clone.setChecked(item.isChecked());
            originalItems.add(clone);
        }
    }

    /**
     * Checks run in order and each failure returns early with a toast, leaving the dialog open and
     * every stored id and selection unchanged.
     */
    private void applyFilter() {
        String branchIds = getBranchSelector().getSelectedIds();
        int selectedTireBrandIndex = adTireBrand.getSelectedId();
        String groupIds = getGroupSelector().serializeCheckedIds();

        // An empty string means no company is selected.
        if (branchIds.equals("")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_company));
            return;
        }
        if (groupIds.equals("")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_branch));
            return;
        }

        if (!NetworkUtils.INSTANCE.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        // With a null listener, apply does nothing past the checks and the dialog stays open.
        if (listener != null) {
            setReady(false);
            setLevelTwoIds(branchIds);
            setLevelOneIds(groupIds);
            setGroupIds(branchIds);
            setBranchIds(groupIds);
            savedSelection = selectedTireBrandIndex;

            // The group ids are serialized again here rather than passed from the local, reading
            // the same selector.
            listener.onSelectionChanged(branchIds, getGroupSelector().serializeCheckedIds(), selectedTireBrandIndex);
            AppHelper.utils.hideKeyboard(getContext(), findViewById(R.id.searchView));
            if (this.isShowing()) {
                this.dismiss();
            }

            // Clones are taken from the current checks before the reset, so they become the new
            // originalItems; if brand B is checked now, a later cancel restores B checked.
            ArrayList<TireBrandFilterItem> copy = new ArrayList<>();
            for (TireBrandFilterItem item : filterItems) {
                TireBrandFilterItem clone = new TireBrandFilterItem();
                clone.setTireBrandName(item.getTireBrandName());
                clone.setTireBrandId(item.getTireBrandId());
                clone.setChecked(item.isChecked());
                copy.add(clone);
            }
            resetFilters();
            setAdapterItems(copy);
        }
    }

    private void cancelFilter() {
        // Loading is shown only when getReady() is true and the vehicle list is not a
        // single-vehicle list.
        getViewModel().setLoading(getReady() && !AppHelper.utils.isSingleVehicleList());
        adTireBrand.setSelectedId(savedSelection);
        // Restores the ids stored by the last apply, dropping any selector changes made since.
        setGroupIds(getLevelTwoIds());
        setBranchIds(getLevelOneIds());

        // Cloning the snapshot again keeps originalItems from being shared with the adapter, so a
        // second cancel still finds it intact.
        ArrayList<TireBrandFilterItem> copy = new ArrayList<>();
        for (TireBrandFilterItem item : originalItems) {
            TireBrandFilterItem clone = new TireBrandFilterItem();
            clone.setTireBrandName(item.getTireBrandName());
            clone.setTireBrandId(item.getTireBrandId());
            clone.setChecked(item.isChecked());
            copy.add(clone);
        }

        resetFilters();
        setAdapterItems(copy);
        AppHelper.utils.hideKeyboard(getContext(), findViewById(R.id.searchView));
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    private void setupViews() {
        // Every later findViewById call depends on this layout being set first.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.filter_fragment_tire_brand, null));
        applySearchPadding(findViewById(R.id.searchView));

        ((RadioGroup) findViewById(R.id.rgGrpFilter)).setOnCheckedChangeListener(this);

        ((BaseRecyclerView) findViewById(R.id.recyclerFilter)).setLayoutManager(new LinearLayoutManager(getHostContext()));

        ((SearchView) findViewById(R.id.searchView)).setOnQueryTextListener(new SearchQueryListener());

        // Created before the items are loaded below and before any tab or search handler can run,
        // since all of them use it.
        adTireBrand = new TireBrandAdapter(getHostContext());

        ((CustomToolbar) findViewById(R.id.toolbar)).setTitle(getHostContext().getString(R.string.filter));
        ((CustomToolbar) findViewById(R.id.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(R.id.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_apply) {
                    applyFilter();
                }
                // Returning false leaves the menu event unconsumed.
                return false;
            }
        });
        ((CustomToolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> cancelFilter());

        // Filters are reset before the stored tire brand list is loaded.
        resetFilters();

        // A null list leaves the adapter empty and originalItems as its initial empty list.
        ArrayList<TireBrandFilterItem> list = VTSApplication.Companion.getInstance().getTireBrandFilters();
        if (list != null) {
            setAdapterItems(list);
        }

        // Read after loading, so a cancel right after opening restores the loaded selection;
        // checking the company button then fires onCheckedChanged, which shows the branch
        // selector.
        savedSelection = adTireBrand.getSelectedId();
        ((CustomRadioButton) findViewById(R.id.rbCompany)).setChecked(true);

        // On each refresh the tab labels are rebuilt with current counts.
        setOnRefreshCallback(() -> {
            updateRadioLabels();
            return Unit.INSTANCE;
        });
    }

    /**
     * Company and branch labels carry counts, e.g. three selected companies give "Company ( 3 )";
     * the tire brand label has none.
     */
    private void updateRadioLabels() {
        ((CustomRadioButton) findViewById(R.id.rbCompany)).setText(getHostContext().getString(R.string.company) + " ( " + getBranchSelector().countSelectedIds() + " )");
        ((CustomRadioButton) findViewById(R.id.rbBranch)).setText(getHostContext().getString(R.string.branch) + " ( " + getGroupSelector().countSavedItems() + " )");
        ((CustomRadioButton) findViewById(R.id.rbTireBrand)).setText(getHostContext().getString(R.string.tire_brand));
    }

    @Override
    public void dismiss() {
        // The query is cleared after dismissing, so the dialog opens next time with an unfiltered
        // list.
        super.dismiss();
        ((SearchView) findViewById(R.id.searchView)).setQuery("", false);
        ((SearchView) findViewById(R.id.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), findViewById(R.id.searchView));
    }

    @Override
    public void onBackPressed() {
        // Back runs the same restore as the toolbar navigation button.
        super.onBackPressed();
        cancelFilter();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        ((SearchView) findViewById(R.id.searchView)).setQuery("", false);
        ((SearchView) findViewById(R.id.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), findViewById(R.id.searchView));

        // A null group gives a null id, which matches no branch below, so the list keeps its
        // current adapter.
        Integer checkedId = radioGroup != null ? radioGroup.getCheckedRadioButtonId() : null;
        if (checkedId != null && checkedId == R.id.rbCompany) {
            // Clearing the previous tab's search shows the full company list when the tab opens.
            getBranchSelector().clearFilter();
            ((BaseRecyclerView) findViewById(R.id.recyclerFilter)).setAdapter(getBranchSelector());
            final BaseRecyclerView recyclerView = (BaseRecyclerView) findViewById(R.id.recyclerFilter);
            // Posted so the scroll runs after the list has taken the new adapter.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // With a single selected company, bring it into view
                    if (getBranchSelector().countSelectedIds() == 1) {
                        ((BaseRecyclerView) findViewById(R.id.recyclerFilter))
                                .smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
                    }
                }
            });
        } else if (checkedId != null && checkedId == R.id.rbBranch) {
            getGroupSelector().clearFilter();
            ((BaseRecyclerView) findViewById(R.id.recyclerFilter)).setAdapter(getGroupSelector());
        } else if (checkedId != null && checkedId == R.id.rbTireBrand) {
            // An empty filter restores the full tire brand list before it is shown.
            adTireBrand.getFilter().filter("");
            ((BaseRecyclerView) findViewById(R.id.recyclerFilter)).setAdapter(adTireBrand);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private final class SearchQueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            AppHelper.utils.hideKeyboard(getHostContext(), findViewById(R.id.searchView));
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            RadioGroup radioGroup = findViewById(R.id.rgGrpFilter);
            // The default case covers the tire brand tab and also no checked button.
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.rbCompany:
                    getBranchSelector().getFilter().filter(newText, new FilterResultListener());
                    break;
                case R.id.rbBranch:
                    getGroupSelector().getFilter().filter(newText, new FilterResultListener());
                    break;
                default:
                    adTireBrand.getFilter().filter(newText, new FilterResultListener());
                    break;
            }
            return true;
        }
    }

    /**
     * A count of zero shows the no-data label; any other count hides it.
     */
    private final class FilterResultListener implements Filter.FilterListener {
        @Override
        public void onFilterComplete(int count) {
            ((CustomTextView) findViewById(R.id.tv_no_data)).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
