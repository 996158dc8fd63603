/*
 * Configures an expense summary report table whose middle columns act as links. The constructor
 * passes titles, bottom row and corner text to TableAdapter and installs a bind callback, which
 * the table calls with a row position and that row's cell views. Each middle cell is tinted with
 * the highlight color. When tapped, a cell stores the expense id of its column through ExtraState
 * and passes the cell text and the row's item to the listener set with setOnCellClick.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import welratec.trakzee.extra.ExtraState;
import welratec.trakzee.models.ExpenseSummaryItem;

public final class ExpenseSummaryTableAdapter extends TableAdapter<ExpenseSummaryItem> {
    private Function2<? super String, ? super ExpenseSummaryItem, Unit> onCellClick;
    private Context context;
    /**
     * Column titles; a cell's column index is used directly as an index into this list to find its
     * expense type.
     */
    private ArrayList<TitleItem> titleItems;

    public ExpenseSummaryTableAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText) {
        super(fixTableLayout, titles, bottomText, cornerText);
        Context layoutContext = fixTableLayout.getContext();
        this.context = layoutContext;
        this.titleItems = titles;
        BindCallback withCallback = new BindCallback();
        setBindCallback(withCallback);
    }

    /**
     * Adapts bindCell to the three-argument Kotlin function type the table expects, which is why 3
     * is passed to Lambda as the arity.
     */
    final class BindCallback extends Lambda<Unit> implements Function3<Integer, ArrayList<TextView>, ArrayList<ImageView>, Unit> {
        BindCallback() {
            super(3);
        }

        public final void bindCell(final int position, final ArrayList<TextView> textViews, final ArrayList<ImageView> imageViews) {
            final ExpenseSummaryItem item = ExpenseSummaryTableAdapter.this.getItem(position);
            int e = textViews.size() - 1;
            // The first and last columns are left plain: with five text views, e is 4, and columns
            // 1, 2 and 3 become links.
            for (int s = 1; s < e; s++) {
                textViews.get(s).setTextColor(ContextCompat.getColor(ExpenseSummaryTableAdapter.this.getAdapterContext(), R.color.color_highlight));
                // A final copy of the loop index, so each listener keeps its own column.
                final int column = s;
                textViews.get(s).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The id is stored before the listener runs, and it is stored even when no
                        // listener is set.
                        ExtraState.instance.setRetryCount(ExpenseSummaryTableAdapter.this.typeToExpenseId(column));
                        Function2<String, ExpenseSummaryItem, Unit> onClick = ExpenseSummaryTableAdapter.this.getOnCellClick();
                        if (onClick != null) {
                            TextView textView = textViews.get(column);
                            // The text is read at tap time, so it is whatever the cell shows then.
                            onClick.invoke(textView.getText().toString(), item);
                        }
                    }
                });
            }
        }

        @Override
        public Unit invoke(Integer position, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
            bindCell(position, textViews, imageViews);
            return Unit.INSTANCE;
        }
    }

    // Maps the expense type key of a column title to its expense type id.
    private final int typeToExpenseId(int position) {
        // Key matching is exact and case-sensitive; any key not listed below gives 0.
        String type = this.titleItems.get(position).getKey();
        switch (type) {
            case "tyre_type":
                return 4473;
            case "breakdown_type":
                return 4475;
            case "bonuses_type":
                return 4480;
            case "depreciation_type":
                return 4481;
            case "toll_roads_type":
                return 4478;
            case "financing_type":
                return 4482;
            case "substance_type":
                return 4479;
            case "drivers_type":
                return 4483;
            case "accidents_type":
                return 4476;
            case "tax_rates_type":
                return 4485;
            case "expense_fuel":
                return 4472;
            case "maintenance_type":
                return 4474;
            case "insurance_type":
                return 4484;
            case "fines_type":
                return 4477;
            default:
                return 0;
        }
    }

    public final Context getAdapterContext() {
        return this.context;
    }

    public final Function2<String, ExpenseSummaryItem, Unit> getOnCellClick() {
        return (Function2<String, ExpenseSummaryItem, Unit>) this.onCellClick;
    }

    public final void setOnCellClick(Function2<? super String, ? super ExpenseSummaryItem, Unit> function2) {
        this.onCellClick = function2;
    }
}
