/*
 * RecyclerView adapter that lists temperature rows for a tooltip, each showing a Widgets label and
 * its value followed by its unit. setItems swaps in a new list and redraws everything; each
 * holder's bind reads its item from that list by adapter position and fills two text views.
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

public final class TemperatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    private ArrayList<Widgets> items;

    public TemperatureAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Stores the caller's list by reference, so it must be non-null for getItemCount, and edits
     * made to it later appear only after a further notify.
     */
    public final void setItems(ArrayList<Widgets> alTemperatureData) {
        items = alTemperatureData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.lay_tooltip_temperature_item, parent, false);
        return new TemperatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TemperatureViewHolder) holder).bind();
    }

    public final class TemperatureViewHolder extends RecyclerView.ViewHolder {

        public TemperatureViewHolder(View view) {
            super(view);
        }

        public final void bind() {
            Widgets widget = items.get(getAdapterPosition());
            TextView tvTemperatureLabel = (TooltipLabelTextView) itemView.findViewById(ViewIds.tvTemperatureLabel);
            tvTemperatureLabel.setText(widget.getLabel());
            // A single space separates value and unit, so a value of 21.5 with unit °C shows as
            // "21.5 °C".
            String valueWithoutUnit = widget.getValue() + " ";
            String value = valueWithoutUnit + widget.getUnit();
            TextView tvTemperatureValue = (AppCompatTextView) itemView.findViewById(ViewIds.tvTemperatureValue);
            tvTemperatureValue.setText(value);
        }
    }

}
