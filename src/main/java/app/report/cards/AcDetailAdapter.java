/*
 * Fills one card per AcDetailItem in a filterable recycler list. getItemLayoutId names the card
 * layout, and bindView copies the item's start and end time and location into text views. It also
 * writes the on and off durations with the hrs string resource appended. The activity passed in is
 * kept only to read that string.
 */
package app.report.cards;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.AcDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class AcDetailAdapter extends FilterableRecyclerAdapter<AcDetailItem> {
    /**
     * Used only for getString in bindView; because it is an activity, the adapter holds a
     * reference to it for as long as the adapter itself is held.
     */
    private final AppCompatActivity context;

    public AcDetailAdapter(AppCompatActivity mContext) {
        super();
        // A null activity is rejected here with a Kotlin null-check exception, so bindView can
        // call getString on the field without checking it.
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
    }

    @Override
    public int getItemLayoutId() {
        // Layout resource for each card; every id that bindView looks up must exist in the view it
        // is given, or the matching null check throws.
        return com.prosoftek.prosoftektrackingpro.R.layout.lay_ac_detail_card;
    }

    @Override
    public void bindView(View view, AcDetailItem acDetailItem, int position) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(acDetailItem, "item");
        // Each lookup is checked at once: findViewById returns null for an id not in the card, and
        // checkNotNullExpressionValue then throws with the field name instead of failing later
        // inside setText.
        AppCompatTextView tvStartTime = (AppCompatTextView) view.findViewById(ViewIds.tvStartTime);
        Intrinsics.checkNotNullExpressionValue(tvStartTime, "itemView.tvStartTime");
        tvStartTime.setText(acDetailItem.getStartTime());
        AppCompatTextView tvStartLocation = (AppCompatTextView) view.findViewById(ViewIds.tvStartLocation);
        Intrinsics.checkNotNullExpressionValue(tvStartLocation, "itemView.tvStartLocation");
        tvStartLocation.setText(acDetailItem.getStartLocation());
        AppCompatTextView tvEndTime = (AppCompatTextView) view.findViewById(ViewIds.tvEndTime);
        Intrinsics.checkNotNullExpressionValue(tvEndTime, "itemView.tvEndTime");
        tvEndTime.setText(acDetailItem.getEndTime());
        AppCompatTextView tvEndLocation = (AppCompatTextView) view.findViewById(ViewIds.tvEndLocation);
        Intrinsics.checkNotNullExpressionValue(tvEndLocation, "itemView.tvEndLocation");
        tvEndLocation.setText(acDetailItem.getEndLocation());
        AppCompatTextView tvRunning = (AppCompatTextView) view.findViewById(ViewIds.tvRunning);
        Intrinsics.checkNotNullExpressionValue(tvRunning, "itemView.tvRunning");
        // Each duration is joined to the hrs text by one space, so an on-duration of 1.5 shows as
        // 1.5, a space, then that text; a null duration prints as the word null under Java string
        // concatenation.
        tvRunning.setText(acDetailItem.getOnDuration() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
        AppCompatTextView tvIdle = (AppCompatTextView) view.findViewById(ViewIds.tvIdle);
        Intrinsics.checkNotNullExpressionValue(tvIdle, "itemView.tvIdle");
        tvIdle.setText(acDetailItem.getOffDuration() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
    }
}
