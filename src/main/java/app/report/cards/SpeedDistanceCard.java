/*
 * Shows one vehicle speed-distribution row of lay_speed_distance_summary_card_item: vehicle
 * number, total distance and driver name as text, then a bar chart fed with ten speed-band values.
 * For each bind, buildSpeedList refills a single list held by the adapter. bindView passes that
 * list to the chart after turning on legend word wrap and setting the chart's label array from
 * speed_distance_kms. The registered extractor keys each item by vehicle number.
 */
package app.report.cards;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.Legend;
import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import app.ViewIds;
import welratec.trakzee.models.SpeedVsDistanceItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.chart.BaseBarChart;

public final class SpeedDistanceCard extends FilterableRecyclerAdapter<SpeedVsDistanceItem> {
    private final Context mContext;
    @NotNull
    private ArrayList<Float> speeds = new ArrayList();
    @NotNull
    private ArrayList tip = new ArrayList();

    public SpeedDistanceCard(@NotNull Context mContext) {
        this.mContext = mContext;
        this.setTextExtractor(new SpeedDistanceKey());
    }

    /**
     * Returns the shared list itself, not a new one. It holds ten entries in getter order, from
     * 0_20 up to 181_200, each cast to float; an item whose 0_20 value is 12 puts 12.0f first.
     */
    private final ArrayList<Float> buildSpeedList(SpeedVsDistanceItem item) {
        this.speeds.clear();
        this.speeds.add((float)item.getSpeed_0_20());
        this.speeds.add((float)item.getSpeed_21_40());
        this.speeds.add((float)item.getSpeed_41_60());
        this.speeds.add((float)item.getSpeed_61_80());
        this.speeds.add((float)item.getSpeed_81_100());
        this.speeds.add((float)item.getSpeed_101_120());
        this.speeds.add((float)item.getSpeed_121_140());
        this.speeds.add((float)item.getSpeed_141_160());
        this.speeds.add((float)item.getSpeed_161_180());
        this.speeds.add((float)item.getSpeed_181_200());
        Float f = ((float) item.getSpeed_21_40());
        Log.e("TAG", "fillToolTipList: f" + f);
        return this.speeds;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_speed_distance_summary_card_item;
    }

    @Override
    public void bindView(@NotNull View itemView, @NotNull SpeedVsDistanceItem item, int position) {
        TextView textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvVehicleNumber);
        textView.setText(item.getVehicleNumber());
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvInactiveDistance);
        // The total distance is shown in its String.valueOf form with no unit appended.
        textView.setText(String.valueOf(item.getTotalDistance()));
        textView = (AppCompatTextView)itemView.findViewById(ViewIds.tvInactiveDriverName);
        textView.setText(item.getDriverName());
        // The chart is looked up by the inactiveChart id three times, each cast to BaseBarChart.
        // The label array is set before updateChart receives the new list, the resolved blue
        // colour and the tvChartLabel view.
        Legend legend = ((BaseBarChart)itemView.findViewById(ViewIds.inactiveChart)).getLegend();
        legend.setWordWrapEnabled(true);
        ((BaseBarChart)itemView.findViewById(ViewIds.inactiveChart)).setFormatterArray(this.mContext.getResources().getStringArray(R.array.speed_distance_kms));
        ((BaseBarChart)itemView.findViewById(ViewIds.inactiveChart)).updateChart(this.buildSpeedList(item), ContextCompat.getColor(this.mContext, R.color.blue), (TextView)itemView.findViewById(ViewIds.tvChartLabel), true, false);
    }

    public static final class SpeedDistanceKey implements FilterableRecyclerAdapter.TextExtractor<SpeedVsDistanceItem> {
        SpeedDistanceKey() {}

        @Override
        public String apply(@NotNull SpeedVsDistanceItem item) {
            return item.getVehicleNumber();
        }
    }
}
