/*
 * Shows a single-choice list of announcement priorities and reports the applied choice to a
 * PriorityListener as one of the strings "all", "high", "medium" or "low". The constructor fills a
 * FilterRadioAdapter from a string array and wires the toolbar. The apply menu item runs
 * applyPriority, which records the selection in query and, only when the network is available,
 * notifies the listener and dismisses. The navigation button and back press run cancelPriority,
 * which puts the adapter back to query. show and the radio-group callback also push query into the
 * adapter, so each opening starts from the last applied choice.
 */
package welratec.trakzee.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomRadioButton;
import com.welratec.report.detail.widget.CustomTextView;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import app.ViewIds;
import app.adapter.FilterRadioAdapter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class FilterDialog2 extends AppCompatDialog
        implements RadioGroup.OnCheckedChangeListener, TextWatcher, CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the priority labels, serves as the search filter target and supplies the selected
     * index that applyPriority maps to a string.
     */
    private FilterRadioAdapter filterAdapter;
    /**
     * Set through setPriorityListener; while it is null, applying still records the choice and
     * dismisses but reports nothing.
     */
    private FilterDialog2.PriorityListener priorityListener;
    private Context mContext;
    /**
     * Label of the last applied priority; cancel, show and radio changes write it back into the
     * adapter to discard clicks that were never applied.
     */
    private String query;

    public FilterDialog2(Context mContext, int theme) {
        super(mContext, theme);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.mContext = mContext;
        this.query = "";
        // Non-cancelable, so outside touches do not close it and the base back handling does
        // nothing; closing goes through the toolbar or onBackPressed.
        this.setCancelable(false);

        // Every findViewById call below depends on this content view being set first.
        this.setContentView(LayoutInflater.from(this.getContext()).inflate(R.layout.filter_fragment_add_geofence, null));
        ((RadioGroup) this.findViewById(ViewIds.rgGrpFilter)).setOnCheckedChangeListener(this);

        this.filterAdapter = new FilterRadioAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        BaseRecyclerView recyclerView = (BaseRecyclerView) this.findViewById(ViewIds.recyclerFilter);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerFilter");
        recyclerView.setLayoutManager(manager);
        recyclerView = (BaseRecyclerView) this.findViewById(ViewIds.recyclerFilter);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerFilter");
        recyclerView.setAdapter(this.filterAdapter);


        String[] item = mContext.getResources().getStringArray(R.array.announcement_priority_type);
        Intrinsics.checkNotNullExpressionValue(item, "mContext.resources.getSt…nouncement_priority_type)");

        FilterableRecyclerAdapter adapter = this.filterAdapter;
        if (adapter != null) {
            // The resource array is copied into a new ArrayList, so the adapter receives its own
            // list rather than the array itself.
            adapter.replaceItems(new ArrayList<>(CollectionsKt.listOf(Arrays.copyOf(item, item.length))));
        }

        FilterRadioAdapter radioAdapter = this.filterAdapter;
        // The adapter's initial selection becomes the starting applied value; the not-null check
        // fails at once if the adapter reports none, since later restores pass query back to
        // updateSelected.
        query = radioAdapter != null ? radioAdapter.getSelectedItem() : null;
        Intrinsics.checkNotNull(query);
        EditText etSearch = ((SearchView) this.findViewById(ViewIds.searchView)).findViewById(androidx.appcompat.R.id.search_src_text);
        // Adds 17dp of left padding to the search text, converted to pixels for the screen; at a
        // density of 2.0 that is 34px.
        etSearch.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17.0F, mContext.getResources().getDisplayMetrics()), 0, 0, 0);
        ((SearchView) this.findViewById(ViewIds.searchView)).setOnQueryTextListener(new QueryListener());
        SearchView searchView = (SearchView) this.findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        // The search box starts hidden, with the query listener registered above still attached to
        // it.
        searchView.setVisibility(View.GONE);

        CustomToolbar toolbar = (CustomToolbar) this.findViewById(ViewIds.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setTitle(mContext.getString(R.string.filter));
        ((CustomToolbar) this.findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) this.findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                Intrinsics.checkNotNullExpressionValue(menuItem, "menuItem");
                if (menuItem.getItemId() == R.id.menu_apply) {
                    FilterDialog2.this.applyPriority();
                }

                // Returning false leaves the click unconsumed.
                return false;
            }
        });
        ((CustomToolbar) this.findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FilterDialog2.this.cancelPriority();
            }
        });
        CustomRadioButton radioButtonCompany = (CustomRadioButton) this.findViewById(ViewIds.rbCompany);
        Intrinsics.checkNotNullExpressionValue(radioButtonCompany, "rbCompany");
        // Company and branch options are hidden, so the status option, relabelled as priority, is
        // the only visible choice.
        radioButtonCompany.setVisibility(View.GONE);
        CustomRadioButton radioButtonBranch = (CustomRadioButton) this.findViewById(ViewIds.rbBranch);
        Intrinsics.checkNotNullExpressionValue(radioButtonBranch, "rbBranch");
        radioButtonBranch.setVisibility(View.GONE);
        CustomRadioButton radioButtonStatus = (CustomRadioButton) this.findViewById(ViewIds.rbStatus);
        Intrinsics.checkNotNullExpressionValue(radioButtonStatus, "rbStatus");
        radioButtonStatus.setText(mContext.getString(R.string.announcement_priority));
        // Checking it fires the group's onCheckedChanged if it was not already checked, which
        // clears the search and reapplies query.
        radioButtonStatus.setChecked(true);
    }

    private final void applyQuery() {
        FilterRadioAdapter radioAdapter = this.filterAdapter;
        if (radioAdapter != null) {
            radioAdapter.updateSelected(this.query);
        }

    }

    /**
     * Copies the current selection into query before the network check, so even an offline attempt
     * becomes the value that later restores use. Indexes 0 to 3 map to all, high, medium and low;
     * a null or other index sends no callback. Example: a selected index of 2 reports "medium".
     */
    private final void applyPriority() {
        FilterRadioAdapter radioAdapter = this.filterAdapter;
        String selectedItem;
        selectedItem = radioAdapter != null ? radioAdapter.getSelectedItem() : null;
        Intrinsics.checkNotNull(selectedItem);
        this.query = selectedItem;
        NetworkUtils networkUtils = NetworkUtils.instance;
        Context mContext = this.getContext();
        Intrinsics.checkNotNullExpressionValue(mContext, "context");
        if (networkUtils.isNetworkAvailable(mContext)) {
            if (this.priorityListener != null) {
                FilterRadioAdapter adapter = this.filterAdapter;
                Integer selectedIndex = adapter != null ? adapter.getSelectedIndex() : null;

                if (selectedIndex != null && selectedIndex == 0) {
                    this.priorityListener.onPrioritySelected("all");
                } else if (selectedIndex != null && selectedIndex == 1) {
                    this.priorityListener.onPrioritySelected("high");
                } else if (selectedIndex != null && selectedIndex == 2) {
                    this.priorityListener.onPrioritySelected("medium");
                } else if (selectedIndex != null && selectedIndex == 3) {
                    this.priorityListener.onPrioritySelected("low");
                }
            }

            AppHelper.utils.hideKeyboard(this.getContext(), (SearchView) this.findViewById(ViewIds.searchView));
            if (this.isShowing()) {
                this.dismiss();
            }
        } else {
            Toast.makeText(this.getContext(), this.getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Drops any unapplied selection by restoring the adapter to query, then hides the keyboard and
     * closes.
     */
    private final void cancelPriority() {
        FilterRadioAdapter radioAdapter = this.filterAdapter;
        if (radioAdapter != null) {
            radioAdapter.updateSelected(this.query);
        }

        AppHelper.utils.hideKeyboard(this.getContext(), (SearchView) this.findViewById(ViewIds.searchView));
        if (this.isShowing()) {
            this.dismiss();
        }

    }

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
        super.dismiss();
        ((SearchView) this.findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) this.findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(this.getContext(), (SearchView) this.findViewById(ViewIds.searchView));
    }

    @Override
    public void onBackPressed() {
        // The base handler has no effect because the dialog is non-cancelable; cancelPriority
        // restores the applied choice and closes.
        super.onBackPressed();
        this.cancelPriority();
        this.dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(compoundButton, "compoundButton");
        compoundButton.getId();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Intrinsics.checkNotNullParameter(radioGroup, "radioGroup");
        ((SearchView) this.findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) this.findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.utils.hideKeyboard(this.getContext(), (SearchView) this.findViewById(ViewIds.searchView));
        CustomTextView noDataView = (CustomTextView) this.findViewById(ViewIds.tv_no_data);
        Intrinsics.checkNotNullExpressionValue(noDataView, "tv_no_data");
        noDataView.setVisibility(View.INVISIBLE);
        if (radioGroup.getCheckedRadioButtonId() == R.id.rbStatus) {
            BaseRecyclerView recyclerViewResources = (BaseRecyclerView) this.findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerViewResources, "recyclerFilter");
            recyclerViewResources.setAdapter(this.filterAdapter);
        }

        this.applyQuery();
    }

    @Override
    public void onTextChanged(CharSequence query, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(query, "query");
    }

    @Override
    public void show() {
        // Reapplying query on each show undoes any selection left over from a previous opening
        // that was cancelled.
        super.show();
        this.applyQuery();
    }

    public final void setPriorityListener(FilterDialog2.PriorityListener integration) {
        Intrinsics.checkNotNullParameter(integration, "integration");
        this.priorityListener = integration;
    }

    /**
     * Receives the applied priority as one of the four fixed strings produced by applyPriority.
     */
    public interface PriorityListener {

        void onPrioritySelected(String statusValue);
    }

    private final class QueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String newQuery) {
            Intrinsics.checkNotNullParameter(newQuery, "query");
            RadioGroup radioGroup = (RadioGroup) FilterDialog2.this.findViewById(ViewIds.rgGrpFilter);
            Intrinsics.checkNotNullExpressionValue(radioGroup, "rgGrpFilter");
            if (radioGroup.getCheckedRadioButtonId() == R.id.rbStatus) {
                FilterableRecyclerAdapter adapter = FilterDialog2.this.filterAdapter;
                if (adapter != null) {
                    Filter filter = adapter.getFilter();
                    if (filter != null) {
                        filter.filter(newQuery, new FilterDialog2.FilterCompleteListener());
                    }
                }
            }

            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String newQuery) {
            Intrinsics.checkNotNullParameter(newQuery, "query");
            AppHelper.utils.hideKeyboard(FilterDialog2.this.mContext, (SearchView) FilterDialog2.this.findViewById(ViewIds.searchView));
            return true;
        }
    }

    /**
     * Shows the no-data message when a filter pass leaves zero rows and removes it otherwise;
     * radio changes reset it to INVISIBLE, while this class uses GONE for the non-empty case.
     */
    private final class FilterCompleteListener implements Filter.FilterListener {

        public FilterCompleteListener() {
        }

        @Override
        public void onFilterComplete(int count) {
            CustomTextView noDataView;
            if (count == 0) {
                noDataView = (CustomTextView) FilterDialog2.this.findViewById(ViewIds.tv_no_data);
                Intrinsics.checkNotNullExpressionValue(noDataView, "tv_no_data");
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView = (CustomTextView) FilterDialog2.this.findViewById(ViewIds.tv_no_data);
                Intrinsics.checkNotNullExpressionValue(noDataView, "tv_no_data");
                noDataView.setVisibility(View.GONE);
            }

        }
    }
}
