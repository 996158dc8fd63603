/*
 * Shows tooltip options as rows, each an icon and a name, and reports taps to an
 * OptionClickListener by option id. setOptionList swaps the backing list and refreshes every row.
 * onCreateViewHolder inflates one layout for all rows, and OptionViewHolder.bind reads the option
 * at its adapter position, then sets the label, the icon and the click handler. The list starts
 * empty, so no rows show until setOptionList is called.
 */
package app.tooltip.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.ViewIds;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.Options;
import welratec.trakzee.widget.TooltipLabelTextView;

public final class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final OptionClickListener listener;
    /**
     * Holds the caller's list itself, not a copy; changes made to it afterwards are not reported
     * to the view.
     */
    private ArrayList<Options> optionList;

    public OptionsAdapter(@NotNull Context context, @NotNull OptionClickListener onLocationOptionClickListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onLocationOptionClickListener, "onLocationOptionClickListener");
        optionList = new ArrayList<>();
        this.context = context;
        this.listener = onLocationOptionClickListener;
    }

    public final void setOptionList(@NotNull ArrayList<Options> alOptionData) {
        Intrinsics.checkNotNullParameter(alOptionData, "alOptionData");
        this.optionList = alOptionData;
        // Redraws every row, since the adapter is not told which entries changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    /**
     * There is only one view type, so every holder is an OptionViewHolder and the cast holds; bind
     * reads the holder's own adapter position instead of the position argument.
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ((OptionViewHolder) holder).bind();
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false: the parent supplies layout params, and RecyclerView adds the view
        // itself.
        return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.lay_tooltip_option_menu_item, parent, false));
    }

    public final class OptionViewHolder extends RecyclerView.ViewHolder {
        public OptionViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        public final void bind() {
            Options n = optionList.get(getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(n, "alOptionData[adapterPosition]");
            Options options = n;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            ((TooltipLabelTextView) view.findViewById(ViewIds.tvLabel)).setText(options.getName());
            View view2 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view2, "itemView");
            // A null image name is replaced with an empty string before the drawable lookup.
            String image = options.getImage();
            ((AppCompatImageView) view2.findViewById(ViewIds.ivOption)).setImageDrawable(new ImageHelper(context).getOptionDrawable(image == null ? "" : image));
            // Each bind replaces the listener, so a recycled row reports the id of the option it
            // was last bound to.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    listener.onOptionClick(options.getId());
                }
            });
        }
    }

    /**
     * A single instance, passed to the constructor, serves every row.
     */
    public interface OptionClickListener {
        /**
         * Called when an option is clicked
         *
         * @param optionId The id of the clicked option
         */
        void onOptionClick(int optionId);
    }
}
