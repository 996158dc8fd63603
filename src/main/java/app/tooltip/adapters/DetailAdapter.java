/*
 * RecyclerView adapter that lists tooltip detail rows, each showing a Widgets label and its value
 * joined to its unit, with a divider line under every row but the last. setItems replaces the
 * whole list and redraws; each bind reads its row's item from that list by adapter position.
 */
package app.tooltip.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import app.ViewIds;
import welratec.trakzee.models.Widgets;
import welratec.trakzee.widget.TooltipLabelTextView;

public final class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    private ArrayList<Widgets> items;

    public DetailAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, so it must not be null for getItemCount, and
     * later changes to it show only after another notify.
     */
    public final void setItems(ArrayList<Widgets> alWidgetData) {
        items = alWidgetData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.lay_tooltip_detail_item, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DetailViewHolder) holder).bind();
    }

    public final class DetailViewHolder extends RecyclerView.ViewHolder {

        public DetailViewHolder(View view) {
            super(view);
        }

        public final void bind() {

            // Rows are recycled, so the divider is set both ways: hidden on the last row, where
            // INVISIBLE keeps its space, and shown on all others.
            if (getAdapterPosition() == items.size() - 1) {
                itemView.findViewById(ViewIds.line).setVisibility(View.INVISIBLE);
            } else {
                itemView.findViewById(ViewIds.line).setVisibility(View.VISIBLE);
            }

            Widgets widget = items.get(getAdapterPosition());
            TextView tvWidgetLabel = (TooltipLabelTextView) itemView.findViewById(ViewIds.tvWidgetLabel);
            tvWidgetLabel.setText(widget.getLabel());
            // Value and unit are joined with one space, e.g. value 12 and unit km give "12 km".
            String valueWithoutUnit = widget.getValue() + " ";
            String value = valueWithoutUnit + widget.getUnit();
            TextView tvWidgetValue = (AppCompatTextView) itemView.findViewById(ViewIds.tvWidgetValue);
            tvWidgetValue.setText(value);
        }
    }
}
