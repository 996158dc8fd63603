/*
 * Binds alert detail records to rows of a filterable list. The constructor registers the location
 * as the text extracted from each item, and getItemLayoutId names the row layout. The base adapter
 * calls bindItem once per row, and bindItem copies each field of one item into the views of that
 * row. Every view touched here is written on every call, so the duration and both icons are set in
 * each branch.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.AlertDetailCardItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.FilterableRecyclerAdapter.TextExtractor;

public final class AlertDetailCardAdapter extends FilterableRecyclerAdapter<AlertDetailCardItem> {
    public AlertDetailCardAdapter(Context mContext) {
        // Kotlin-style null guard: a null context throws NullPointerException when the adapter is
        // built.
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        setTextExtractor(new TextExtractor<AlertDetailCardItem>() {
            @Override
            public String apply(AlertDetailCardItem alertDetailCardItem) {
                Intrinsics.checkNotNullParameter(alertDetailCardItem, "item");
                // The location string, not the driver or the comment, is what the base adapter
                // receives as this item's text.
                return alertDetailCardItem.getLocation();
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_object_alert_detail;
    }

    @Override
    public void bindItem(View view, AlertDetailCardItem alertDetailCardItem, int i) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(alertDetailCardItem, "item");
        // Each lookup is checked at once, so a row layout that lacks one of these ids fails here
        // with a NullPointerException naming the missing view.
        TextView textView = (AppCompatTextView) view.findViewById(ViewIds.tvComment);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvComment");
        textView.setText(alertDetailCardItem.getComment());
        TextView textView2 = (AppCompatTextView) view.findViewById(ViewIds.tvLocation);
        Intrinsics.checkNotNullExpressionValue(textView2, "itemView.tvLocation");
        textView2.setText(alertDetailCardItem.getLocation());
        TextView textView3 = (AppCompatTextView) view.findViewById(ViewIds.tvDateTime);
        Intrinsics.checkNotNullExpressionValue(textView3, "itemView.tvDateTime");
        // Date and time are joined in that order with nothing between them, so any separator must
        // already be part of one of the two strings.
        textView3.setText(alertDetailCardItem.getDate() + alertDetailCardItem.getTime());
        // An empty duration clears the field, so a recycled row does not keep the previous
        // alert's duration.
        if (!Intrinsics.areEqual(alertDetailCardItem.getTotalDuration(), "")) {
            TextView textView4 = (AppCompatTextView) view.findViewById(ViewIds.tvDuration);
            Intrinsics.checkNotNullExpressionValue(textView4, "itemView.tvDuration");
            // A non-empty value gets a literal suffix, e.g. a duration of "2.5" shows as "2.5
            // hrs".
            textView4.setText(alertDetailCardItem.getTotalDuration() + " hrs");
        } else {
            ((AppCompatTextView) view.findViewById(ViewIds.tvDuration)).setText("");
        }
        TextView textView5 = (AppCompatTextView) view.findViewById(ViewIds.tvDriverName);
        Intrinsics.checkNotNullExpressionValue(textView5, "itemView.tvDriverName");
        textView5.setText(alertDetailCardItem.getDriver());
        // Each flag sets one of two drawables as the background in either branch, so a reused row
        // always shows the current alert's email and SMS state.
        if (alertDetailCardItem.getEmail()) {
            ((AppCompatImageView) view.findViewById(ViewIds.ivEmail)).setBackgroundResource(R.drawable.ic_driver_alert_tick);
        } else {
            ((AppCompatImageView) view.findViewById(ViewIds.ivEmail)).setBackgroundResource(R.drawable.ic_driver_alert_cross);
        }
        if (alertDetailCardItem.getSms()) {
            ((AppCompatImageView) view.findViewById(ViewIds.ivSMS)).setBackgroundResource(R.drawable.ic_driver_alert_tick);
        } else {
            ((AppCompatImageView) view.findViewById(ViewIds.ivSMS)).setBackgroundResource(R.drawable.ic_driver_alert_cross);
        }
    }
}
