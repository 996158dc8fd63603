/*
 * Lists vehicle tracking statuses from a string array resource as single-choice radio rows, each
 * with a coloured circle and an optional vehicle count. The selected status starts as the first
 * entry and is compared ignoring case. A check change stores that status, redraws and reports the
 * row position to an OnStatusSelectedListener if one is set. getStatusColor maps a status label to
 * a colour resource by comparing it with localized strings. Counts come from a LiveTrackingItems
 * array indexed by row position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.prosoftek.prosoftektrackingpro.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

import app.ViewIds;
import app.ui.click.ViewClickHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import welratec.trakzee.models.LiveTrackingItems;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TrackingStatusAdapter extends FilterableRecyclerAdapter<String> {
    private final Context context;
    @Nullable
    private OnStatusSelectedListener listener;
    @NotNull
    private String selectedStatus;
    @Nullable
    private LiveTrackingItems trackingItems;

    public interface OnStatusSelectedListener {
        void onStatusSelected(int position);
    }

    public TrackingStatusAdapter(@NotNull Context mContext) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        this.selectedStatus = "";
        // The array needs at least one entry, because its first element becomes the initial
        // selection.
        String[] stringArray = mContext.getResources().getStringArray(R.array.object_status);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stringArray, "mContext.resources.getSt…ay(R.array.object_status)");
        ArrayList<String> arrayList = new ArrayList<>();
        Collections.addAll(arrayList, (String[]) Arrays.copyOf(stringArray, stringArray.length));
        replaceItems(arrayList);
        String first = arrayList.get(0);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(first, "arrayList[0]");
        this.selectedStatus = first;
    }

    public final void setSelectedStatus(@NotNull String sSelected) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sSelected, "sSelected");
        this.selectedStatus = sSelected;
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_filter_radio_tracking_status;
    }

    public final int getStatusColor(@NotNull String status) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(status, "status");
        // The label is checked against the localized running, stop, idle, inactive and nodata
        // strings in that order, ignoring case. The first match picks its colour, and any other
        // label, such as "All", gets white.
        return StringsKt.equals(status, this.context.getString(R.string.running), true) ? R.color.running : StringsKt.equals(status, this.context.getString(R.string.stop), true) ? R.color.stop : StringsKt.equals(status, this.context.getString(R.string.idle), true) ? R.color.idle : StringsKt.equals(status, this.context.getString(R.string.inactive), true) ? R.color.inactive : StringsKt.equals(status, this.context.getString(R.string.nodata), true) ? R.color.nodata : R.color.white;
    }

    // Falls back to the first entry when the selection is not in the list
    @NotNull
    public final String getSelectedItem() {
        // Searches the filtered list. If nothing matches, it returns the first visible entry, and
        // an empty filtered list makes that get(0) fail.
        int count = getFilteredItems().size();
        int i = 0; Object selected;
        while (true) {
            if (i >= count) {
                selected = getFilteredItems().get(0);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(selected, "getCopyAll()[0]");
                break;
            }
            if (StringsKt.equals(this.selectedStatus, (String) getFilteredItems().get(i), true)) {
                selected = getFilteredItems().get(i);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(selected, "getCopyAll()[i]");
                break;
            } else {
                i++;
            }
        }
        return (String) selected;
    }

    public final int getSelectedIndex() {
        // Returns the first filtered position matching the selection, ignoring case, or 0 when
        // none matches. The 0 case looks the same as a match in the first row.
        int count = getFilteredItems().size();
        for (int i = 0; i < count; i++) {
            if (StringsKt.equals(this.selectedStatus, (String) getFilteredItems().get(i), true)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void bindView(@NotNull View itemView, @NotNull final String item, final int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemView, "itemView");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        TextView tvName = itemView.findViewById(ViewIds.tv_name);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvName, "itemView.tv_name");
        tvName.setText(item);

        ((AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(null);
        RadioButton radioButton = (AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(radioButton, "itemView.rb_main");
        radioButton.setChecked(StringsKt.equals(this.selectedStatus, item, true));
        ((AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main)).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The isChecked flag is ignored, so an uncheck from a row tap also reselects this
                // status. The position passed on is the one captured at bind time.
                TrackingStatusAdapter.assignSelectedStatus(TrackingStatusAdapter.this, item);
                TrackingStatusAdapter.this.notifyDataSetChanged();
                if (getListener(TrackingStatusAdapter.this) != null) {
                    OnStatusSelectedListener listener = getListener(TrackingStatusAdapter.this);
                    Intrinsics.checkNotNull(listener);
                    listener.onStatusSelected(position);
                }
            }
        });

        Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.bg_circle);
        Objects.requireNonNull(drawable);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(drawable, "Objects.requireNonNull<Drawable>(mDrawable)");
        // MULTIPLY blends the status colour into the circle drawable, so each row's dot shows the
        // colour from getStatusColor.
        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this.context, getStatusColor(item)), PorterDuff.Mode.MULTIPLY));
        ImageView ivStatus = itemView.findViewById(ViewIds.iv_status);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ivStatus, "itemView.iv_status");
        ivStatus.setBackground(drawable);

        ViewClickHelper.setSingleClickListener(itemView, new TrackingRowToggle(itemView));
        // The extra marker view is only made visible on the row whose label equals the localized
        // "all" string.
        if (StringsKt.equals(item, this.context.getString(R.string.all), true)) {
            View vAll = itemView.findViewById(ViewIds.view_all);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(vAll, "itemView.view_all");
            vAll.setVisibility(StringsKt.equals(item, this.context.getString(R.string.all), true) ? View.VISIBLE : View.INVISIBLE);
        }
        if (this.trackingItems != null) {
            TextView tvCount = itemView.findViewById(ViewIds.tv_count);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvCount, "itemView.tv_count");
            LiveTrackingItems liveTrackingItems = this.trackingItems;
            Intrinsics.checkNotNull(liveTrackingItems);
            // The position indexes the count array directly. An array shorter than the status list
            // would throw here.
            tvCount.setText(liveTrackingItems.getVehicleCountByStatus()[position]);
        }
    }

    /**
     * Static helpers that let the anonymous listener read and write the private fields.
     */
    public static final void assignSelectedStatus(TrackingStatusAdapter adapter, String value) {
        adapter.selectedStatus = value;
    }

    public static final OnStatusSelectedListener getListener(TrackingStatusAdapter adapter) {
        return adapter.listener;
    }
}
