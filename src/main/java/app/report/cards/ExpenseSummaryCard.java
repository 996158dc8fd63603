/*
 * Fills one row per expense summary item: the vehicle label, the avoidable and unavoidable costs
 * prefixed by the formatted currency unit, and a donut pie chart whose two slices give each cost
 * as a percent of the total expense. bindItem reconfigures the chart on every bind, clears it,
 * builds a two-line center text, then sets fresh data and starts its animation. The constructor
 * installs ExpenseSummaryLabeler as the text extractor, so each item's vehicle info is its
 * extracted text.
 */
package app.report.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.ViewIds;
import app.util.CurrencyFormat;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import welratec.trakzee.models.ExpenseSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ExpenseSummaryCard extends FilterableRecyclerAdapter<ExpenseSummaryItem> {

    /**
     * Resolves the colors, strings, dimension, boolean and color array used while binding.
     */
    private final Context context;


    /**
     * @param mContext context
     */
    public ExpenseSummaryCard(Context mContext) {
        this.context = mContext;
        setTextExtractor(new ExpenseSummaryLabeler());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_expense_summary_card_item;
    }

    @Override
    public void bindItem(View itemView, ExpenseSummaryItem item, int position) {
        final AppCompatTextView mTvVehicleNumber = itemView.findViewById(ViewIds.tvVehicleNumber);
        mTvVehicleNumber.setText(item.getVehicleInfo());

        final AppCompatTextView mTvAvoidableValue = itemView.findViewById(ViewIds.tvAvoidableValue);
        mTvAvoidableValue.setText(CurrencyFormat.format(item.getCurrencyUnit()) + String.valueOf(item.getAvoidableCost()));
        final AppCompatTextView mTvUnAvoidableValue = itemView.findViewById(ViewIds.tvUnAvoidableValue);
        mTvUnAvoidableValue.setText(CurrencyFormat.format(item.getCurrencyUnit()) + String.valueOf(item.getUnavoidableCost()));

        final PieChart pieChart = itemView.findViewById(ViewIds.pieChartExpense);

        pieChart.getDescription().setEnabled(false);

        pieChart.getLegend().setEnabled(false);

        pieChart.getViewPortHandler().setMaximumScaleX(10);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawEntryLabels(false);
        pieChart.setEntryLabelColor(ContextCompat.getColor(context, R.color.white));

        TypedValue typedValue = new TypedValue();
        // getFloat reads the raw value, so pie_graph_font_expense has to be stored as a plain
        // float; passing true resolves any reference to its final value.
        context.getResources().getValue(R.dimen.pie_graph_font_expense, typedValue, true);
        pieChart.setEntryLabelTextSize(typedValue.getFloat());

        // Touch rotation is allowed only when the isTablet resource is true.
        pieChart.setRotationEnabled(context.getResources().getBoolean(R.bool.isTablet));

        pieChart.setHighlightPerTapEnabled(true);
        // Drops any data the chart held from an earlier bind before the new data is set below.
        pieChart.clear();

        pieChart.setNoDataText("");

        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawSlicesUnderHole(false);

        pieChart.setHoleRadius(80);
        pieChart.setHoleColor(Color.parseColor("#F5F4FA"));
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(255);

        // The total is rounded to a whole number, so 1234.6 becomes 1235 and the center's first
        // line is the currency text, a space and 1235.
        String s = CurrencyFormat.format(item.getCurrencyUnit()) + " " + kotlin.math.MathKt.roundToInt(item.getTotalExpense());
        String more = s + "\n";
        String otherLabel = more + context.getString(R.string.total);

        final SpannableString ss = new SpannableString(otherLabel);
        // Spans from 0 to s.length() cover only the amount line, which is bold in
        // report_text_color; from s.length() to the end, the newline and the total label take
        // report_icon_color.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.report_text_color)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(1f), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.report_icon_color)), s.length(), otherLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        pieChart.setCenterText(ss);

        //pie chart all below code
        ArrayList<PieEntry> entries = new ArrayList<>();

        // Each slice value is a share of the total times 100: avoidable 30 and unavoidable 70 with
        // a total of 100 give slices of 30 and 70, which sum to 100 only when the two costs add up
        // to the total.
        double percent1 = (item.getAvoidableCost() / item.getTotalExpense());
        double twoDecimalP1_10 = 100;
        percent1 = twoDecimalP1_10 * percent1;

        double percent2 = (item.getUnavoidableCost() / item.getTotalExpense());
        twoDecimalP1_10 = 100;
        percent2 = twoDecimalP1_10 * percent2;

        entries.add(new PieEntry((float) percent1, "avoid", 1));
        entries.add(new PieEntry((float) percent2, "Unavoid", 2));
        PieDataSet dataSet = new PieDataSet(entries, "");


        PieData data = new PieData(dataSet);

        // Colors from expenseColorArray go to the entries in order, so the first color paints the
        // avoidable slice and the second the unavoidable one.
        dataSet.setColors(kotlin.collections.ArraysKt.toList(context.getResources().getIntArray(R.array.expenseColorArray)));

        dataSet.setValueTextColor(ContextCompat.getColor(context, R.color.black));

        dataSet.setHighlightEnabled(true);

        dataSet.setValueLinePart1Length(0.45f);
        dataSet.setValueLinePart2Length(0.50f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        dataSet.setValueTextSize(8f);
        // With value drawing off, and entry labels off above, the value text size, color and
        // position settings have no visible effect.
        dataSet.setDrawValues(false);
        pieChart.setData(data);
        // The 2000 ms animation on both axes replays each time a row is bound.
        pieChart.animateXY(2000, 2000);
        pieChart.invalidate();
    }

}
