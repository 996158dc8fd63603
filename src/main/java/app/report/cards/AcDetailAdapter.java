package app.report.cards;

import android.view.View;

import androidx.appcompat.app.d;
import androidx.appcompat.widget.AppCompatTextView;

import app.report.ViewIds;
import l.a0.c.h_2;
import welratec.trakzee.models.AcDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

/**
 * Unlike the other card adapters, no text extractor is set here, so filtering has no vehicle key
 * to match on.
 */
public final class AcDetailAdapter extends FilterableRecyclerAdapter<AcDetailItem> {
    /**
     * Held only to resolve the hours label, so the adapter keeps the activity alive as long as it
     * lives.
     */
    private final d context;

    /**
     * The non-null check runs before the field is set, so a null activity fails here, not on the
     * first bind.
     */
    public AcDetailAdapter(d mContext) {
        super();
        h_2.f(mContext, "mContext");
        this.context = mContext;
    }

    @Override
    public int getItemLayoutId() {
        return com.prosoftek.prosoftektrackingpro.R.layout.lay_ac_detail_card;
    }

    /**
     * Each duration is shown with a space and the localized hours label, e.g. "2.5" becomes "2.5
     * hrs".
     */
    @Override
    public void bindView(View view, AcDetailItem acDetailItem, int position) {
        h_2.f(view, "itemView");
        h_2.f(acDetailItem, "item");
        AppCompatTextView tvStartTime = (AppCompatTextView) view.findViewById(ViewIds.tvStartTime);
        h_2.e(tvStartTime, "itemView.tvStartTime");
        tvStartTime.setText(acDetailItem.getStartTime());
        AppCompatTextView tvStartLocation = (AppCompatTextView) view.findViewById(ViewIds.tvStartLocation);
        h_2.e(tvStartLocation, "itemView.tvStartLocation");
        tvStartLocation.setText(acDetailItem.getStartLocation());
        AppCompatTextView tvEndTime = (AppCompatTextView) view.findViewById(ViewIds.tvEndTime);
        h_2.e(tvEndTime, "itemView.tvEndTime");
        tvEndTime.setText(acDetailItem.getEndTime());
        AppCompatTextView tvEndLocation = (AppCompatTextView) view.findViewById(ViewIds.tvEndLocation);
        h_2.e(tvEndLocation, "itemView.tvEndLocation");
        tvEndLocation.setText(acDetailItem.getEndLocation());
        AppCompatTextView tvRunning = (AppCompatTextView) view.findViewById(ViewIds.tvRunning);
        h_2.e(tvRunning, "itemView.tvRunning");
        tvRunning.setText(acDetailItem.getOnDuration() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
        AppCompatTextView tvIdle = (AppCompatTextView) view.findViewById(ViewIds.tvIdle);
        h_2.e(tvIdle, "itemView.tvIdle");
        tvIdle.setText(acDetailItem.getOffDuration() + " " + this.context.getString(com.prosoftek.prosoftektrackingpro.R.string.hrs));
    }
}
