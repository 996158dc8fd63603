/*
 * Shows a searchable single-choice list of DefaultItem rows in a non-cancelable dialog backed by
 * SimpleSelectionAdapter, and reports the chosen id and name through a Kotlin callback. A row tap
 * runs confirmSelection, which takes the adapter's id as the new confirmed selectedId, invokes the
 * callback and closes. The back arrow and back key hand the stored selectedId back to the adapter
 * before closing. Every close clears the search query and hides the keyboard.
 */
package welratec.trakzee.main.expense.selection.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import java.util.ArrayList;
import java.util.Hashtable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.ViewIds;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.main.expense.selection.adapter.SimpleSelectionAdapter;
import welratec.trakzee.models.DefaultItem;

public final class SimpleSelectionDialog extends AppCompatDialog {

    private SimpleSelectionAdapter adapter;
    /**
     * Last confirmed id; setItems sets it first and each confirmed tap replaces it.
     */
    private int selectedId;
    private final Hashtable<Integer, String> idToName = new Hashtable<>();
    private Function2<? super Integer, ? super String, Unit> selectionListener;

    public SimpleSelectionDialog(Context context, int themeResId) {
        super(context, themeResId);

        setCancelable(false);

        View root = LayoutInflater.from(context).inflate(R.layout.dialog_single_selection, null);
        setContentView(root);

        CustomToolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> {
            // Restores the last confirmed id in the adapter before closing.
            adapter.updateSelectedId(selectedId);
            dismiss();
        });

        adapter = new SimpleSelectionAdapter(context);
        BaseRecyclerView rvData = findViewById(ViewIds.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(context));
        rvData.setAdapter(adapter);

        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new SearchQueryListener());

        // The argument is ignored; confirmSelection asks the adapter for the tapped id and name.
        adapter.setOnItemClickListener(position -> {
            confirmSelection();
        });

    }

    private void confirmSelection() {
        // Reads the id the adapter holds after the tap and pushes it back so both agree before the
        // callback runs.
        selectedId = adapter.getSelectedId();
        adapter.updateSelectedId(selectedId);
        if (selectionListener != null) {
            selectionListener.invoke(selectedId, adapter.getSelectedName());
        }
        dismiss();
    }

    public final void setItems(ArrayList<DefaultItem> items, int selectedId) {
        this.selectedId = selectedId;
        adapter.setData(items, this.selectedId);

        // Scrolls to the first row whose id equals selectedId; with no match the position stays -1
        // and the list keeps its scroll.
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == selectedId) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            ((BaseRecyclerView) findViewById(ViewIds.rvData)).scrollToPosition(position);
        }

        for (DefaultItem item : items) {
            idToName.put(item.getId(), item.getName());
        }
    }


    public final void setSelectionListener(Function2<? super Integer, ? super String, Unit> listener) {
        this.selectionListener = listener;
    }

    public final void setDialogTitle(String title) {
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setTitle(title);
    }

    /**
     * Empties the search box without submitting and drops its focus, then hides the keyboard
     * through the list view, so the next opening starts with a blank query.
     */
    @Override
    public void dismiss() {

        ((SearchView) findViewById(ViewIds.searchView)).setQuery("", false);
        ((SearchView) findViewById(ViewIds.searchView)).clearFocus();

        AppHelper.Companion.hideKeyboard(getContext(), (BaseRecyclerView) findViewById(ViewIds.rvData));

        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hands the last confirmed id back to the adapter before the explicit dismiss.
        adapter.updateSelectedId(selectedId);
        dismiss();
    }

    private final class SearchQueryListener implements SearchView.OnQueryTextListener {

        public SearchQueryListener() {
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submit filters and clears focus, while a text change only filters, printing any
            // exception it throws. Both return true to mark the event handled.
            adapter.getFilter().filter(query);
            ((SearchView) SimpleSelectionDialog.this.findViewById(ViewIds.searchView)).clearFocus();
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            try {
                adapter.getFilter().filter(newText);
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
