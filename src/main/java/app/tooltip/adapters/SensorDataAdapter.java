/*
 * Shows sensor readings as tooltip rows in two forms. getItemViewType gives type 1 to items
 * labelled "health_monitor" or "Internal_Battery_2" and type 0 to all others. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the holder by the same type, so these
 * three methods must stay in step. Type-0 rows show only a port image built from the item's image
 * and value. Type-1 rows add the value text, coloured by resolveColor from the numeric value. The
 * list starts empty and is replaced whole through setSensorList.
 */
package app.tooltip.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.ViewIds;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.SensorData;
import welratec.trakzee.widget.TooltipLabelTextView;

public final class SensorDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Replaced, not copied, by setSensorList; getSensorList hands out this same list.
     */
    private ArrayList<SensorData> sensorList;

    public SensorDataAdapter(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        sensorList = new ArrayList<>();
        this.context = context;
    }

    // 0 = stopped, 1 = running, anything else = no data
    private int resolveColor(Context context2, int value) {
        int colorId;
        switch (value) {
            case 0:
                colorId = R.color.stop;
                break;
            case 1:
                colorId = R.color.running;
                break;
            default:
                colorId = R.color.nodata;
                break;
        }
        // getColor turns the resource id into a color int, which setTextColor expects; for
        // example, value 1 yields the int stored under R.color.running.
        return ContextCompat.getColor(context2, colorId);
    }

    public final void setSensorList(@NotNull ArrayList<SensorData> alSensorData) {
        Intrinsics.checkNotNullParameter(alSensorData, "alSensorData");
        this.sensorList = alSensorData;
        // Every row is redrawn, because the whole list was swapped.
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list; edits made through it reach later binds but trigger no
     * refresh.
     */
    @NotNull
    public final ArrayList<SensorData> getSensorList() {
        return this.sensorList;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Override
    public int getItemCount() {
        return this.sensorList.size();
    }

    /**
     * Kotlin's areEqual is null-safe, so an item with a null label gets type 0. For example, the
     * label "Internal_Battery_2" gives 1 and "ignition" gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        return (Intrinsics.areEqual(this.sensorList.get(position).getLabel(), "health_monitor") || Intrinsics.areEqual(this.sensorList.get(position).getLabel(), "Internal_Battery_2")) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The cast uses the type recorded when the holder was created from getItemViewType, so
        // each holder gets the bind that fits its layout.
        if (holder.getItemViewType() == 0) {
            ((SensorItemOneViewHolder) holder).bind();
        } else {
            ((SensorItemTwoViewHolder) holder).bind();
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Type 0 gets the image-only layout; any other type gets the image-and-text layout.
        return viewType == 0 ? new SensorItemOneViewHolder(LayoutInflater.from(this.context).inflate(R.layout.lay_tooltip_digital_port_item_one, parent, false))
                : new SensorItemTwoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.lay_tooltip_digital_port_item_two, parent, false));
    }

    public final class SensorItemOneViewHolder extends RecyclerView.ViewHolder {
        public SensorItemOneViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        public final void bind() {
            // Reads the item at the holder's adapter position rather than a passed position, so
            // bind must run while the holder is attached to this adapter.
            SensorData sensorData = sensorList.get(getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(sensorData, "alSensorData[adapterPosition]");
            SensorData data = sensorData;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            ((AppCompatImageView) view.findViewById(ViewIds.ivPort)).setImageDrawable(new ImageHelper(view.getContext()).getPortMapDrawable(data.getImage(), data.getValue()));
        }
    }

    public final class SensorItemTwoViewHolder extends RecyclerView.ViewHolder {
        public SensorItemTwoViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        public final void bind() {
            SensorData sensorData = sensorList.get(getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(sensorData, "alSensorData[adapterPosition]");
            SensorData data = sensorData;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            ((AppCompatImageView) view.findViewById(ViewIds.ivPort)).setImageDrawable(new ImageHelper(view.getContext()).getPortMapDrawable(data.getImage(), data.getValue()));
            View view2 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view2, "itemView");
            ((TooltipLabelTextView) view2.findViewById(ViewIds.tvPort)).setText(data.getValueText());
            // The colour follows the numeric value, while the text shown comes from the item's
            // separate value text.
            View view3 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view3, "itemView");
            ((TooltipLabelTextView) view3.findViewById(ViewIds.tvPort)).setTextColor(resolveColor(context, data.getValue()));
        }
    }
}
