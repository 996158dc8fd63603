/*
 * Builds the expense report filter dialog. A single recycler list switches between the company,
 * branch, object, expense category, expense type and sub type lists, depending on which radio tab
 * is checked, and the search box filters the selector list for the current tab. Opening the
 * category tab asks the activity-scoped view model for category data, and each successful result
 * replaces categoryItems. Checking a category fills the type list from that data, and checking a
 * type fills the sub type list. Apply checks the selections, stores the ids on the base dialog and
 * passes them to FilterApplyListener, while back or navigation puts back the last applied ids and
 * closes.
 */
package welratec.trakzee.widget.filter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomRadioButton;
import com.welratec.report.detail.widget.CustomTextView;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import java.util.ArrayList;

import app.ViewIds;
import app.adapter.CheckableFilterAdapter;
import app.adapter.FilterAdapter;
import app.adapter.CheckableFilterAdapter2;
import app.base.ApiResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.main.expense.ExpenseDetailViewModel;
import welratec.trakzee.models.DefaultItem;
import welratec.trakzee.models.ExpenseCategoryTypeItem;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter2.ParentFilterAdapter.ParentCheckListener;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo;

/**
 * One instance acts as the listener for radio tab changes, text changes and the child-check
 * callbacks of the vehicle selector, category adapter and type adapter. All of them share the
 * recycler list and the adapter state below.
 */
public final class ExpenseFilterDialog extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener, TextWatcher, ParentCheckListener, FilterAdapter.OnChildCheckListener, CheckableFilterAdapter.OnChildCheckListener {

    /**
     * Holds only the two fixed categories that the constructor adds from filterItems.
     */
    private final FilterAdapter categoryAdapter;
    /**
     * Refilled in onItemChecked from the sub types of the selected category entry.
     */
    private final CheckableFilterAdapter typeAdapter;
    /**
     * Refilled in onChildCheckChanged from the sub types of the checked expense type.
     */
    private final CheckableFilterAdapter2 subTypeAdapter;
    private ArrayList<VehicleStatusInfo> filterItems;
    private final FilterApplyListener listener;
    /**
     * Obtained through ViewModelProvider on the host activity, so it lives at activity scope and
     * is shared with anything else that asks that activity for the same class.
     */
    private ExpenseDetailViewModel expenseViewModel;
    /**
     * Replaced on each successful category load. Index 0 is paired with id 4470 and index 1 with
     * id 4471 in onItemChecked.
     */
    private ArrayList<ExpenseCategoryTypeItem> categoryItems;
    /**
     * Cleared on every category check and then holds at most one entry.
     */
    private final ArrayList<ExpenseCategoryTypeItem> selectedCategories;

    public ExpenseFilterDialog(BaseActivity context, FilterApplyListener listener) {
        super(context, false, 0, 6, null);
        this.listener = listener;
        this.categoryAdapter = new FilterAdapter(getHostContext());
        this.typeAdapter = new CheckableFilterAdapter(getHostContext());
        this.subTypeAdapter = new CheckableFilterAdapter2(getHostContext());
        this.filterItems = new ArrayList();
        ViewModel viewModel = new ViewModelProvider(context).get(ExpenseDetailViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(contex…ailViewModel::class.java)");
        this.expenseViewModel = (ExpenseDetailViewModel) viewModel;
        categoryItems = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.filter_fragment_subtype_report, null);
        setContentView(view);
        SearchView searchView = (SearchView) findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        applySearchPadding(searchView);
        ((RadioGroup) findViewById(ViewIds.rgGrpFilter)).setOnCheckedChangeListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostContext());
        BaseRecyclerView recyclerFilter = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
        Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
        recyclerFilter.setLayoutManager(layoutManager);

        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new SearchQueryListener());

        // Company picks are single-choice. Vehicle check changes are sent back to this dialog so
        // the object tab count can be refreshed.
        getBranchSelector().setSingleMode(true);
        getGroupSelector().setSelectAllMode(true);
        getVehicleSelector().setChildCheckListener(this);

        this.categoryAdapter.setOnChildCheckListener(this);
        this.typeAdapter.setOnChildCheckListener(this);

        // onItemChecked matches these two ids to categoryItems positions 0 and 1.
        filterItems.add(new VehicleStatusInfo("Variable", 4470, 0, 0, null, false, 60, null));
        filterItems.add(new VehicleStatusInfo("Fix", 4471, 0,  0, null, false, 60, null));

        this.categoryAdapter.setFilterItems(filterItems);
        // The type and sub type lists start in their show-all state until a category is checked.
        this.typeAdapter.resetToAll();
        this.subTypeAdapter.showAllItem();

        CustomToolbar toolbar = (CustomToolbar) findViewById(ViewIds.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setTitle(getHostContext().getString(R.string.filter));
        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                Intrinsics.checkNotNullExpressionValue(it, "menuItem");
                if (it.getItemId() == R.id.menu_apply) {
                    ExpenseFilterDialog.this.applyFilter();
                }
                return false;
            }
        });
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ExpenseFilterDialog.this.resetAndDismiss();
            }
        });
        // The checked-change listener is already set, so checking rbCompany runs onCheckedChanged
        // and attaches the branch selector to the recycler list as the first tab shown.
        resetFilters();
        RadioButton rbCompany = (CustomRadioButton) findViewById(ViewIds.rbCompany);
        Intrinsics.checkNotNullExpressionValue(rbCompany, "rbCompany");
        rbCompany.setChecked(true);
        // The base dialog calls this callback, which refreshes the three selector counts shown on
        // the tab labels.
        setOnRefreshCallback(new Function0<Unit>() {
            public final void refresh() {
                ExpenseFilterDialog.this.updateRadioLabels();
            }

            @Override
            public Unit invoke() {
                refresh();
                return Unit.INSTANCE;
            }
        });
        selectedCategories = new ArrayList<>();
    }

    /**
     * Reads six id strings and checks them in order: company, branch, category, object, type. The
     * first empty one shows a toast and returns, so the dialog stays open with the user's picks.
     * The sub type is optional.
     */
    private final void applyFilter() {
        String level2Ids = getBranchSelector().getSelectedIds();
        String level3Ids = getVehicleSelector().getSelectedIds();
        String level1Ids = getGroupSelector().serializeCheckedIds();
        String restrictedSelectedId = categoryAdapter.getSelectedIdsString();
        String alertIds = typeAdapter.getSavedIds();
        String subTypeIds = subTypeAdapter.getCheckedIds();
        if (Intrinsics.areEqual(level2Ids, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_company));
            return;
        }
        if (Intrinsics.areEqual(level1Ids, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_branch));
            return;
        }

        if (Intrinsics.areEqual(restrictedSelectedId, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_expense_category));
            return;
        }

        RadioButton rbVehicle = (CustomRadioButton) findViewById(ViewIds.rbVehicle);
        Intrinsics.checkNotNullExpressionValue(rbVehicle, "rbVehicle");
        // Visibility 0 is View.VISIBLE, so an object pick is only required while the object tab is
        // on screen.
        if (rbVehicle.getVisibility() == 0 && Intrinsics.areEqual(level3Ids, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_vehicle));
            return;
        }
        if (Intrinsics.areEqual(alertIds, "")) {
            AppHelper.utils.showToast(getContext(), getContext().getString(R.string.please_select_expense_type));
            return;
        }
        // No sub type selected means all sub types
        if (Intrinsics.areEqual(subTypeIds, "")){
            // "0" is what the listener receives for an unrestricted sub type.
            subTypeIds = "0";
        }

        // When offline, only a short toast is shown (duration 0 is Toast.LENGTH_SHORT), and
        // nothing is stored or dismissed.
        if (NetworkUtils.instance.isNetworkAvailable(getContext())) {
            if (this.listener != null) {
                // The ids are stored twice: as the level values that resetAndDismiss restores
                // later, and as the current group, branch and vehicle ids. Group ids take the
                // level-two string and branch ids take the level-one string.
                setReady(false);
                setLevelTwoIds(level2Ids);
                setLevelOneIds(level1Ids);
                setLevelThreeIds(level3Ids);
                setGroupIds(level2Ids);
                setBranchIds(level1Ids);
                setVehicleIds(level3Ids);
                // Argument order must match FilterApplyListener.apply: level two, level one, level
                // three, category, type, sub type.
                this.listener.apply(level2Ids, level1Ids, level3Ids, restrictedSelectedId, alertIds,subTypeIds);
            }
            // Dismissing and resetFilters run whenever the network is up, even if listener is
            // null.
            AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
            if (isShowing()) {
                dismiss();
            }
            resetFilters();
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet), 0).show();
        }
    }

    /**
     * Throws away unapplied checks by restoring the group, vehicle and branch ids from the level
     * values saved at the last apply, then runs resetFilters. The loading flag is set true only
     * when the dialog is ready and the vehicle list is not a single-vehicle list.
     */
    private final void resetAndDismiss() {
        getViewModel().setLoading(getReady() && !AppHelper.utils.isSingleVehicleList());
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        setGroupIds(getLevelTwoIds());
        setVehicleIds(getLevelThreeIds());
        setBranchIds(getLevelOneIds());
        resetFilters();
        // The isShowing check avoids a second dismiss when the dialog is already closed, as can
        // happen after onBackPressed.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Writes each tab label as its string resource, a space and the count in brackets, for example
     * "<label> ( 3 )". The branch tab counts the group selector's saved items, not its current
     * selection.
     */
    private final void updateRadioLabels() {
        RadioButton rbCompany = (CustomRadioButton) findViewById(ViewIds.rbCompany);
        Intrinsics.checkNotNullExpressionValue(rbCompany, "rbCompany");
        StringBuilder sb = new StringBuilder();
        sb.append((Object) getHostContext().getString(R.string.company));
        sb.append(' ');
        rbCompany.setText(sb.toString() + "( " + getBranchSelector().countSelectedIds() + " )");
        RadioButton rbVehicle = (CustomRadioButton) findViewById(ViewIds.rbVehicle);
        Intrinsics.checkNotNullExpressionValue(rbVehicle, "rbVehicle");
        StringBuilder sb2 = new StringBuilder();
        sb2.append((Object) getHostContext().getString(R.string.object));
        sb2.append(' ');
        rbVehicle.setText(sb2.toString() + "( " + getVehicleSelector().countSelectedIds() + " )");
        RadioButton rbBranch = (CustomRadioButton) findViewById(ViewIds.rbBranch);
        Intrinsics.checkNotNullExpressionValue(rbBranch, "rbBranch");
        StringBuilder sb3 = new StringBuilder();
        sb3.append((Object) getHostContext().getString(R.string.branch));
        sb3.append(' ');
        rbBranch.setText(sb3.toString() + "( " + getGroupSelector().countSavedItems() + " )");
    }

    /**
     * The list is indexed by position in onItemChecked. A category whose entry is not yet loaded
     * adds no types when checked.
     */
    public final void setCategoryItems(ArrayList<ExpenseCategoryTypeItem> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.categoryItems = arrayList;
    }

    /**
     * Receives the validated id strings from applyFilter. expenseSubTypeIds is "0" when no sub
     * type was checked.
     */
    public interface FilterApplyListener {
        void apply(String levelTwoIds, String levelOneIds, String levelThreeIds, String expenseCategoryIds, String expenseTypeIds,String expenseSubTypeIds);
    }

    /**
     * After a search filter runs, shows the no-data text (0, VISIBLE) when nothing matched and
     * hides it (8, GONE) otherwise.
     */
    private final class NoDataFilterListener implements Filter.FilterListener {
        public NoDataFilterListener() {
        }

        @Override
        public void onFilterComplete(int count) {
            TextView tv_no_data = (CustomTextView) findViewById(ViewIds.tv_no_data);
            Intrinsics.checkNotNullExpressionValue(tv_no_data, "tv_no_data");
            tv_no_data.setVisibility((count == 0) ? 0 : 8);
        }
    }

    /**
     * Chooses a filter by the checked tab: branch uses the group selector, company uses the branch
     * selector, and every other tab, including the category, type and sub type tabs, uses the
     * vehicle selector.
     */
    private final class SearchQueryListener implements SearchView.OnQueryTextListener {
        public SearchQueryListener() {
        }

        @Override
        public boolean onQueryTextChange(String query) {
            Intrinsics.checkNotNullParameter(query, "query");
            RadioGroup rgGrpFilter = (RadioGroup) findViewById(ViewIds.rgGrpFilter);
            Intrinsics.checkNotNullExpressionValue(rgGrpFilter, "rgGrpFilter");
            Filter filter = null;
            switch (rgGrpFilter.getCheckedRadioButtonId()) {
                case R.id.rbBranch:
                    filter = getGroupSelector().getFilter();
                    break;
                case R.id.rbCompany:
                    filter = getBranchSelector().getFilter();
                    break;
                default:
                    filter = getVehicleSelector().getFilter();
                    break;
            }
            // A new NoDataFilterListener is passed each time, so the no-data text follows the
            // latest result count.
            filter.filter(query, new NoDataFilterListener());
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            Intrinsics.checkNotNullParameter(query, "query");
            // Submitting only hides the keyboard, because filtering already ran as each character
            // changed.
            AppHelper.utils.hideKeyboard(getHostContext(), (SearchView) findViewById(ViewIds.searchView));
            return true;
        }
    }

    /**
     * Refreshes only the object tab label, using the same format as updateRadioLabels.
     */
    @Override
    public void onChildCheckChanged() {
        RadioButton rbVehicle = (CustomRadioButton) findViewById(ViewIds.rbVehicle);
        Intrinsics.checkNotNullExpressionValue(rbVehicle, "rbVehicle");
        StringBuilder sb = new StringBuilder();
        sb.append((Object) getHostContext().getString(R.string.object));
        sb.append(' ');
        rbVehicle.setText(sb.toString() + "( " + getVehicleSelector().countSelectedIds() + " )");
    }

    /**
     * Besides the null check these two TextWatcher callbacks do nothing; onTextChanged does the
     * filtering.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "editable");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(charSequence, "charSequence");
    }

    @Override
    public void dismiss() {
        // After the base dismiss, clears the search text without submitting it, drops focus and
        // hides the keyboard.
        super.dismiss();
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
    }

    @Override
    public void onBackPressed() {
        // Runs the base back handling first, then resetAndDismiss so unapplied picks are still
        // thrown away.
        super.onBackPressed();
        resetAndDismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Intrinsics.checkNotNullParameter(radioGroup, "radioGroup");
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        TextView tv_no_data = (CustomTextView) findViewById(ViewIds.tv_no_data);
        Intrinsics.checkNotNullExpressionValue(tv_no_data, "tv_no_data");
        tv_no_data.setVisibility(4);
        if (radioGroup.getCheckedRadioButtonId() == R.id.rbCompany) {
            getBranchSelector().clearFilter();
            BaseRecyclerView recyclerFilter = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerFilter, "recyclerFilter");
            recyclerFilter.setAdapter(getBranchSelector());
            if (getBranchSelector().countSelectedIds() != 1) {
                return;
            }
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getBranchSelector().firstSelectedIndex());
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rbBranch) {
            getGroupSelector().clearFilter();
            BaseRecyclerView recyclerFilter2 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerFilter2, "recyclerFilter");
            recyclerFilter2.setAdapter(getGroupSelector());
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rbVehicle) {
            getVehicleSelector().clearFilter();
            BaseRecyclerView recyclerFilter3 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerFilter3, "recyclerFilter");
            recyclerFilter3.setAdapter(getVehicleSelector());
            if (getVehicleSelector().countSelectedIds() != 1) {
                return;
            }
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(getVehicleSelector().firstSelectedIndex());
        }

        else if (radioGroup.getCheckedRadioButtonId() == R.id.rbExpenseCategory) {
            categoryAdapter.resetFilter();
            BaseRecyclerView recyclerFilter2 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerFilter2, "recyclerFilter");
            recyclerFilter2.setAdapter(categoryAdapter);
            if (categoryAdapter.getSelectedCount() == 1) {
                ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(categoryAdapter.getFirstSelectedPosition());
            }
            // Asks for expense types for the stored level-two ids, which Integer.parseInt requires
            // to be a single integer string. The company selector is set to single mode in the
            // constructor.
            expenseViewModel.getExpenseType(Integer.parseInt(this.getLevelTwoIds()));
            Unit unit = Unit.INSTANCE;
            getHostContext().hideProgress();
            // The observer is tied to the host activity's lifecycle. A success replaces
            // categoryItems, and a failure only logs the exception message.
            expenseViewModel.getExpenseCategoryLiveData().observe(getHostContext(), new Observer<ApiResult<? extends ArrayList<ExpenseCategoryTypeItem>>>() {
                @Override
                public final void onChanged(ApiResult<? extends ArrayList<ExpenseCategoryTypeItem>> apiResult) {
                    ExpenseFilterDialog.this.getHostContext().hideLoading();
                    if (apiResult instanceof ApiResult.Success) {
                        ArrayList<ExpenseCategoryTypeItem> data = (ArrayList<ExpenseCategoryTypeItem>) ((ApiResult.Success) apiResult).getData();
                        ExpenseFilterDialog.this.setCategoryItems(data);
                    } else if (apiResult instanceof ApiResult.Failure) {
                        Log.e("TAG", "OnChildCheckExpenseCategoryChange: " + ((ApiResult.Failure) apiResult).getException().getMessage());
                    }
                }
            });
        }
        else if (radioGroup.getCheckedRadioButtonId() == R.id.rbExpenseType) {
            typeAdapter.resetFilter();
            BaseRecyclerView recyclerFilter2 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerFilter2, "recyclerFilter");
            recyclerFilter2.setAdapter(typeAdapter);
            // For the type and sub type tabs, the scroll condition tests the category adapter's
            // selected count, not the count of the list shown.
            if (categoryAdapter.getSelectedCount() != 1) {
                return;
            }
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(typeAdapter.findFirstCheckedIndex());
        }
        else if (radioGroup.getCheckedRadioButtonId() == R.id.rbSubType) {
            subTypeAdapter.clearFilter();
            BaseRecyclerView recyclerFilter2 = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerFilter2, "recyclerFilter");
            recyclerFilter2.setAdapter(subTypeAdapter);
            if (categoryAdapter.getSelectedCount() != 1) {
                return;
            }
            ((BaseRecyclerView) findViewById(ViewIds.recyclerFilter)).smoothScrollToPosition(subTypeAdapter.findFirstCheckedIndex());
        }
    }

    @Override
    public void onChildCheckChanged(boolean isCategory, int position, int id) {

        Log.e("TAG", "onExpenseTypeChange: id1-->"+id );
        subTypeAdapter.clearItems();

        ArrayList<DefaultItem> subTypes = ((DefaultItem) typeAdapter.getItems().get(position)).getSubType();
        if (subTypes != null) {
            subTypeAdapter.setItems(subTypes);
            Log.e("TAG", "onExpenseTypeChange: id2-->" + ((DefaultItem) typeAdapter.getItems().get(position)).getId());
        }
    }

    @Override
    public void onItemChecked(boolean isCategory, int id, int position) {
        typeAdapter.clearSelection();
        typeAdapter.clearItems();
        Log.e("TAG", "onChildCheckExpenseCategoryChange: "+ id);

        // 4470 is the "Variable" category, 4471 the "Fix" category
        if (id == 4470) {
            selectedCategories.clear();
            // Before the category tab has loaded data, categoryItems is empty, so checking a
            // category leaves the type list empty.
            if (this.categoryItems.size() > 0) {
                selectedCategories.add(this.categoryItems.get(0));
            }
        }  else if (id == 4471) {
            selectedCategories.clear();
            if (this.categoryItems.size() > 1) {
                selectedCategories.add(this.categoryItems.get(1));
            }
        } else {
            selectedCategories.clear();
            typeAdapter.resetToAll();
            subTypeAdapter.showAllItem();
            typeAdapter.clearSelection();
        }

        // Runs at most once, because selectedCategories holds no more than one entry.
        for (ExpenseCategoryTypeItem expenseType : selectedCategories) {
            typeAdapter.updateItems(expenseType.getSubType());
        }
    }


    @Override
    public void onTextChanged(CharSequence query, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(query, "query");
        RadioGroup rgGrpFilter = (RadioGroup) findViewById(ViewIds.rgGrpFilter);
        Intrinsics.checkNotNullExpressionValue(rgGrpFilter, "rgGrpFilter");
        switch (rgGrpFilter.getCheckedRadioButtonId()) {
            case R.id.rbBranch:
                getGroupSelector().getFilter().filter(query, new NoDataFilterListener());
                return;
            case R.id.rbCompany:
                getBranchSelector().getFilter().filter(query, new NoDataFilterListener());
                return;
            default:
                getVehicleSelector().getFilter().filter(query, new NoDataFilterListener());
                return;
        }
    }
}
