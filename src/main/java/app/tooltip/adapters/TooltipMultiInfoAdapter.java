/*
 * RecyclerView adapter that lists tooltip category entries, each row showing a category icon, a
 * label tinted by category and, for category 67 only, a value taken from its widgets. Items are
 * appended one at a time with addItem and dropped with clear, each change redrawing the whole
 * list. Tapping a row hands its WidgetTooltipData to the OnWidgetClickListener passed at
 * construction.
 */
package app.tooltip.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.ViewIds;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.models.WidgetTooltipData;
import welratec.trakzee.models.Widgets;
import welratec.trakzee.widget.TooltipLabelTextView;

public final class TooltipMultiInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final OnWidgetClickListener listener;

    private ArrayList<WidgetTooltipData> items;

    public TooltipMultiInfoAdapter(Context context, OnWidgetClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<>();
    }

    /**
     * Appends to the end, so rows appear in call order; the full notifyDataSetChanged rebinds
     * every row, not only the new one.
     */
    public final void addItem(WidgetTooltipData widgetData) {
        items.add(widgetData);
        notifyDataSetChanged();
    }

    public final void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.lay_tooltip_multiple_info_item, parent, false);
        return new TooltipMultiInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TooltipMultiInfoViewHolder) holder).bind();
    }

    public final class TooltipMultiInfoViewHolder extends RecyclerView.ViewHolder {

        public TooltipMultiInfoViewHolder(View view) {
            super(view);
        }

        public final void bind() {
            WidgetTooltipData widgetData = items.get(getAdapterPosition());
            // Only category 67 shows the value view; all others hide it with GONE so it takes no
            // space, and since rows are recycled the visibility is set on both paths.
            if (widgetData.getCategoryId() == 67) {
                TextView tvValue = (AppCompatTextView) itemView.findViewById(ViewIds.tvValue);
                tvValue.setVisibility(View.VISIBLE);
                Iterable<Widgets> widgets = widgetData.getWidgets();
                if (widgets != null) {
                    // Scans every widget and writes the value of the one keyed "alert_total" into
                    // the value view; if several match, the last one wins, and a null widget list
                    // skips the scan.
                    for (Widgets widget : widgets) {
                        if (Intrinsics.areEqual(widget.getKeyItem(), "alert_total")) {
                            TextView alertTotal = (AppCompatTextView) itemView.findViewById(ViewIds.tvValue);
                            alertTotal.setText(widget.getValue());
                        }
                    }
                }
            } else {
                TextView tvValue = (AppCompatTextView) itemView.findViewById(ViewIds.tvValue);
                tvValue.setVisibility(View.GONE);
            }

            // second argument left at its default value
            ((AppCompatImageView) itemView.findViewById(ViewIds.ivCategoryIcon)).setImageResource(
                    AppHelper.Companion.getCategoryIcon(
                            widgetData.getCategoryId(),
                            false
                    )
            );
            TextView tvLabel = (TooltipLabelTextView) itemView.findViewById(ViewIds.tvLabel);
            tvLabel.setText(widgetData.getLabel());
            ((TooltipLabelTextView) itemView.findViewById(ViewIds.tvLabel)).setTextColor(
                    ContextCompat.getColor(
                            context,
                            categoryColor(widgetData.getCategoryId())
                    )
            );

            // The lambda captures this row's item at bind time, so a tap reports the data the row
            // currently shows; each rebind replaces the listener.
            itemView.setOnClickListener(v -> listener.onWidgetClick(widgetData));
        }

        /**
         * Maps a category id to a colour resource for the label; id -1 and any id not listed share
         * the driving-behaviour colour, e.g. 70 falls to the default.
         */
        @ColorRes
        private int categoryColor(int categoryId) {
            switch (categoryId) {
                case 89:
                    return R.color.colorTooltipGpsInformation;
                case -1:
                    return R.color.colorTooltipDrivingBehaviour;
                case 67:
                    return R.color.colorTooltipAlert;
                case 66:
                    return R.color.colorTooltipObjectInformation;
                case 69:
                    return R.color.colorTooltipJobInformation;
                case 71:
                    return R.color.colorTooltipGpsDeviceParameter;
                case 72:
                    return R.color.colorTooltipNetworkParameter;
                default:
                    return R.color.colorTooltipDrivingBehaviour;
            }
        }
    }

    /**
     * Implemented by the adapter's owner to react when a row is tapped; it receives that row's
     * WidgetTooltipData.
     */
    public interface OnWidgetClickListener {
        void onWidgetClick(WidgetTooltipData widgetData);
    }

}
