/*
 * Binds lock and unlock summaries per vehicle into rows of the base filterable adapter. No text
 * extractor is registered, and the context comes from the base adapter's getContext. The counts
 * get localized locked and unlocked labels, while both durations get a literal hrs suffix.
 */
package app.report.cards;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.LockUnlockSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

/**
 * Only the implicit constructor exists, so no TextExtractor is set for this adapter.
 */
public final class LockUnlockSummaryCardAdapter extends FilterableRecyclerAdapter<LockUnlockSummaryItem> {
    @Override
    public int getItemLayoutId() {
        return R.layout.lay_lock_unlock_summary_card_item;
    }

    @Override
    public void bindItem(View view, LockUnlockSummaryItem lockUnlockSummaryItem, int i) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(lockUnlockSummaryItem, "item");
        // Checked lookups throw a NullPointerException naming the view when the row layout lacks
        // an id.
        TextView textView = (AppCompatTextView) view.findViewById(ViewIds.tvVehicle);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvVehicle");
        textView.setText(lockUnlockSummaryItem.getVehicle());
        TextView textView2 = (AppCompatTextView) view.findViewById(ViewIds.tvLock);
        Intrinsics.checkNotNullExpressionValue(textView2, "itemView.tvLock");
        // The lock count, a space and the locked label, e.g. "5" plus that text; the unlock count
        // uses the un_locked label the same way.
        textView2.setText(lockUnlockSummaryItem.getLock() + " " + getContext().getString(R.string.locked));
        TextView textView3 = (AppCompatTextView) view.findViewById(ViewIds.tvUnlock);
        Intrinsics.checkNotNullExpressionValue(textView3, "itemView.tvUnlock");
        textView3.setText(lockUnlockSummaryItem.getUnlock() + " " + getContext().getString(R.string.un_locked));
        TextView textView4 = (AppCompatTextView) view.findViewById(ViewIds.tvLockDuration);
        Intrinsics.checkNotNullExpressionValue(textView4, "itemView.tvLockDuration");
        // Durations get a fixed English suffix, e.g. "2" becomes "2 hrs".
        textView4.setText(lockUnlockSummaryItem.getLockDuration() + " hrs");
        TextView textView5 = (AppCompatTextView) view.findViewById(ViewIds.tvUnLockDuration);
        Intrinsics.checkNotNullExpressionValue(textView5, "itemView.tvUnLockDuration");
        textView5.setText(lockUnlockSummaryItem.getUnlockDuration() + " hrs");
    }
}
