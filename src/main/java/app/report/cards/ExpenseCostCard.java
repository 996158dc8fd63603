/*
 * Binds one expense cost entry per row of lay_expense_item: its name, its value as plain text, a
 * category icon from ImageHelper, and an amount color chosen from the numeric expense category.
 * bindItem finds each view by id and fills it. categoryColor turns the category code into a color
 * resource and resolves it through the held activity, so that activity must stay usable while rows
 * bind.
 */
package app.report.cards;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.ViewIds;
import com.prosoftek.prosoftektrackingpro.R;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.ExpenseSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ExpenseCostCard extends FilterableRecyclerAdapter<ExpenseSummaryItem.Costs> {

    /**
     * Built once from the activity; bindItem asks it for the category icon, passing the category
     * code converted to a string.
     */
    private final ImageHelper iconLoader;
    /**
     * Needed so categoryColor can resolve color resources into color ints.
     */
    private final androidx.appcompat.app.AppCompatActivity context;

    public ExpenseCostCard(androidx.appcompat.app.AppCompatActivity mContext) {
        this.context = mContext;
        iconLoader = new ImageHelper(mContext);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_expense_item;
    }

    @Override
    public void bindItem(View itemView, ExpenseSummaryItem.Costs item, int position) {
        ((AppCompatTextView) itemView.findViewById(ViewIds.tvExpenseAmount)).setTextColor(categoryColor(item.getExpenseCategory()));

        AppCompatTextView tvExpenseType = itemView.findViewById(ViewIds.tvExpenseType);
        tvExpenseType.setText(item.getName());
        AppCompatTextView tvExpenseAmount = itemView.findViewById(ViewIds.tvExpenseAmount);
        tvExpenseAmount.setText(String.valueOf(item.getValue()));
        AppCompatImageView ivExpenseCategory = itemView.findViewById(ViewIds.ivExpenseCategory);
        ivExpenseCategory.setImageDrawable(iconLoader.getExpenseDrawable(String.valueOf(item.getExpenseCategory())));

        // the last row has no divider below it
        if (position == getItems().size() - 1) {
            itemView.findViewById(ViewIds.viewBottomDivider).setVisibility(View.GONE);
        }
    }

    /**
     * Maps a category code to a color resource and resolves it to a color int; any code not listed
     * in the switch keeps report_text_color, so a new category shows in the default text color
     * until a case is added for it.
     */
    private int categoryColor(int category) {
        int color = R.color.report_text_color;

        switch (category) {
            case 4472:
                color = R.color.colorFuel;
                break;

            case 4474:
                color = R.color.colorMaintenance;
                break;

            case 4475:
                color = R.color.colorBreakdownExpense;
                break;

            case 4476:
                color = R.color.colorAccident;
                break;

            case 4477:
                color = R.color.colorFine;
                break;

            case 4478:
                color = R.color.colorToll;
                break;

            case 4479:
                color = R.color.colorSubstance;
                break;

            case 4480:

                color = R.color.colorBonuses;

                break;

            case 4481:
                color = R.color.colorDepreciation;

                break;

            case 4482:
                color = R.color.colorFinancing;

                break;

            case 4483:
                color = R.color.colorDriver;

                break;

            case 4484:
                color = R.color.colorInsurance;

                break;

            case 4485:
                color = R.color.colorTaxes;

                break;
        }
        return ContextCompat.getColor(context, color);
    }
}
