package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ViewIds;
import com.prosoftek.prosoftektrackingpro.R;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.EcoDrivingSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.SvgRatingBar;

/**
 * Adapter for eco-driving summary rows, one per driver. The context is used only for the hours and
 * violations suffix strings.
 */
public final class EcoDrivingSummaryCard extends FilterableRecyclerAdapter<EcoDrivingSummaryItem.EcoDrivingSummary> {
    private final Context context;

    public EcoDrivingSummaryCard(Context mContext) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        setTextExtractor(new EcoDrivingDriverNameExtractor());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_driver_rating_card_item;
    }

    @Override
    public void bindItem(View view, EcoDrivingSummaryItem.EcoDrivingSummary item, int position) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        TextView view2 = view.findViewById(ViewIds.tvDriverName);
        Intrinsics.checkNotNullExpressionValue(view2, "itemView.tvDriverName");
        view2.setText(item.getDriverName());
        TextView view3 = view.findViewById(ViewIds.tvDistance);
        Intrinsics.checkNotNullExpressionValue(view3, "itemView.tvDistance");
        // Distance takes its unit from the item, e.g. 120 and "km" give "120 km". Running time and
        // violation count below use localised suffixes instead.
        StringBuilder sb = new StringBuilder();
        sb.append(item.getDistance());
        sb.append(' ');
        view3.setText(sb.toString() + item.getDistanceUnit());
        TextView view4 = view.findViewById(ViewIds.tvRunning);
        Intrinsics.checkNotNullExpressionValue(view4, "itemView.tvRunning");
        StringBuilder sb2 = new StringBuilder();
        sb2.append(item.getRunning());
        sb2.append(' ');
        view4.setText(sb2.toString() + this.context.getString(R.string.hrs));
        TextView view5 = view.findViewById(ViewIds.tvViolation);
        Intrinsics.checkNotNullExpressionValue(view5, "itemView.tvViolation");
        StringBuilder sb3 = new StringBuilder();
        sb3.append(item.getTotalViolation());
        sb3.append(' ');
        view5.setText(sb3.toString() + this.context.getString(R.string.violations));
        TextView view6 = view.findViewById(ViewIds.tvSpeedingValue);
        Intrinsics.checkNotNullExpressionValue(view6, "itemView.tvSpeedingValue");
        // Counts go through String.valueOf so setText receives text. If these counts are ints,
        // passing them directly would pick the overload that reads a string resource id.
        view6.setText(String.valueOf(item.getNoOfSpeeding()));
        TextView view7 = view.findViewById(ViewIds.tvHarshDrivingValue);
        Intrinsics.checkNotNullExpressionValue(view7, "itemView.tvHarshDrivingValue");
        view7.setText(String.valueOf(item.getNoOfHarshDriving()));
        TextView view8 = view.findViewById(ViewIds.tvIdlingValue);
        Intrinsics.checkNotNullExpressionValue(view8, "itemView.tvIdlingValue");
        view8.setText(String.valueOf(item.getNoOfIdling()));
        TextView view9 = view.findViewById(ViewIds.rating);
        Intrinsics.checkNotNullExpressionValue(view9, "itemView.rating");
        view9.setText(String.valueOf(item.getRating()));
        // The same rating value fills both the number text and the bar, so the two always agree.
        SvgRatingBar svgRatingBar = (SvgRatingBar) view.findViewById(ViewIds.ratingBar);
        Intrinsics.checkNotNullExpressionValue(svgRatingBar, "itemView.ratingBar");
        svgRatingBar.setRating(item.getRating());
    }

    /**
     * Supplies the driver name as each item's text for the base adapter.
     */
    public static final class EcoDrivingDriverNameExtractor implements FilterableRecyclerAdapter.TextExtractor<EcoDrivingSummaryItem.EcoDrivingSummary> {
        EcoDrivingDriverNameExtractor() {
        }

        @Override
        public final String apply(EcoDrivingSummaryItem.EcoDrivingSummary ecoDrivingSummary) {
            Intrinsics.checkNotNullParameter(ecoDrivingSummary, "item");
            return ecoDrivingSummary.getDriverName();
        }
    }
}
