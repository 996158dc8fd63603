/*
 * Renders per-date efficiency rows for a tracked object as list cards on top of
 * FilterableRecyclerAdapter. The constructor keeps the context for the hrs string resource and
 * registers ObjectEfficiencyDateExtractor, so the base adapter's per-item text is the row date.
 * bindItem writes the date and the efficiency exactly as given. It formats the four time values
 * (working, travel, idle and stop) as the value, a space and that hrs text.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;


import app.ViewIds;
import com.prosoftek.prosoftektrackingpro.R;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.ObjectEfficiencyDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ObjectEfficiencyCard extends FilterableRecyclerAdapter<ObjectEfficiencyDetailItem> {
    /**
     * Read only for the hrs string appended to the time fields.
     */
    private final Context context;

    public ObjectEfficiencyCard(Context mContext) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        setTextExtractor(new ObjectEfficiencyDateExtractor());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_object_efficiency_detail_card_item;
    }

    @Override
    public void bindItem(View view, ObjectEfficiencyDetailItem item, int position) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        TextView tvStartDate = view.findViewById(ViewIds.tvStartDate);
        Intrinsics.checkNotNullExpressionValue(tvStartDate, "itemView.tvStartDate");
        tvStartDate.setText(item.getDate());
        TextView tvTimeDuration = view.findViewById(ViewIds.tvTimeDuration);
        Intrinsics.checkNotNullExpressionValue(tvTimeDuration, "itemView.tvTimeDuration");
        // Working time becomes the value, a space and the hrs text; a working time of 6.5 reads
        // 6.5 followed by the localized hrs string.
        StringBuilder sb = new StringBuilder();
        sb.append(item.getWorkingTime());
        sb.append(' ');
        tvTimeDuration.setText(sb.toString() + this.context.getString(R.string.hrs));
        TextView tvEfficiency = view.findViewById(ViewIds.tvEfficiency);
        Intrinsics.checkNotNullExpressionValue(tvEfficiency, "itemView.tvEfficiency");
        // Efficiency is shown exactly as the item provides it, with no unit added.
        tvEfficiency.setText(item.getEfficiency());
        // The travel time goes into the view named tvRunning.
        TextView tvRunning = view.findViewById(ViewIds.tvRunning);
        Intrinsics.checkNotNullExpressionValue(tvRunning, "itemView.tvRunning");
        StringBuilder sb2 = new StringBuilder();
        sb2.append(item.getTravelTime());
        sb2.append(' ');
        tvRunning.setText(sb2.toString() + this.context.getString(R.string.hrs));
        // Idle and stop times repeat the same value, space and hrs pattern.
        TextView tvIdle = view.findViewById(ViewIds.tvIdle);
        Intrinsics.checkNotNullExpressionValue(tvIdle, "itemView.tvIdle");
        StringBuilder sb3 = new StringBuilder();
        sb3.append(item.getIdleTime());
        sb3.append(' ');
        tvIdle.setText(sb3.toString() + this.context.getString(R.string.hrs));
        TextView tvStop = view.findViewById(ViewIds.tvStop);
        Intrinsics.checkNotNullExpressionValue(tvStop, "itemView.tvStop");
        StringBuilder sb4 = new StringBuilder();
        sb4.append(item.getStopTime());
        sb4.append(' ');
        tvStop.setText(sb4.toString() + this.context.getString(R.string.hrs));
    }

    public static final class ObjectEfficiencyDateExtractor implements FilterableRecyclerAdapter.TextExtractor<ObjectEfficiencyDetailItem> {
        ObjectEfficiencyDateExtractor() {
        }

        @Override
        public final String apply(ObjectEfficiencyDetailItem objectEfficiencyDetailItem) {
            Intrinsics.checkNotNullParameter(objectEfficiencyDetailItem, "item");
            return objectEfficiencyDetailItem.getDate();
        }
    }
}
