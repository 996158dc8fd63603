/*
 * Shows a searchable single-choice list in a non-cancelable dialog and reports the picked item's
 * id and name to a Kotlin callback. A row tap in RadioSelectionAdapter leads to confirmSelection,
 * which copies the adapter's id into selectedId, the last confirmed value. The back arrow and back
 * key push that value back into the adapter before closing. The id and name getters answer only
 * for ids recorded by setItems in idToName. With the add button enabled, a toolbar menu item opens
 * a second dialog that appends a typed name under a new negative id.
 */
package welratec.trakzee.main.expense.selection.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import java.util.ArrayList;
import java.util.Hashtable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.ViewIds;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.main.expense.selection.adapter.RadioSelectionAdapter;
import welratec.trakzee.models.DefaultItem;

public final class AddableSelectionDialog extends AppCompatDialog {
    /**
     * Id-to-name lookup filled by setItems; entries from earlier calls stay, and a repeated id
     * keeps the latest name.
     */
    private final Hashtable<Integer, String> idToName = new Hashtable<>();
    private RadioSelectionAdapter adapter;
    /**
     * Last confirmed id, kept apart from the adapter's own id, which a tap or the add flow can
     * change.
     */
    private int selectedId;
    /**
     * Starts at 0 and is decremented before each use, so added items get -1, -2 and so on.
     */
    private int nextId;
    private Function2<? super Integer, ? super String, Unit> selectionListener;
    /**
     * Held in a field because the OK and Cancel listeners are attached before the builder creates
     * the dialog they must close.
     */
    private AlertDialog addDialog;

    public AddableSelectionDialog(Context context, int themeResId, boolean showAddButton) {
        super(context, themeResId);

        setCancelable(false);

        View root = LayoutInflater.from(context).inflate(R.layout.dialog_single_selection, null);
        setContentView(root);

        CustomToolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> {

            // Puts back the last confirmed id, undoing for example the adapter's reset to 0 after
            // an item is added.
            adapter.selectItem(selectedId);
            dismiss();

        });

        adapter = new RadioSelectionAdapter();
        BaseRecyclerView rvData = findViewById(ViewIds.rvData);
        rvData.setAdapter(adapter);
        rvData.setLayoutManager(new LinearLayoutManager(context));
        ((SearchView) findViewById(ViewIds.searchView)).setOnQueryTextListener(new SearchQueryListener());
        adapter.setTextExtractor(new ItemLabelProvider());

        // The lambda argument is ignored because confirmSelection reads the tapped id and name
        // from the adapter itself.
        adapter.setOnItemClickListener(position -> {
            confirmSelection();
        });

        if (showAddButton) {
            toolbar.inflateMenu(R.menu.menu_add);
            toolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.menu_add) {
                    showAddSubTypeDialog();
                }
                // Returning false leaves the menu event unconsumed.
                return false;
            });
        }
    }

    public AddableSelectionDialog(Context context, int themeResId) {
        this(context, themeResId, false);
    }

    // Kotlin default-argument constructor: bit 4 of the mask means showAddButton was omitted.
    public AddableSelectionDialog(Context context, int themeResId, boolean showAddButton, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: a mask of 4, 5 or 6 gives false whatever showAddButton holds, while 0 or 1
        // passes the given flag through.
        this(context, themeResId, (defaultsMask & 4) != 0 ? false : showAddButton);
    }

    /**
     * Called when an item is picked; stores it, notifies the listener and closes the dialog.
     */
    private void confirmSelection() {
        // The adapter stored the tapped id before calling its listener, so this reads the new
        // choice.
        selectedId = adapter.getSelectedId();
        adapter.selectItem(selectedId);
        if (selectionListener != null) {
            selectionListener.invoke(selectedId, adapter.getSelectedName());
        }
        dismiss();
    }

    public final void setItems(ArrayList<DefaultItem> items, int selectedId) {
        this.selectedId = selectedId;
        adapter.setItems(items, this.selectedId);

        int position = -1;
        // Finds the first row with the wanted id; with no match, such as an id absent from the
        // list, the position stays -1 and nothing scrolls.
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

    public final RadioSelectionAdapter getSelectionAdapter() {
        return this.adapter;
    }


    public final String getSelectedIdText() {
        // Example: with selectedId 5 and id 5 passed to setItems, the result is "5". An id never
        // passed to setItems, such as one added through the add dialog, gives empty text.
        return (idToName.size() <= 0 || !idToName.containsKey(selectedId)) ? "" : String.valueOf(selectedId);
    }

    public final String getSelectedName() {
        return (idToName.size() <= 0 || !idToName.containsKey(selectedId)) ? "" : String.valueOf(idToName.get(selectedId));
    }

    public final void hideSearchView() {
        ((SearchView) findViewById(ViewIds.searchView)).setVisibility(View.GONE);
    }

    private void showAddSubTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogStyle);

        final View dialogView = View.inflate(getContext(), R.layout.dialog_add_sub_type_name, null);
        builder.setView(dialogView);
        builder.setTitle(getContext().getString(R.string.expense_add_sub_type));
        builder.setCancelable(false);

        ((AppCompatEditText) dialogView.findViewById(ViewIds.etAddSubType)).setText("");

        ((AppCompatButton) dialogView.findViewById(ViewIds.btnOk)).setOnClickListener(v -> {
            ArrayList<DefaultItem> data = this.adapter.getItems();
            // Locally added items get negative ids
            nextId--;
            AppCompatEditText etAddSubType = dialogView.findViewById(ViewIds.etAddSubType);
            // The counter has already moved by this point, so blank input or a duplicate name
            // still uses up an id. Pressing OK on blank text and then entering a name gives that
            // item -2, not -1.
            boolean isEmpty = String.valueOf(etAddSubType.getText()).length() == 0;

            if (!isEmpty) {
                DefaultItem dd = null;
                for (DefaultItem item : data) {
                    // Exact, case-sensitive match; a duplicate adds nothing but still closes the
                    // add dialog.
                    if (String.valueOf(etAddSubType.getText()).equals(item.getName())) {
                        dd = item;
                        break;
                    }
                }

                if (dd == null) {
                    data.add(new DefaultItem(nextId, String.valueOf(etAddSubType.getText()), false, null, false, null, 0, null, 252, null));
                    // Passing 0 clears the adapter's checkmark unless some item has id 0; the
                    // dialog's own selectedId is left unchanged.
                    this.adapter.setItems(data, 0);
                }
                AppHelper.Companion.hideKeyboard(getContext(), dialogView);
                if (this.addDialog != null)
                    this.addDialog.dismiss();
            } else {
                // Blank input keeps the add dialog open and shows a hint.
                Toast.makeText(getContext(), getContext().getString(R.string.expense_enter_sub_type_name), Toast.LENGTH_SHORT).show();
            }
        });

        ((AppCompatButton) dialogView.findViewById(ViewIds.btnCancel)).setOnClickListener(v -> {
            AppHelper.Companion.hideKeyboard(getContext(), dialogView);
            if (this.addDialog != null)
                this.addDialog.dismiss();
        });

        addDialog = builder.create();
        if (addDialog != null) {
            addDialog.show();
        }
    }


    public final void setSelectionListener(Function2<? super Integer, ? super String, Unit> listener) {
        this.selectionListener = listener;
    }

    public final void setDialogTitle(String title) {
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setTitle(title);
    }

    /**
     * Resets the search box with an unsubmitted empty query, drops its focus and hides the
     * keyboard through the list view before closing. The back arrow, the back key and
     * confirmSelection all close through here.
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
        // Restores the last confirmed id in the adapter before the explicit dismiss.
        adapter.selectItem(selectedId);
        dismiss();
    }

    private final class SearchQueryListener implements SearchView.OnQueryTextListener {

        public SearchQueryListener() {
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Filters by the submitted text and drops focus from the search box; returning true
            // marks the event handled.
            adapter.getFilter().filter(query);
            ((SearchView) AddableSelectionDialog.this.findViewById(ViewIds.searchView)).clearFocus();
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            try {
                // An exception thrown while filtering is printed instead of propagating out of the
                // text listener.
                adapter.getFilter().filter(newText);
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
