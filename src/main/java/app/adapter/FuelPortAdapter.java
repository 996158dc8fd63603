/*
 * BaseAdapter that lists fuel ports by name, one inflated text row per item; setItems swaps the
 * backing list and notifies observers to redraw.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import app.ViewIds;
import welratec.trakzee.models.FuelInfo;

public final class FuelPortAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private ArrayList<FuelInfo> items;

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter offers no distinct item ids.
        return 0;
    }

    public FuelPortAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    public final void setItems(ArrayList<FuelInfo> alData) {
        // The caller's list is kept as given, not copied.
        this.items = alData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @SuppressLint({"ViewHolder"})
    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup parent) {
        // Each call inflates a fresh row and ignores the recycled view, which is why the
        // ViewHolder lint check is suppressed; with a null parent the layout's root params are not
        // applied.
        View inflate = this.inflater.inflate(R.layout.item_fuel_drain_port, null);
        TextView textView = (TextView) inflate.findViewById(ViewIds.tvPortName);
        textView.setText(this.items.get(position).getPortName());
        return inflate;
    }
}
