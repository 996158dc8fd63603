/*
 * A modal dialog for building a list of mobile numbers or email addresses, chosen by setMobileMode
 * before show. The Add button validates the search-field text and appends it to a
 * StringListAdapter, and tapping a row removes it. The apply menu item copies the adapter items
 * into selectedItems and reports them through the StringListCallback. Navigation and back restore
 * the adapter from selectedItems, dropping changes made since the last apply. Every close goes
 * through dismiss, which empties the search field and hides the keyboard.
 */
package welratec.trakzee.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import app.ViewIds;
import app.adapter.StringListAdapter;
import app.callbacks.StringListCallback;
import java.util.ArrayList;
import java.util.Iterator;
import kotlin.Unit;
import kotlin.text.StringsKt;
import welratec.trakzee.extra.AppHelper;

public final class AddDataDialog extends AppCompatDialog {
    /**
     * Holds the working list shown in rvData; add and remove clicks change it directly, before any
     * apply.
     */
    private StringListAdapter adapter;
    private Context context;
    private StringListCallback integration;
    private boolean mobileMode;
    /**
     * The last applied list; it starts empty and is written only by the apply menu item, and
     * cancel paths copy it back into the adapter.
     */
    private ArrayList<String> selectedItems;

    public AddDataDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Outside touches cannot close the dialog, so it closes only through apply, navigation or
        // back, and each of those sets the adapter's state first.
        setCancelable(false);
        setContentView(LayoutInflater.from(context).inflate(R.layout.lay_dialog_add_data, (ViewGroup) null));
        this.context = context;
        this.selectedItems = new ArrayList<>();
        ((AppCompatButton) findViewById(ViewIds.btnAdd)).setOnClickListener(view -> {
            // Mode picks the whole branch: its empty-input message, duplicate message, validator
            // and invalid-input message.
            boolean mobile = access$isMobileMode$p(this);
            Boolean alreadyAdded = null;
            SearchView searchView = (MySearchViewWhite) findViewById(ViewIds.searchDataDialog);
            String query = searchView.getQuery().toString();
            if (mobile) {
                // Empty input stops here with a prompt, so the duplicate and format checks only
                // see non-empty text.
                if (TextUtils.isEmpty(query)) {
                    AppHelper.utils.showMessage(context, context.getString(R.string.please_enter_mobile_number));
                    return;
                }
                StringListAdapter listAdapter = getAdapter();
                if (listAdapter != null) {
                    alreadyAdded = listAdapter.containsItem(query);
                }
                // The duplicate check runs before validation, so a number already in the list gets
                // the already-added message even when its format is valid.
                if (alreadyAdded) {
                    AppHelper.utils.showMessage(context, context.getString(R.string.mobile_number_already_added));
                    return;
                }
                if (AppHelper.utils.isValidMobileNumber(query)) {
                    listAdapter = getAdapter();
                    if (listAdapter != null) {
                        listAdapter.addItem(query);
                    }
                    ((MySearchViewWhite) findViewById(ViewIds.searchDataDialog)).setQuery("", false);
                    return;
                }
                AppHelper.utils.showMessage(context, context.getString(R.string.mobile_number_must_be_between_10_to_15));
            } else {
                // The ignore-case comparison with an empty string is the email branch's empty
                // check, the counterpart of TextUtils.isEmpty above.
                if (StringsKt.equals(query, "", true)) {
                    AppHelper.utils.showMessage(context, context.getString(R.string.please_enter_email));
                    return;
                }
                StringListAdapter listAdapter = getAdapter();
                if (listAdapter != null) {
                    alreadyAdded = listAdapter.containsItem(query);
                }
                if (alreadyAdded) {
                    AppHelper.utils.showMessage(context, context.getString(R.string.email_already_added));
                    return;
                }
                if (AppHelper.utils.isValidEmail(query)) {
                    listAdapter = getAdapter();
                    if (listAdapter != null) {
                        listAdapter.addItem(query);
                    }
                    ((MySearchViewWhite) findViewById(ViewIds.searchDataDialog)).setQuery("", false);
                    return;
                }
                AppHelper.utils.showMessage(context, context.getString(R.string.enter_valid_email));
            }
        });
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(view -> {
            StringListAdapter listAdapter = getAdapter();
            if (listAdapter != null) {
                listAdapter.setItems(getSelectedItems());
            }
            dismiss();
        });
        ((CustomToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_filter_apply);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(item -> {
            // Only the apply item while the dialog is showing does anything; every click returns
            // false either way.
            if (item.getItemId() == R.id.menu_apply && isShowing()) {
                ((MySearchViewWhite) findViewById(ViewIds.searchDataDialog)).clearFocus();
                StringListAdapter listAdapter = getAdapter();
                // Copying first means clearing selectedItems cannot empty the source list even if
                // the adapter holds that same list after a cancel.
                ArrayList<String> items = listAdapter != null ? new ArrayList<>(listAdapter.getItems()) : null;
                // Replaces selectedItems with a copy of the adapter items. A null items list would
                // throw here.
                getSelectedItems().clear();
                for (String item2 : items) {
                    getSelectedItems().add(item2);
                }
                if (access$getIntegration$p(this) != null) {
                    StringListCallback callback = access$getIntegration$p(this);
                    if (callback != null) {
                        StringListAdapter checkedAdapter = getAdapter();
                        ArrayList<String> checkedItems = checkedAdapter != null ? checkedAdapter.getItems() : null;
                        StringListAdapter labelAdapter = getAdapter();
                        ArrayList<String> labelItems = labelAdapter != null ? labelAdapter.getItems() : null;
                        callback.onSelection(checkedItems, joinSelected(labelItems));
                    }
                }
                ((MySearchViewWhite) findViewById(ViewIds.searchDataDialog)).setQuery("", true);
                dismiss();
            }
            return false;
        });
        StringListAdapter stringListAdapter = new StringListAdapter();
        this.adapter = stringListAdapter;
        if (stringListAdapter != null) {
            // A row tap deletes that entry from the working list; it is kept only if the list is
            // applied later.
            stringListAdapter.setItemClickListener(position -> {
                StringListAdapter listAdapter = getAdapter();
                if (listAdapter != null) {
                    listAdapter.removeItem(position);
                }
                ((BaseRecyclerView) findViewById(ViewIds.rvData)).smoothScrollToPosition(position);
                return Unit.INSTANCE;
            });
        }
        BaseRecyclerView baseRecyclerView = (BaseRecyclerView) findViewById(ViewIds.rvData);
        baseRecyclerView.setAdapter(this.adapter);
        BaseRecyclerView baseRecyclerView2 = (BaseRecyclerView) findViewById(ViewIds.rvData);
        baseRecyclerView2.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Static accessor used by the click lambdas to read the callback field.
     */
    public static final StringListCallback access$getIntegration$p(AddDataDialog addDataDialog) {
        return addDataDialog.integration;
    }

    /**
     * Static accessor used by the Add lambda to read the current mode at click time, not at
     * construction.
     */
    public static final boolean access$isMobileMode$p(AddDataDialog addDataDialog) {
        return addDataDialog.mobileMode;
    }

    public final StringListAdapter getAdapter() {
        return this.adapter;
    }

    public final ArrayList<String> getSelectedItems() {
        return this.selectedItems;
    }

    public final void setTitle(String title) {
        CustomToolbar customToolbar = (CustomToolbar) findViewById(ViewIds.toolbar);
        customToolbar.setTitle((CharSequence) title);
    }

    /**
     * All close paths end here, so the search field is always emptied and unfocused and the
     * keyboard hidden before the window goes.
     */
    @Override
    public void dismiss() {
        ((MySearchViewWhite) findViewById(ViewIds.searchDataDialog)).setQuery("", false);
        ((MySearchViewWhite) findViewById(ViewIds.searchDataDialog)).clearFocus();
        AppHelper.utils.hideKeyboard(this.context, (AppCompatButton) findViewById(ViewIds.btnAdd));
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like navigation: unapplied adds and removals are discarded by restoring the
        // applied list.
        StringListAdapter stringListAdapter = this.adapter;
        if (stringListAdapter != null) {
            stringListAdapter.setItems(this.selectedItems);
        }
        dismiss();
        super.onBackPressed();
    }

    /**
     * Builds a short label: more than two items give the first item plus the count of the rest,
     * and otherwise the items are joined with commas and no spaces. Examples: ["a","b","c"] gives
     * "a +2", ["a","b"] gives "a,b", ["a"] gives "a", and an empty list gives "".
     */
    public final String joinSelected(ArrayList<String> checkItemList) {
        String str;
        if (checkItemList.size() > 2) {
            str = checkItemList.get(0) + " +" + (checkItemList.size() - 1);
        } else {
            StringBuilder sb = new StringBuilder();
            Iterator<String> it = checkItemList.iterator();
            while (it.hasNext()) {
                String next = it.next();
                // A comma goes before an item only when something is already in the builder, so
                // the result never starts with a separator.
                if (!(sb.length() <= 0)) {
                    next = ',' + next;
                }
                sb.append(next);
            }
            str = sb.toString();
        }
        return str;
    }

    public final void setIntegration(StringListCallback integration) {
        this.integration = integration;
    }

    public final void setMobileMode(boolean mobileMode) {
        this.mobileMode = mobileMode;
    }

    /**
     * Hint and keyboard type are set on each show, so a mode change between shows takes effect the
     * next time the dialog opens.
     */
    @Override
    public void show() {
        SearchView searchView;
        int inputType;
        super.show();
        if (this.mobileMode) {
            MySearchViewWhite mySearchViewWhite = (MySearchViewWhite) findViewById(ViewIds.searchDataDialog);
            Context dialogContext = this.context;
            mySearchViewWhite.setQueryHint(dialogContext.getString(R.string.mobile_number));
            searchView = (MySearchViewWhite) findViewById(ViewIds.searchDataDialog);
            // 2 is the platform's number input class, so mobile mode opens a numeric keyboard.
            inputType = 2;
        } else {
            MySearchViewWhite mySearchViewWhite2 = (MySearchViewWhite) findViewById(ViewIds.searchDataDialog);
            Context dialogContext = this.context;
            mySearchViewWhite2.setQueryHint(dialogContext.getString(R.string.email));
            searchView = (MySearchViewWhite) findViewById(ViewIds.searchDataDialog);
            // 32 is the platform's email-address text variation, used for email mode.
            inputType = 32;
        }
        searchView.setInputType(inputType);
        ((BaseRecyclerView) findViewById(ViewIds.rvData)).smoothScrollToPosition(0);
    }
}
