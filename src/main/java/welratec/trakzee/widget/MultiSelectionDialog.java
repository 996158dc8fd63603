/*
 * Shows a searchable checklist of SpinnerItem rows in a full-screen dialog and reports the
 * selection only when the apply menu item is tapped. checkId holds the last applied id string:
 * setItems and setSelectedCheckId seed it, apply overwrites it, and toolbar navigation and the
 * back key hand it to the adapter's setSelectedIds before closing. The adapter holds the live
 * checked ids and texts, which the summary and id-string helpers read. Search text goes through
 * the adapter's Filter, with SpinnerItemTextMapper supplying each item's text.
 */
package welratec.trakzee.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ViewIds;
import app.adapter.MultiSelectAdapter2;
import app.callbacks.StringPairCallback;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.models.SpinnerItem;

/**
 * Multi-selection dialog with a search field and an apply menu action.
 */
public final class MultiSelectionDialog extends AppCompatDialog {

    /**
     * Kept so that dismiss can hide the keyboard.
     */
    private Context context;
    private MultiSelectAdapter2 adapter;
    /**
     * Last applied selection. It starts empty and is set to null if apply runs without an adapter.
     */
    private String checkId = "";
    /**
     * Receives the id string and summary on apply; when null, apply only updates the adapter and
     * closes.
     */
    private StringPairCallback integration;

    /** Kotlin callers leave out multi, which then allows several picks. */
    public MultiSelectionDialog(final Context context, int themeResId) {
        this(context, themeResId, true);
    }

    public MultiSelectionDialog(final Context context, int themeResId, boolean multi) {
        super(context, themeResId);
        // Because the dialog is not cancelable, the back key and outside touches do not cancel it
        // by themselves; it closes through navigation, onBackPressed or apply.
        setCancelable(false);
        setContentView(LayoutInflater.from(context).inflate(R.layout.lay_dialog_multi_selection, null));
        this.context = context;

        // Toolbar
        CustomToolbar toolbar = findViewById(ViewIds.toolbar);
        // Leaving by navigation hands the last applied ids back to the adapter, so ticks made
        // since the last apply are not reported.
        toolbar.setNavigationOnClickListener(view -> {
            if (checkId != null && adapter != null) {
                adapter.setSelectedIds(checkId);
            }
            dismiss();
        });

        toolbar.inflateMenu(R.menu.menu_filter_apply);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The isShowing check ignores a menu tap that arrives once the dialog is no longer
                // showing.
                if (menuItem.getItemId() == R.id.menu_apply && isShowing()) {
                    // The constructor's multi flag is passed to buildSelectedIds, and the result
                    // becomes the new checkId before the callback runs.
                    checkId = adapter != null ? adapter.buildSelectedIds(multi) : null;
                    if (adapter != null) {
                        adapter.setSelectedIdsOrAll(checkId);
                    }

                    if (integration != null) {
                        // requireNonNull throws when checkId is null, which only happens when
                        // there is no adapter.
                        integration.onValueChanged(Objects.requireNonNull(checkId), getSelectionSummary());
                    }
                    dismiss();
                }
                // Returning false leaves the menu event unconsumed, even after apply has handled
                // it.
                return false;
            }
        });

        // Init RecyclerView
        adapter = new MultiSelectAdapter2(context);
        BaseRecyclerView mRecyclerView = findViewById(ViewIds.rvData);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Search
        MySearchViewWhite mySearch = findViewById(ViewIds.searchDataDialog);
        mySearch.setOnQueryTextListener(new SearchQueryListener());
        if (adapter != null) {
            // Lets the adapter's filter match each row by its spinner text.
            adapter.setTextExtractor(new SpinnerItemTextMapper());
        }
    }

    /**
     * More than two entries are shown as the first entry plus the count of the rest, so
     * ["A","B","C"] gives "A  +2". Otherwise the entries are joined with commas: ["A","B"] gives
     * "A,B" and an empty list gives "".
     */
    public String formatSelected(List<String> list) {
        String strValue = "";
        if (list.size() > 2) {
            strValue = list.get(0) + "  +" + (list.size() - 1);
        } else {
            StringBuilder savedItems = new StringBuilder();
            for (String item : list) {
                savedItems.append(savedItems.length() > 0 ? "," + item : item);
            }
            strValue = savedItems.toString();
        }
        return strValue;
    }

    public void hideSearchView() {
        MySearchViewWhite searchView = findViewById(ViewIds.searchDataDialog);
        searchView.setVisibility(View.GONE);
    }

    public void setIntegration(StringPairCallback integration) {
        this.integration = integration;
    }

    /**
     * Seeds the last applied selection and the adapter's checks without replacing the items.
     */
    public void setSelectedCheckId(String checkId) {
        this.checkId = checkId;
        if (adapter != null) {
            adapter.setSelectedIdsOrAll(checkId);
        }
    }

    public void setDialogTitle(String strTitle) {
        CustomToolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setTitle(strTitle);
    }

    /**
     * Clears the query without submitting it and removes focus, so the next opening starts with an
     * empty search field, then hides the keyboard before the real dismiss.
     */
    @Override
    public void dismiss() {
        ((MySearchViewWhite) findViewById(ViewIds.searchDataDialog)).setQuery("", false);
        ((MySearchViewWhite) findViewById(ViewIds.searchDataDialog)).clearFocus();
        AppHelper.Companion.hideKeyboard(context, (BaseRecyclerView) findViewById(ViewIds.rvData));
        super.dismiss();
    }

    /**
     * super finds the dialog not cancelable, so the explicit dismiss below is what closes it,
     * after the last applied ids go back to the adapter.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (checkId != null && adapter != null) {
            adapter.setSelectedIds(checkId);
        }
        dismiss();
    }

    /**
     * Both callbacks route the text to the adapter's Filter; submitting also removes focus from
     * the field.
     */
    private final class SearchQueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextChange(String newText) {
            try {
                if (adapter != null) {
                    Filter filter = adapter.getFilter();
                    if (filter != null) {
                        filter.filter(newText);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true marks the change as handled by this listener.
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            if (adapter != null) {
                Filter filter = adapter.getFilter();
                if (filter != null) {
                    filter.filter(query);
                }
            }
            ((MySearchViewWhite) findViewById(ViewIds.searchDataDialog)).clearFocus();
            return true;
        }
    }

    /**
     * The given checkId becomes the last applied selection that navigation and the back key later
     * hand back to the adapter.
     */
    public void setItems(ArrayList<SpinnerItem> items, String checkId) {
        this.checkId = checkId;
        if (adapter != null) {
            adapter.setItems(items, checkId);
        }
    }

    public MultiSelectAdapter2 getAdapter() {
        return adapter;
    }

    /**
     * Joins the adapter's checked ids with commas and skips "0"; for example, [0, 4, 6] gives
     * "4,6". Without an adapter the result is empty.
     */
    public String getSelectedIdsString() {
        StringBuilder savedItems = new StringBuilder();
        ArrayList<String> checkedIds = adapter != null ? adapter.getCheckedIds() : null;
        if (checkedIds != null) {
            for (String id : checkedIds) {
                if (!"0".equals(id)) {
                    savedItems.append(savedItems.length() > 0 ? "," + id : id);
                }
            }
        }
        return savedItems.toString();
    }

    /**
     * A checked "0" wins and gives "All". If there are more than two checked ids, the summary is
     * the first checked text plus the number of checked texts minus one, so ids [3, 5, 9] with
     * texts North, South and East give "North  +2". Otherwise the checked texts are joined with
     * commas.
     */
    public String getSelectionSummary() {
        ArrayList<String> checked = adapter != null ? adapter.getCheckedIds() : null;
        checked = Objects.requireNonNull(checked);
        final String strValue;
        if (checked.contains("0")) {
            strValue = "All";
        } else if (checked.size() > 2) {
            String count = String.valueOf((adapter != null ? adapter.getCheckedTexts().size() : null) - 1);
            strValue = (adapter != null ? adapter.getCheckedTexts() : null).get(0) + "  +" + count;
        } else {
            StringBuilder savedItems = new StringBuilder();
            for (String name : (adapter != null ? adapter.getCheckedTexts() : null)) {
                savedItems.append(savedItems.length() > 0 ? "," + name : name);
            }
            strValue = savedItems.toString();
        }
        return strValue;
    }
}
