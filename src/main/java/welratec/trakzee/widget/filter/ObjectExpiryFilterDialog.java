/*
 * Runs a filter dialog that lets the user pick one tracking status from a
 * TrackingStatusFilterAdapter list and reports the chosen index to SelectionListener. lastQuery
 * holds the last confirmed status. Confirming while online updates it and reports the index.
 * Cancelling, pressing back or the base refresh callback write lastQuery back into the adapter, so
 * picks that were not confirmed are dropped. The constructor checks the status tab, which puts
 * adapter4 in the list and hides the search field.
 */
package welratec.trakzee.widget.filter;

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

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomRadioButton;
import com.welratec.report.detail.widget.CustomTextView;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.ViewIds;
import app.adapter.TrackingStatusFilterAdapter;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter2.ParentFilterAdapter;
import welratec.trakzee.widget.filter.base.VehicleFilterDialog;

public final class ObjectExpiryFilterDialog extends VehicleFilterDialog implements RadioGroup.OnCheckedChangeListener, ParentFilterAdapter.ParentCheckListener {

    /**
     * May be null: confirming then leaves the dialog open and records nothing.
     */
    private final SelectionListener listener;
    /**
     * Holds the last confirmed status string, not search text. It starts as the adapter's initial
     * status, so cancelling before any confirm returns to that status.
     */
    private String lastQuery;
    private TrackingStatusFilterAdapter adapter4;

    public ObjectExpiryFilterDialog(@NotNull BaseActivity mContext, SelectionListener listener) {
        super(mContext, false, 0, 6, null);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.lastQuery = "";
        this.listener = listener;

        setContentView(LayoutInflater.from(mContext).inflate(R.layout.filter_fragment_object_expiry, null));

        SearchView searchView = (SearchView) findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        applySearchPadding(searchView);

        CustomToolbar toolbar = (CustomToolbar) findViewById(ViewIds.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setTitle(mContext.getString(R.string.filter));

        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                Intrinsics.checkNotNullExpressionValue(menuItem, "menuItem");
                if (menuItem.getItemId() == R.id.menu_apply)
                    confirmSelection();
                return false;
            }
        });

        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                cancelSelection();
            }
        });

        ((RadioGroup) findViewById(ViewIds.rgGrpFilter)).setOnCheckedChangeListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        BaseRecyclerView recyclerView = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerFilter");
        recyclerView.setLayoutManager(mLayoutManager);

        // adapter4 must exist before the status button is checked below, because that check runs
        // onCheckedChanged, which puts adapter4 in the list.
        this.adapter4 = new TrackingStatusFilterAdapter(mContext);

        this.lastQuery = adapter4.getSelectedStatus();

        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new ObjectExpirySearchListener());

        RadioButton rbStatus = (CustomRadioButton) findViewById(ViewIds.rbStatus);
        Intrinsics.checkNotNullExpressionValue(rbStatus, "rbStatus");
        // Checked after the radio group listener is registered, so onCheckedChanged runs once and
        // the dialog opens on the status list.
        rbStatus.setChecked(true);
        // A refresh from the base dialog discards any unconfirmed pick by restoring the confirmed
        // status.
        setOnRefreshCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                restoreSavedStatus();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The network is checked before anything changes. When offline, a toast appears, the dialog
     * stays open and lastQuery keeps its old value.
     */
    private final void confirmSelection() {
        String selectedStatus = adapter4.getSelectedStatus();
        boolean networkAvailable = NetworkUtils.INSTANCE.isNetworkAvailable(getContext());
        if (!networkAvailable) {
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            lastQuery = selectedStatus;

            // The listener gets the adapter's selected position, not the status string.
            int selectedIndex = adapter4.getSelectedIndex();
            listener.onIndexSelected(selectedIndex);
            AppHelper.Companion.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
            if (isShowing())
                dismiss();
        }
    }

    /**
     * Reverts the adapter to the confirmed status before closing, so the next opening shows what
     * was last confirmed.
     */
    private final void cancelSelection() {
        adapter4.setSelectedStatus(lastQuery);
        AppHelper.Companion.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        if (isShowing())
            dismiss();
    }

    private final void restoreSavedStatus() {
        adapter4.setSelectedStatus(lastQuery);
    }

    /**
     * Writes the object label as its text followed by " ( n )", where n is the vehicle selector's
     * count of selected ids.
     */
    @Override
    public void onChildCheckChanged() {
        RadioButton rbVehicle = (CustomRadioButton) findViewById(ViewIds.rbVehicle);
        Intrinsics.checkNotNullExpressionValue(rbVehicle, "rbVehicle");
        rbVehicle.setText(getContext().getString(R.string.object) + " " + "( " + getVehicleSelector().countSelectedIds() + " )");
    }

    @Override
    public void dismiss() {
        // Clearing the query after closing makes the next opening start with an empty, unfocused
        // search field.
        super.dismiss();
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.Companion.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back acts like cancel, so an unconfirmed status pick is discarded.
        cancelSelection();
    }

    @Override
    public void onCheckedChanged(@NotNull RadioGroup radioGroup, int p) {
        Intrinsics.checkNotNullParameter(radioGroup, "radioGroup");
        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();
        AppHelper.Companion.hideKeyboard(getContext(), (SearchView) findViewById(ViewIds.searchView));
        CustomTextView tv_no_data = (CustomTextView) findViewById(ViewIds.tv_no_data);
        Intrinsics.checkNotNullExpressionValue(tv_no_data, "tv_no_data");
        tv_no_data.setVisibility(View.INVISIBLE);
        SearchView searchView = (SearchView) findViewById(ViewIds.searchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "searchView");
        searchView.setVisibility(View.VISIBLE);
        View view_searchview = (View) findViewById(ViewIds.view_searchview);
        Intrinsics.checkNotNullExpressionValue(view_searchview, "view_searchview");
        view_searchview.setVisibility(View.VISIBLE);

        // Only the status tab changes the list. It also hides the search bar and its divider again
        // right after they were shown above; other tabs keep the current list with the search
        // visible.
        if (radioGroup.getCheckedRadioButtonId() == R.id.rbStatus) {
            BaseRecyclerView recyclerView = (BaseRecyclerView) findViewById(ViewIds.recyclerFilter);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerFilter");
            recyclerView.setAdapter(adapter4);
            SearchView searchView2 = (SearchView) findViewById(ViewIds.searchView);
            Intrinsics.checkNotNullExpressionValue(searchView2, "searchView");
            searchView2.setVisibility(View.GONE);
            View view_searchview2 = (View) findViewById(ViewIds.view_searchview);
            Intrinsics.checkNotNullExpressionValue(view_searchview2, "view_searchview");
            view_searchview2.setVisibility(View.GONE);
        }
    }

    /**
     * Receives adapter4's selected index when a selection is confirmed.
     */
    public interface SelectionListener {
        void onIndexSelected(int index);
    }

    private final class ObjectExpiryNoDataListener implements Filter.FilterListener {
        public ObjectExpiryNoDataListener() {
        }

        @Override
        public void onFilterComplete(int count) {
            CustomTextView tv_no_data = (CustomTextView) findViewById(ViewIds.tv_no_data);
            Intrinsics.checkNotNullExpressionValue(tv_no_data, "tv_no_data");
            // Shows tv_no_data when the search leaves zero rows and hides it otherwise; 0 and 8
            // are View.VISIBLE and View.GONE.
            tv_no_data.setVisibility(count == 0 ? 0 : 8);
        }
    }

    private final class ObjectExpirySearchListener implements SearchView.OnQueryTextListener {
        public ObjectExpirySearchListener() {
        }

        @Override
        public boolean onQueryTextChange(@NotNull String newText) {
            Intrinsics.checkNotNullParameter(newText, "newText");
            RadioGroup rgGrpFilter = (RadioGroup) findViewById(ViewIds.rgGrpFilter);
            Intrinsics.checkNotNullExpressionValue(rgGrpFilter, "rgGrpFilter");
            if (rgGrpFilter.getCheckedRadioButtonId() == R.id.rbStatus) {
                adapter4.getFilter().filter(newText, new ObjectExpiryNoDataListener());
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(@NotNull String query) {
            Intrinsics.checkNotNullParameter(query, "query");
            AppHelper.Companion.hideKeyboard(getHostContext(), (SearchView) findViewById(ViewIds.searchView));
            return true;
        }
    }
}
