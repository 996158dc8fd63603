/*
 * Shows one driver score row of lay_ragscore_card_summary: driver name, distance and driving time
 * as text, then the rounded total score. The score's text colour is picked from three bands of the
 * raw score. The stored context supplies the unit strings and resolves the colours through
 * ContextCompat. The registered extractor keys each item by driver name.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.prosoftek.prosoftektrackingpro.R;

import org.jetbrains.annotations.NotNull;

import app.ViewIds;
import welratec.trakzee.models.RagScoreItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class RagScoreCard extends FilterableRecyclerAdapter<RagScoreItem> {
    private final Context mContext;
    public RagScoreCard(@NotNull Context mContext) {
        this.mContext = mContext;
        setTextExtractor(new RagScoreKey());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_ragscore_card_summary;
    }

    @Override
    public void bindView(@NotNull View itemView, @NotNull RagScoreItem item, int position) {
        AppCompatTextView textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvDriverName);
        textView.setText(item.getDriverName());
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvDistance);
        // The distance is shown in its String.valueOf form, followed by a space and the km_hrs
        // string as the unit.
        String text = String.valueOf(item.getDistance()) + " ";
        textView.setText(text + this.mContext.getString(R.string.km_hrs));
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvTime);
        text = item.getDrivingTime() + " ";
        textView.setText(text + this.mContext.getString(R.string.hrs));
        TextView scoreView = (TextView)itemView.findViewById(ViewIds.tvChartValue);
        // The displayed score passes through roundToInt while the colour checks below use the raw
        // total score, so text and colour can come from different values.
        scoreView.setText(String.valueOf(kotlin.math.MathKt.roundToInt(item.getTotalScore())));
        // A score up to and including 150 gets report_start_text_color, above 150 up to 300 gets
        // color_chart_yellow, and above 300 gets report_stoppage_count. For example, 150 falls in
        // the first band, 150.2 in the second even though its text reads 150, and 300.4 in the
        // third.
        if (item.getTotalScore() <= (double)150) {
            scoreView = (TextView)itemView.findViewById(ViewIds.tvChartValue);
            int colorRes = R.color.report_start_text_color;
            scoreView.setTextColor(ContextCompat.getColor(this.mContext, colorRes));
        } else if (item.getTotalScore() > (double)150 && item.getTotalScore() <= (double)300) {
            scoreView = (TextView)itemView.findViewById(ViewIds.tvChartValue);
            int colorRes = R.color.color_chart_yellow;
            scoreView.setTextColor(ContextCompat.getColor(this.mContext, colorRes));
        } else {
            scoreView = (TextView)itemView.findViewById(ViewIds.tvChartValue);
            int colorRes = R.color.report_stoppage_count;
            scoreView.setTextColor(ContextCompat.getColor(this.mContext, colorRes));
        }

    }

    public static final class RagScoreKey implements FilterableRecyclerAdapter.TextExtractor<RagScoreItem> {
        RagScoreKey() {}

        @Override
        public String apply(@NotNull RagScoreItem item) {
            return item.getDriverName();
        }
    }
}
