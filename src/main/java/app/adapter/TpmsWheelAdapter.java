/*
 * Draws a vehicle's tyre layout as a vertical list of axles, with one TPMSWheel per row and four
 * tyre slots per row filled from that axle's wheels. Row 0 uses the first-axle layout and every
 * later row uses the second-axle layout. Both holders show or hide slots by the supported tyre
 * count, clear all four slots, then bind each wheel into the slot its position in the axle names.
 * bindTyre picks the border and alert icons from the wheel's flags and from selectedWheelId. A
 * tyre tap updates selectedWheelId, tells the listener and redraws every row, so the selection
 * border follows the last tapped tyre.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import welratec.trakzee.models.TPMSWheel;
import welratec.trakzee.models.Wheels;

public final class TpmsWheelAdapter extends Adapter<ViewHolder> {

    private final Context context;

    /**
     * One entry per axle, in display order; the holders read it through their own adapter
     * position.
     */
    private ArrayList<TPMSWheel> alWheelData;

    private OnWheelClickListener listener;

    /**
     * Tyre id of the last tapped wheel, compared with Intrinsics.areEqual. It starts as "-1", so
     * no tyre shows as selected until one is tapped, unless a wheel carries that id.
     */
    private String selectedWheelId;


    /**
     * Receives each tyre tap: position is the axle row's adapter position and wheels is the tapped
     * tyre.
     */
    public interface OnWheelClickListener {
        void onWheelClick(int position, Wheels wheels);
    }

    /**
     * Stores the caller's list itself rather than a copy, then redraws every row.
     */
    public final void setWheels(@NotNull ArrayList<TPMSWheel> alWheelData) {
        Intrinsics.checkNotNullParameter(alWheelData, "alWheelData");
        this.alWheelData = alWheelData;
        this.notifyDataSetChanged();
    }


    /**
     * Starts with an empty list, so getItemCount returns 0 until setWheels is called.
     */
    public TpmsWheelAdapter(Context context, OnWheelClickListener recyclerViewClickListener) {

        this.context = context;
        this.alWheelData = new ArrayList<>();
        this.listener = recyclerViewClickListener;
        this.selectedWheelId = "-1";
    }

    public int getItemCount() {
        return this.alWheelData.size();
    }

    /**
     * Only the first row gets type 0. With three axles the types are 0, 1, 1, which
     * onCreateViewHolder maps to the first-axle and second-axle layouts.
     */
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * The cast relies on onCreateViewHolder having built the matching holder class for each type.
     * The holders look up their TPMSWheel by their own adapter position rather than by the
     * position argument.
     */
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder.getItemViewType() == 0) {
            ((FirstAxleViewHolder) holder).bindAxle();
        } else {
            ((SecondAxleViewHolder) holder).bindAxle();
        }


    }

    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ViewHolder holder;
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(this.context).inflate(R.layout.lay_tpms_tyre_first_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(cont…           parent, false)");
            holder = new FirstAxleViewHolder(view);
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.lay_tpms_tyre_second_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(cont…           parent, false)");
            holder = new SecondAxleViewHolder(view);
        }


        return holder;
    }

    /**
     * Resets a slot to empty: tyre image and both alert icons gone, border invisible and tap
     * handler removed. A recycled slot that gets no wheel this time therefore keeps nothing from
     * the axle it showed before.
     */
    private void clearTyre(ViewGroup container) {
        container.findViewById(R.id.ivTyre).setVisibility(View.GONE);
        container.findViewById(R.id.ivTpmsAlert).setVisibility(View.GONE);
        container.findViewById(R.id.ivTpmsAlertForBorder).setVisibility(View.GONE);
        container.findViewById(R.id.viewTyreBorder).setVisibility(View.INVISIBLE);
        container.setOnClickListener(null);
    }

    /**
     * Four outcomes from two questions: does the wheel raise any alert (low or high pressure, high
     * temperature, low battery), and is it the selected one. No alert and not selected shows no
     * border and no icons. No alert and selected shows the green border. Alert and not selected
     * shows the plain alert icon. Alert and selected shows the red border with the border-style
     * alert icon instead of the plain one.
     */
    private final void bindTyre(Wheels wheel, ViewGroup container, int position) {
        ImageView ivTyre = container.findViewById(R.id.ivTyre);
        View viewTyreBorder = container.findViewById(R.id.viewTyreBorder);
        ImageView ivTpmsAlert = container.findViewById(R.id.ivTpmsAlert);
        ImageView ivTpmsAlertForBorder = container.findViewById(R.id.ivTpmsAlertForBorder);
        Intrinsics.checkNotNullExpressionValue(ivTyre, "ivTyre");
        ivTyre.setVisibility(View.VISIBLE);
        if (!wheel.isLowPressure() && !wheel.isHighPressure() && !wheel.isHighTemperature() && !wheel.isLowBattery()) {
            Intrinsics.checkNotNullExpressionValue(ivTpmsAlert, "ivTpmsAlert");
            ivTpmsAlert.setVisibility(View.GONE);
            Intrinsics.checkNotNullExpressionValue(ivTpmsAlertForBorder, "ivTpmsAlertForBorder");
            ivTpmsAlertForBorder.setVisibility(View.GONE);
            Intrinsics.checkNotNullExpressionValue(viewTyreBorder, "viewTyreBorder");
            viewTyreBorder.setVisibility(View.INVISIBLE);
            if (Intrinsics.areEqual(this.selectedWheelId, wheel.getWheelTireId())) {
                viewTyreBorder.setVisibility(View.VISIBLE);
                viewTyreBorder.setBackgroundResource(R.drawable.bg_tpms_tyre_green_border);
            }
        } else {
            Intrinsics.checkNotNullExpressionValue(viewTyreBorder, "viewTyreBorder");
            viewTyreBorder.setVisibility(View.INVISIBLE);
            // In this branch the alert icons are set only by the checks below, which set both
            // icons in each case.
            if (Intrinsics.areEqual(this.selectedWheelId, wheel.getWheelTireId())) {
                ivTpmsAlert.setVisibility(View.GONE);
                ivTpmsAlertForBorder.setVisibility(View.VISIBLE);
                viewTyreBorder.setVisibility(View.VISIBLE);
                viewTyreBorder.setBackgroundResource(R.drawable.bg_tpms_tyre_red_border);
            } else {
                ivTpmsAlert.setVisibility(View.VISIBLE);
                ivTpmsAlertForBorder.setVisibility(View.GONE);
            }
        }
        // Each bind replaces the slot's listener, capturing this wheel and this row's position.
        // The full redraw after a tap rebinds every slot, so the previous selection loses its
        // border and the new one gains it.
        container.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                selectedWheelId = wheel.getWheelTireId();
                listener.onWheelClick(position, wheel);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holder for row 0; it looks up the axle label and the four tyre slot containers once, in its
     * constructor.
     */
    public final class FirstAxleViewHolder extends ViewHolder {

        private final AppCompatTextView tvAxelNumber;

        private final FrameLayout panelFirstTyre;

        private final FrameLayout panelSecondTyre;

        private final FrameLayout panelThirdTyre;

        private final FrameLayout panelFourthTyre;

        /**
         * The label shows the axle number minus one, so axle 1 shows 0. The row is read at bind
         * time through getAdapterPosition, so the holder must still be bound to a valid row.
         */
        public final void bindAxle() {
            Object item = alWheelData.get(getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(item, "alWheelData[adapterPosition]");
            TPMSWheel element = (TPMSWheel) item;
            tvAxelNumber.setText(String.valueOf(element.getAxelNumber() - 1));
            // A supported tyre count of 2 or less keeps only slots two and three, so a wheel at
            // position 1 or 4 on such an axle is bound into a hidden slot.
            if (element.getSupportTires() <= 2) {
                panelFirstTyre.setVisibility(View.GONE);
                panelSecondTyre.setVisibility(View.VISIBLE);
                panelThirdTyre.setVisibility(View.VISIBLE);
                panelFourthTyre.setVisibility(View.GONE);
            } else {
                panelFirstTyre.setVisibility(View.VISIBLE);
                panelSecondTyre.setVisibility(View.VISIBLE);
                panelThirdTyre.setVisibility(View.VISIBLE);
                panelFourthTyre.setVisibility(View.VISIBLE);
            }

            ImageView tyreView = panelFirstTyre.findViewById(R.id.ivTyre);
            Intrinsics.checkNotNullExpressionValue(tyreView,
                    "panelFirstTyre.ivTyre");
            tyreView.setVisibility(View.GONE);
            tyreView = panelSecondTyre.findViewById(R.id.ivTyre);
            Intrinsics.checkNotNullExpressionValue(tyreView, "panelSecondTyre.ivTyre");
            tyreView.setVisibility(View.GONE);
            tyreView = panelThirdTyre.findViewById(R.id.ivTyre);
            Intrinsics.checkNotNullExpressionValue(tyreView, "panelThirdTyre.ivTyre");
            tyreView.setVisibility(View.GONE);
            tyreView = panelFourthTyre.findViewById(R.id.ivTyre);
            Intrinsics.checkNotNullExpressionValue(tyreView,
                    "panelFourthTyre.ivTyre");
            tyreView.setVisibility(View.GONE);

            // All four slots are cleared, hidden ones included, so a slot with no matching wheel
            // shows no leftover tyre or tap handler.
            clearTyre(panelFirstTyre);
            clearTyre(panelSecondTyre);
            clearTyre(panelThirdTyre);
            clearTyre(panelFourthTyre);

            // The wheel's position in the axle, 1 to 4, picks the slot, and any other value is
            // skipped. Cases 1 to 3 bind and continue, while case 4 breaks out to the bind after
            // the switch, so each wheel is bound once. Two wheels with the same position share a
            // slot, and the later one's state and listener win.
            for (Wheels wheel : element.getWheels()) {
                FrameLayout panel;
                switch (wheel.getWheelPositionInAxle()) {
                    case 1:
                        panel = panelFirstTyre;
                        Intrinsics.checkNotNullExpressionValue(panel, "panelFirstTyre");
                        bindTyre(wheel, panel, getAdapterPosition());
                        continue;
                    case 2:
                        panel = panelSecondTyre;
                        Intrinsics.checkNotNullExpressionValue(panel, "panelSecondTyre");
                        bindTyre(wheel, panel, getAdapterPosition());
                        continue;
                    case 3:
                        panel = panelThirdTyre;
                        Intrinsics.checkNotNullExpressionValue(panel, "panelThirdTyre");
                        bindTyre(wheel, panel, getAdapterPosition());
                        continue;
                    case 4:
                        panel = panelFourthTyre;
                        Intrinsics.checkNotNullExpressionValue(panel, "panelFourthTyre");
                        break;
                    default:
                        continue;
                }

                bindTyre(wheel, panel, getAdapterPosition());
            }
        }

        /**
         * The inflated layout must contain the label and all four slot ids; a missing id leaves
         * that field null.
         */
        public FirstAxleViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.tvAxelNumber = (AppCompatTextView) itemView.findViewById(R.id.tvAxelNumber);
            this.panelFirstTyre = (FrameLayout) itemView.findViewById(R.id.panelFirstTyre);
            this.panelSecondTyre = (FrameLayout) itemView.findViewById(R.id.panelSecondTyre);
            this.panelThirdTyre = (FrameLayout) itemView.findViewById(R.id.panelThirdTyre);
            this.panelFourthTyre = (FrameLayout) itemView.findViewById(R.id.panelFourthTyre);
        }
    }

    public final class SecondAxleViewHolder extends ViewHolder {

        private final AppCompatTextView tvAxelNumber;

        private final FrameLayout panelFirstTyre;

        private final FrameLayout panelSecondTyre;

        private final FrameLayout panelThirdTyre;

        private final FrameLayout panelFourthTyre;

        /**
         * Follows the same steps and slot rules as the first-axle holder, then sets the connecting
         * axle line for this row.
         */
        public final void bindAxle() {
            Object item = alWheelData.get(getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(item, "alWheelData[adapterPosition]");
            TPMSWheel element = (TPMSWheel) item;
            tvAxelNumber.setText(String.valueOf(element.getAxelNumber() - 1));
            // As for row 0, two or fewer supported tyres keep only the middle two slots visible.
            if (element.getSupportTires() <= 2) {
                panelFirstTyre.setVisibility(View.GONE);
                panelSecondTyre.setVisibility(View.VISIBLE);
                panelThirdTyre.setVisibility(View.VISIBLE);
                panelFourthTyre.setVisibility(View.GONE);
            } else {
                panelFirstTyre.setVisibility(View.VISIBLE);
                panelSecondTyre.setVisibility(View.VISIBLE);
                panelThirdTyre.setVisibility(View.VISIBLE);
                panelFourthTyre.setVisibility(View.VISIBLE);
            }

            ImageView tyreView = panelFirstTyre.findViewById(R.id.ivTyre);
            Intrinsics.checkNotNullExpressionValue(tyreView,
                    "panelFirstTyre.ivTyre");
            tyreView.setVisibility(View.GONE);
            tyreView = panelSecondTyre.findViewById(R.id.ivTyre);
            Intrinsics.checkNotNullExpressionValue(tyreView, "panelSecondTyre.ivTyre");
            tyreView.setVisibility(View.GONE);
            tyreView = panelThirdTyre.findViewById(R.id.ivTyre);
            Intrinsics.checkNotNullExpressionValue(tyreView, "panelThirdTyre.ivTyre");
            tyreView.setVisibility(View.GONE);
            tyreView = panelFourthTyre.findViewById(R.id.ivTyre);
            Intrinsics.checkNotNullExpressionValue(tyreView,
                    "panelFourthTyre.ivTyre");
            tyreView.setVisibility(View.GONE);

            clearTyre(panelFirstTyre);
            clearTyre(panelSecondTyre);
            clearTyre(panelThirdTyre);
            clearTyre(panelFourthTyre);

            // Slot choice works as in the first-axle holder: case 4 binds after the switch, and
            // positions outside 1 to 4 are skipped.
            for (Wheels wheel : element.getWheels()) {
                FrameLayout panel;
                switch (wheel.getWheelPositionInAxle()) {
                    case 1:
                        panel = panelFirstTyre;
                        Intrinsics.checkNotNullExpressionValue(panel,
                                "panelFirstTyre");
                        bindTyre(wheel, panel, getAdapterPosition());
                        continue;
                    case 2:
                        panel = panelSecondTyre;
                        Intrinsics.checkNotNullExpressionValue(panel,
                                "panelSecondTyre");
                        bindTyre(wheel, panel, getAdapterPosition());
                        continue;
                    case 3:
                        panel = panelThirdTyre;
                        Intrinsics.checkNotNullExpressionValue(panel,
                                "panelThirdTyre");
                        bindTyre(wheel, panel, getAdapterPosition());
                        continue;
                    case 4:
                        panel = panelFourthTyre;
                        Intrinsics.checkNotNullExpressionValue(panel, "panelFourthTyre");
                        break;
                    default:
                        continue;
                }

                bindTyre(wheel, panel, getAdapterPosition());
            }


            // The connecting axle line is hidden on the last axle
            if (getAdapterPosition() == TpmsWheelAdapter.this.alWheelData.size() - 1) {
                itemView.findViewById(R.id.verticalAxel2).setVisibility(View.GONE);
            } else {
                // The line is shown again here because a recycled holder may come from the last
                // row, where it was hidden. With three axles, only row 2 hides it.
                itemView.findViewById(R.id.verticalAxel2).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Same lookups as the first-axle holder; the second-axle layout must also hold
         * verticalAxel2, which bindAxle looks up on every bind.
         */
        public SecondAxleViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.tvAxelNumber = (AppCompatTextView) itemView.findViewById(R.id.tvAxelNumber);
            this.panelFirstTyre = (FrameLayout) itemView.findViewById(R.id.panelFirstTyre);
            this.panelSecondTyre = (FrameLayout) itemView.findViewById(R.id.panelSecondTyre);
            this.panelThirdTyre = (FrameLayout) itemView.findViewById(R.id.panelThirdTyre);
            this.panelFourthTyre = (FrameLayout) itemView.findViewById(R.id.panelFourthTyre);
        }
    }
}
