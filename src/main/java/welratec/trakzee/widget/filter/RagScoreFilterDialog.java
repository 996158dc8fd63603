/*
 * Runs a filter dialog with three tabs (company, branch and RAG score) that share one RecyclerView
 * and swap its adapter when the radio group changes. initViews builds the toolbar, the search box
 * and the RAG score adapter, fills that adapter from two parallel string arrays and records its
 * starting selection. On apply, it reads the selected ids from the two selectors inherited from
 * the base dialog and from the RAG score adapter, requires each to be non-empty and the network to
 * be up, stores them through the base class setters and passes them to the callback. Back and the
 * navigation icon both go through restoreState, which puts back the last stored ids and selection
 * before dismissing.
 */
package welratec.trakzee.widget.filter;

import android.content.Context;
import android.os.Bundle;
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
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomTextView;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.ViewIds;
import app.adapter.RagScoreFilterAdapter;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.models.RagScoreItem;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

/**
 * Acts as listener for its own radio group, and for child checks coming from the RAG score
 * adapter.
 */
public final class RagScoreFilterDialog extends VehicleFilterDialog
        implements RadioGroup.OnCheckedChangeListener, RagScoreFilterAdapter.ChildCheckListener {

    /**
     * Gets the three id strings on a successful apply; when it is null, apply returns after
     * validation and the network check without dismissing, so the dialog stays open.
     */
    private final Callback callback;
    private RagScoreFilterAdapter adRagScore;
    /**
     * Kept as one instance; buildRagScoreItems clears and refills this same list, so every rebuild
     * hands the adapter the same list object.
     */
    private ArrayList<RagScoreItem> ragScoreItems;
    /**
     * The RAG score selection as of opening or of the last apply; restoreState writes it back into
     * the adapter and throws if it is still null.
     */
    private String selectedRagScoreId;

    public interface Callback {
        void onFilterSelected(String companyIds, String branchIds, String ragScoreIds);
    }

    public RagScoreFilterDialog(BaseActivity baseActivity, Callback callback) {
        super(baseActivity);
        this.callback = callback;
        this.ragScoreItems = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView happens inside initViews, so every findViewById here and in the listeners
        // depends on onCreate having run first.
        initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // restoreState dismisses only while isShowing is true, so it does not dismiss again if
        // super has already closed the dialog.
        restoreState();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.filter_fragment_rag_score, null);
        setContentView(contentView);
        ((CustomToolbar) findViewById(ViewIds.toolbar))
                .setTitle(getHostContext().getString(R.string.filter));
        ((CustomToolbar) findViewById(ViewIds.toolbar))
                .inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar))
                .setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        Intrinsics.checkNotNullExpressionValue(menuItem, "menuItem");
                        // Only the apply item acts; returning false leaves the click unconsumed.
                        if (menuItem.getItemId() == R.id.menu_apply) {
                            applyFilter();
                        }
                        return false;
                    }
                });
        ((CustomToolbar) findViewById(ViewIds.toolbar))
                .setNavigationOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        // The navigation icon behaves like back: unapplied changes are discarded
                        // and the dialog closes.
                        restoreState();
                    }
                });
        SearchView searchView = findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        applySearchPadding(searchView);
        ((RadioGroup) findViewById(ViewIds.rgGrpFilter)).setOnCheckedChangeListener(this);
        RecyclerView recyclerFilter = findViewById(ViewIds.recyclerFilter);
        Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
        recyclerFilter.setLayoutManager(new LinearLayoutManager(getHostContext()));
        adRagScore = new RagScoreFilterAdapter();
        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new QueryListener());
        RagScoreFilterAdapter rsAd = adRagScore;
        if (rsAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adRagScore");
        }
        adRagScore.setChildCheckListener(this);
        FilterableRecyclerAdapter<RagScoreItem> rAd5 = adRagScore;
        if (rAd5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adRagScore");
        }
        rAd5.setTextExtractor(new TitleMapper());
        resetFilters();
        RagScoreFilterAdapter rsAd5 = adRagScore;
        if (rsAd5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adRagScore");
        }
        // Each item starts checked, as set in buildRagScoreItems.
        rsAd5.setItemsAndRefresh(buildRagScoreItems());
        RagScoreFilterAdapter rsAd6 = adRagScore;
        if (rsAd6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adRagScore");
        }
        // Snapshot of the starting selection, so pressing back before any apply restores this
        // value.
        selectedRagScoreId = rsAd6.getSelectedValue();

        RadioButton rbRagScore = (RadioButton) findViewById(ViewIds.rbRagScore);
        Intrinsics.checkNotNullExpressionValue(rbRagScore, "rbRagScore");
        // A RadioButton inside a group notifies the group only when its state changes, so this
        // opens the dialog on the RAG score tab with that adapter attached unless the button was
        // already checked.
        rbRagScore.setChecked(true);
        // Each refresh reported by the base dialog relabels the tabs with the current selection
        // figures.
        setOnRefreshCallback(new Function0() {
            public Object invoke() {
                updateRadioLabels();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Pairs the title and value arrays by index; titles [A, B, C] with values [a, b, c] give three
     * checked items (A, a), (B, b), (C, c). The loop runs from 0 to titles.length - 1, so the
     * value array must be at least as long or indexing throws, and an empty title array gives an
     * empty list.
     */
    private ArrayList<RagScoreItem> buildRagScoreItems() {
        ragScoreItems.clear();

        RagScoreFilterAdapter rcAd = adRagScore;
        if (rcAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adRagScore");
        }
        // Drops any search filter on the adapter before its items are replaced.
        adRagScore.clearFilter();
        String[] titleArray = getContext().getResources().getStringArray(R.array.rag_score_title);
        Intrinsics.checkNotNullExpressionValue(titleArray, "context.resources.getStr…(R.array.rag_score_title)");
        String[] valueArray = getContext().getResources().getStringArray(R.array.rag_score_value);
        Intrinsics.checkNotNullExpressionValue(valueArray, "context.resources.getStr…(R.array.rag_score_value)");
        int size = titleArray.length - 1;
        if (0 <= size) {
            int i = 0;
            while (true) {
                RagScoreItem ragScoreItem = new RagScoreItem();
                String title = titleArray[i];
                Intrinsics.checkNotNullExpressionValue(title, "titleArray[i]");
                ragScoreItem.setFilterTitle(title);
                String value = valueArray[i];
                Intrinsics.checkNotNullExpressionValue(value, "valueArray[i]");
                ragScoreItem.setFilterValue(value);
                ragScoreItem.setCheck(true);
                ragScoreItems.add(ragScoreItem);

                if (i == size) {
                    break;
                }
                i++;
            }
        }
        return ragScoreItems;
    }

    /**
     * Company label is its text plus the selected-id count in parentheses, for example " ( 3 )"
     * when three are selected; branch shows the number returned by findFirstCheckedIndex; the RAG
     * score label is fixed.
     */
    private void updateRadioLabels() {
        RadioButton rbCompany = (RadioButton) findViewById(ViewIds.rbCompany);
        Intrinsics.checkNotNullExpressionValue(rbCompany, "rbCompany");
        rbCompany.setText(getHostContext().getString(
                R.string.company) + " ( " + getBranchSelector().countSelectedIds() + " )");
        RadioButton rbBranch = (RadioButton) findViewById(ViewIds.rbBranch);
        Intrinsics.checkNotNullExpressionValue(rbBranch, "rbBranch");
        rbBranch.setText(getHostContext().getString(
                R.string.branch) + " ( " + getGroupSelector().findFirstCheckedIndex() + " )");
        RadioButton rbRagScore = (RadioButton) findViewById(ViewIds.rbRagScore);
        Intrinsics.checkNotNullExpressionValue(rbRagScore, "rbRagScore");
        rbRagScore.setText(getHostContext().getString(
                R.string.rag_score_consider_for));
    }

    /**
     * Switching tab clears the query and hides the keyboard first, so a query typed on one tab
     * never filters another tab's list; then the matching adapter's filter is cleared and the
     * adapter is put on the shared RecyclerView. A null group or any id other than the two tab
     * buttons falls through to the RAG score adapter.
     */
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.Companion.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        Integer num = null;
        if (radioGroup != null) {
            num = Integer.valueOf(radioGroup.getCheckedRadioButtonId());
        }
        if (num != null && num.intValue() == R.id.rbCompany) {
            getBranchSelector().clearFilter();
            RecyclerView recyclerFilter = findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
            recyclerFilter.setAdapter(getBranchSelector());
            // Posting waits for the new adapter to be attached; the scroll happens only when
            // exactly one company is selected, bringing that row into view.
            findViewById(ViewIds.recyclerFilter).post(new Runnable() {
                public final void run() {
                    if (getBranchSelector().countSelectedIds() == 1) {
                        ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
                    }
                }
            });
        } else if (num != null && num.intValue() == R.id.rbBranch) {
            // Branch tab: no scroll, only clears the filter and attaches the group selector.
            getGroupSelector().clearFilter();
            RecyclerView recyclerFilter2 = findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerFilter2, "recyclerFilter");
            recyclerFilter2.setAdapter(getGroupSelector());
        } else {
            RagScoreFilterAdapter rcAd = adRagScore;
            if (rcAd == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adRagScore");
            }
            adRagScore.clearFilter();
            RecyclerView recyclerFilter3 = findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerFilter3, "recyclerFilter");
            RagScoreFilterAdapter rcAd2 = adRagScore;
            if (rcAd2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adRagScore");
            }
            recyclerFilter3.setAdapter(rcAd2);
        }
    }

    /**
     * Checks company, then branch, then RAG score, and toasts about the first empty string it
     * meets, so only one message shows per tap. The comparison is with "" only: a null id is not
     * equal to "" and passes.
     */
    private void applyFilter() {
        String companyId = getBranchSelector().getSelectedIds();
        String branchId = getGroupSelector().serializeCheckedIds();
        RagScoreFilterAdapter ragAdapter = this.adRagScore;
        if (ragAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adRagScore");
        }
        String ragScoreIds = ragAdapter.getSelectedValue();
        if (Intrinsics.areEqual(companyId, "")) {
            AppHelper.Companion.showToast(getContext(), getContext().getString(R.string.please_select_company));
        } else if (Intrinsics.areEqual(branchId, "")) {
            AppHelper.Companion.showToast(getContext(), getContext().getString(R.string.please_select_branch));
        } else if (Intrinsics.areEqual(ragScoreIds, "")) {
            AppHelper.Companion.showToast(getContext(), getContext().getString(R.string.please_select_rag_score));
        } else {
            // The network check comes after validation; without a connection a toast shows and the
            // dialog stays open with its edits.
            NetworkUtils networkUtils = NetworkUtils.instance;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            if (networkUtils.isNetworkAvailable(context)) {
                if (callback != null) {
                    RagScoreFilterAdapter rcAd = adRagScore;
                    if (rcAd == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adRagScore");
                    }
                    // Stored so a later back restores to this applied selection rather than the
                    // one at opening.
                    selectedRagScoreId = adRagScore.getSelectedValue();
                    // Clears the ready flag that restoreState reads when it sets the view model's
                    // loading state.
                    setReady(false);
                    // The level ids keep the applied company and branch values, and restoreState
                    // copies them back through setGroupIds and setBranchIds to undo unapplied
                    // edits; group ids take the company value and branch ids the branch value.
                    setLevelTwoIds(companyId);
                    setLevelOneIds(branchId);
                    setGroupIds(companyId);
                    setBranchIds(branchId);
                    // The callback gets the values read at the top, before validation, which match
                    // what was just stored.
                    callback.onFilterSelected(companyId, branchId, ragScoreIds);
                    AppHelper.Companion.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
                    if (isShowing()) {
                        dismiss();
                    }
                    resetFilters();
                    return;
                }
                return;
            }
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void restoreState() {
        // Loading is set true only when the ready flag is true and the vehicle list is not the
        // single-vehicle case.
        getViewModel().setLoading(getReady() && !AppHelper.Companion.isSingleVehicleList());
        RagScoreFilterAdapter rcAd = adRagScore;
        if (rcAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adRagScore");
        }
        String str = selectedRagScoreId;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedRagScoreId");
        }
        // Sets the stored selection and then rebuilds the items with every item checked; the rows
        // and getSelectedValue read only the selected value, so the restored selection stands.
        adRagScore.setSelectedValue(str);
        setGroupIds(getLevelTwoIds());
        setBranchIds(getLevelOneIds());
        resetFilters();
        RagScoreFilterAdapter rcAd2 = adRagScore;
        if (rcAd2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adRagScore");
        }
        // Rebuilding also clears the adapter's search filter, so the list reopens unfiltered.
        adRagScore.setItemsAndRefresh(buildRagScoreItems());
        AppHelper.Companion.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Submitting a query only hides the keyboard; filtering already happens on each text change,
     * and returning true marks the submit as handled.
     */
    private final class QueryListener implements SearchView.OnQueryTextListener {
        public boolean onQueryTextSubmit(String query) {
            Intrinsics.checkNotNullParameter(query, "query");
            AppHelper.Companion.hideKeyboard(getHostContext(), (SearchView) findViewById(ViewIds.searchView));
            return true;
        }

        // Filters the list that belongs to the checked tab
        public boolean onQueryTextChange(String newText) {
            Intrinsics.checkNotNullParameter(newText, "query");
            RadioGroup rgGrpFilter = findViewById(ViewIds.rgGrpFilter);
            Intrinsics.checkNotNullExpressionValue(rgGrpFilter, "rgGrpFilter");
            int checkedRadioButtonId = rgGrpFilter.getCheckedRadioButtonId();
            // Maps tab ids as onCheckedChanged does: anything other than branch or company is the
            // RAG score tab.
            if (checkedRadioButtonId == R.id.rbBranch) {
                getGroupSelector().getFilter().filter(newText, new FilterCompleteListener());
            } else if (checkedRadioButtonId == R.id.rbCompany) {
                getBranchSelector().getFilter().filter(newText, new FilterCompleteListener());
            } else {
                RagScoreFilterAdapter rsAd = adRagScore;
                if (rsAd == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adRagScore");
                }
                rsAd.getFilter().filter(newText, new FilterCompleteListener());
            }
            return true;
        }
    }

    /**
     * Reused by all three tabs, so the no-data text follows whichever list was filtered last.
     */
    private final class FilterCompleteListener implements Filter.FilterListener {
        public void onFilterComplete(int count) {
            CustomTextView tv_no_data = (CustomTextView) findViewById(ViewIds.tv_no_data);
            Intrinsics.checkNotNullExpressionValue(tv_no_data, "tv_no_data");
            // The no-data text is visible exactly when the filter leaves zero rows, for example a
            // query matching no title.
            tv_no_data.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
