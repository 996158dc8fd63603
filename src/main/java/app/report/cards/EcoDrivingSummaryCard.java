/*
 * Renders per-driver eco-driving summaries as rating cards on top of FilterableRecyclerAdapter.
 * The constructor keeps the context for string resources and registers
 * EcoDrivingDriverNameExtractor, so the base adapter's per-item text is the driver name. bindItem
 * fills each card. Distance, running time and violation count are written as the value, a space
 * and a unit. The three event counts and the rating go in as plain numbers, and the rating also
 * drives the star bar.
 */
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

public final class EcoDrivingSummaryCard extends FilterableRecyclerAdapter<EcoDrivingSummaryItem.EcoDrivingSummary> {
    /**
     * Used only to read the hrs and violations string resources while binding.
     */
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
        TextView tvDriverName = view.findViewById(ViewIds.tvDriverName);
        Intrinsics.checkNotNullExpressionValue(tvDriverName, "itemView.tvDriverName");
        tvDriverName.setText(item.getDriverName());
        TextView tvDistance = view.findViewById(ViewIds.tvDistance);
        Intrinsics.checkNotNullExpressionValue(tvDistance, "itemView.tvDistance");
        // Builds the value plus one space, then appends the item's own unit; a distance of 12.5
        // with unit km reads 12.5 km.
        StringBuilder sb = new StringBuilder();
        sb.append(item.getDistance());
        sb.append(' ');
        tvDistance.setText(sb.toString() + item.getDistanceUnit());
        TextView tvRunning = view.findViewById(ViewIds.tvRunning);
        Intrinsics.checkNotNullExpressionValue(tvRunning, "itemView.tvRunning");
        StringBuilder sb2 = new StringBuilder();
        sb2.append(item.getRunning());
        sb2.append(' ');
        // Running time takes its unit from the hrs string resource rather than from the item.
        tvRunning.setText(sb2.toString() + this.context.getString(R.string.hrs));
        TextView tvViolation = view.findViewById(ViewIds.tvViolation);
        Intrinsics.checkNotNullExpressionValue(tvViolation, "itemView.tvViolation");
        StringBuilder sb3 = new StringBuilder();
        sb3.append(item.getTotalViolation());
        sb3.append(' ');
        // Violations follow the same pattern with the violations string resource; a total of 3
        // reads as 3, a space, then that text.
        tvViolation.setText(sb3.toString() + this.context.getString(R.string.violations));
        TextView tvSpeedingValue = view.findViewById(ViewIds.tvSpeedingValue);
        Intrinsics.checkNotNullExpressionValue(tvSpeedingValue, "itemView.tvSpeedingValue");
        tvSpeedingValue.setText(String.valueOf(item.getNoOfSpeeding()));
        TextView tvHarshDrivingValue = view.findViewById(ViewIds.tvHarshDrivingValue);
        Intrinsics.checkNotNullExpressionValue(tvHarshDrivingValue, "itemView.tvHarshDrivingValue");
        tvHarshDrivingValue.setText(String.valueOf(item.getNoOfHarshDriving()));
        TextView tvIdlingValue = view.findViewById(ViewIds.tvIdlingValue);
        Intrinsics.checkNotNullExpressionValue(tvIdlingValue, "itemView.tvIdlingValue");
        tvIdlingValue.setText(String.valueOf(item.getNoOfIdling()));
        TextView tvRating = view.findViewById(ViewIds.rating);
        Intrinsics.checkNotNullExpressionValue(tvRating, "itemView.rating");
        // The same rating value appears twice: as text in the rating label and as the fill of the
        // SvgRatingBar below.
        tvRating.setText(String.valueOf(item.getRating()));
        // The cast fails if the ratingBar view in the layout is not an SvgRatingBar.
        SvgRatingBar svgRatingBar = (SvgRatingBar) view.findViewById(ViewIds.ratingBar);
        Intrinsics.checkNotNullExpressionValue(svgRatingBar, "itemView.ratingBar");
        svgRatingBar.setRating(item.getRating());
    }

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
