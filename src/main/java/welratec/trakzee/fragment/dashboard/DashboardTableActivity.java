/*
 * Shows a dashboard table, taken from the shared ExtraState holder, in a fixed-header table
 * layout. onCreate builds column titles from the table's headers and fills a DashboardTableAdapter
 * when both headers and rows are present. It also wires row actions: a click opens a table through
 * AppHelper.utils.openDashboardTable, and a long click opens TableFormActivity with the row's form
 * data. onDestroy resets the shared table, keeping it only across a configuration change.
 */
package welratec.trakzee.fragment.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import app.ViewIds;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.ExtraState;
import welratec.trakzee.main.TableFormActivity;
import welratec.trakzee.models.FormData;
import welratec.trakzee.models.Table;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.dashboard.table.DashboardTableAdapter;

public final class DashboardTableActivity extends BaseActivity {
    private HashMap viewCache;
    /**
     * Kept so that onDestroy can put the table back into ExtraState when the activity is
     * recreated.
     */
    private Table shownTable;

    /**
     * Returns an empty list for a null table or for null or empty headers; otherwise it returns
     * one title per header, in header order.
     */
    private final ArrayList<TitleItem> buildColumnItems(Table table) {
        ArrayList<TitleItem> items = new ArrayList<>();
        if (table != null) {
            Collection headers = table.getColumnHeader();
            if (!(headers != null && !headers.isEmpty() ? false : true)) {
                for (String header : table.getColumnHeader()) {
                    Intrinsics.checkNotNullExpressionValue(header, "header");
                    items.add(new TitleItem(header, 0, false, 0, null, null, false, 122, null));
                }
            }
        }
        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_second_level);
        Table mTable = ExtraState.instance.getTable();
        shownTable = mTable;
        if (mTable != null) {
            ArrayList<TitleItem> mItems = buildColumnItems(mTable);
            // Both checks guard the get(0) below; with no headers or no rows the table area stays
            // empty, but the toolbar and title are still set.
            if (!mItems.isEmpty() && !mTable.getTableData().isEmpty()) {
                FixTableLayout fixTableLayout = (FixTableLayout) findCachedView(ViewIds.fixTableLayout);
                Intrinsics.checkNotNullExpressionValue(fixTableLayout, "fixTableLayout");
                DashboardTableAdapter tableAdapter = new DashboardTableAdapter(fixTableLayout, mItems);
                // Rows are only shown when their column count matches the header count
                tableAdapter.setTableData(mItems.size() == ((ArrayList) mTable.getTableData().get(0)).size() ? mTable.getTableData() : new ArrayList<>());
                // Adapts the row callback to a Kotlin Function5; super(5) declares its arity. The
                // constructor argument is not stored, so the table handled comes from each call.
                final class TableRowActionHandler extends Lambda implements Function5 {
                    TableRowActionHandler(Table table) {
                        super(5);
                    }

                    /**
                     * The two flags are checked separately, so a call with both true opens the
                     * table and then the form.
                     */
                    public final void onRowAction(int position, Table table, boolean clicked, boolean isLongClick, FormData formData) {
                        Intrinsics.checkNotNullParameter(table, "table");
                        Intrinsics.checkNotNullParameter(formData, "formData");
                        if (clicked) {
                            AppHelper.utils.openDashboardTable(DashboardTableActivity.this, table, "1");
                        }
                        if (isLongClick) {
                            DashboardTableActivity.this.startActivity(new Intent(DashboardTableActivity.this, TableFormActivity.class).putExtra("tableFormData", formData));
                        }
                    }

                    @Override
                    public Object invoke(Object o1, Object o2, Object o3, Object o4, Object o5) {
                        // Arguments must arrive as position, table, click flag, long-click flag
                        // and form data; the casts throw if the adapter passes another order or
                        // type.
                        onRowAction(((Number) o1).intValue(), (Table) o2, (Boolean) o3, (Boolean) o4, (FormData) o5);
                        return Unit.INSTANCE;
                    }
                }
                tableAdapter.setRowActionHandler(new TableRowActionHandler(mTable));
            }
            initToolbar();
            enableHomeButton();
            setTitleText(AppHelper.utils.getLocalizedLabel("3015", mTable.getMainHeader()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared table so a later screen cannot pick up this one's data; a rotation hands
        // this screen's table back to the screen that is created in its place.
        ExtraState.instance.setTable(isChangingConfigurations() ? shownTable : null);
    }

    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
