/*
 * Filter list of vehicle status options, each row showing a localised label, a tinted dot and a
 * vehicle count. Items are status strings matched against StatusFilterOption names; getStatusLabel
 * and getStatusColor map a status to its text and colour resource, and setCountData supplies
 * counts and redraws all rows. Until count data is set, every row shows a count of 0.
 */
package app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomTextView;

import java.util.Objects;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.extra.StatusFilterOption;
import welratec.trakzee.models.LiveTrackingItems;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ObjectStatusAdapter extends FilterableRecyclerAdapter<String> {
    private final Context context;
    private LiveTrackingItems countData;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_object_status_filter;
    }

    public ObjectStatusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the counts for all rows at once; passing null sends every row back to the 0 count.
     */
    public final void setCountData(LiveTrackingItems countData) {
        this.countData = countData;
        notifyDataSetChanged();
    }

    /**
     * Matching is exact and case-sensitive against the enum names; any other string, ALL included,
     * gets the total label.
     */
    public final String getStatusLabel(String status) {
        String string;
        if (Intrinsics.areEqual(status, StatusFilterOption.RUNNING.toString())) {
            string = this.context.getString(R.string.running);
        } else if (Intrinsics.areEqual(status, StatusFilterOption.STOP.toString())) {
            string = this.context.getString(R.string.stop);
        } else if (Intrinsics.areEqual(status, StatusFilterOption.IDLE.toString())) {
            string = this.context.getString(R.string.idle);
        } else if (Intrinsics.areEqual(status, StatusFilterOption.INACTIVE.toString())) {
            string = this.context.getString(R.string.inactive);
        } else {
            Intrinsics.areEqual(status, StatusFilterOption.ALL.toString());
            string = this.context.getString(R.string.total);
        }
        return string;
    }

    public final int getStatusColor(String status) {
        // Starts as the total colour, which ALL and any unmatched status keep.
        int color = R.color.total;
        if (Intrinsics.areEqual(status, StatusFilterOption.RUNNING.toString())) {
            color = R.color.running;
        } else if (Intrinsics.areEqual(status, StatusFilterOption.STOP.toString())) {
            color = R.color.stop;
        } else if (Intrinsics.areEqual(status, StatusFilterOption.IDLE.toString())) {
            color = R.color.idle;
        } else if (Intrinsics.areEqual(status, StatusFilterOption.INACTIVE.toString())) {
            color = R.color.inactive;
        } else {
            Intrinsics.areEqual(status, StatusFilterOption.ALL.toString());
        }
        return color;
    }

    @Override
    public void bindView(View itemView, String item, int position) {
        TextView customTextView = (CustomTextView) itemView.findViewById(ViewIds.tvName);
        customTextView.setText(getStatusLabel(item));
        // A fresh drawable is fetched per bind; requireNonNull throws a NullPointerException if
        // getDrawable returns null.
        Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.bg_circle);
        Objects.requireNonNull(drawable);
        // Tints the status dot with the colour of the status
        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this.context, getStatusColor(item)), PorterDuff.Mode.MULTIPLY));
        ImageView appCompatImageView = (AppCompatImageView) itemView.findViewById(ViewIds.ivStatus);
        appCompatImageView.setBackground(drawable);
        // The count text shown when no count data has been set.
        String str = "0";
        if (this.countData != null) {
            TextView appCompatTextView = (AppCompatTextView) itemView.findViewById(ViewIds.tvCount);
            LiveTrackingItems liveTrackingItems = this.countData;
            // The count comes back already as text, looked up by the same status string the row
            // shows.
            str = liveTrackingItems.getVehicleCountByStatus(item);
            appCompatTextView.setText(str);
            // Returning here skips the fallback below, which would reset the count to 0.
            return;
        }
        TextView appCompatTextView2 = (AppCompatTextView) itemView.findViewById(ViewIds.tvCount);
        appCompatTextView2.setText(str);
    }
}
