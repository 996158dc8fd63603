/*
 * Binds TireEventsModel rows to cards in a filterable recycler list. It shows the event total,
 * tire brand, serial number, condition, mileage and description. TireEventsKey is set as the
 * extractor, so each item's text is its tire brand rather than a vehicle number. A blank
 * description is shown as a double dash.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import welratec.trakzee.models.TireEventsModel;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class TireEventsAdapter extends FilterableRecyclerAdapter<TireEventsModel> {
    public TireEventsAdapter(Context mContext) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        // The context is checked for null and not kept; the extracted text for each item comes
        // from getTireBrand() in TireEventsKey.
        setTextExtractor(new TireEventsKey());
    }

    @Override
    public int getItemLayoutId() {
        // Card layout resource; every id that bindView looks up must be present in it.
        return com.prosoftek.prosoftektrackingpro.R.layout.lay_vehicle_tier_allocation_detail_card_item;
    }

    @Override
    public void bindView(View view, TireEventsModel tireEventsModel, int position) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(tireEventsModel, "item");
        AppCompatTextView tvEvents = (AppCompatTextView) view.findViewById(ViewIds.tvEvents);
        Intrinsics.checkNotNullExpressionValue(tvEvents, "itemView.tvEvents");
        // The event total and, further down, the mileage pass through String.valueOf, so setText
        // gets text rather than a number that could be taken as a resource id.
        tvEvents.setText(String.valueOf(tireEventsModel.getTotalTireEvent()));
        AppCompatTextView tvTireBrandValue = (AppCompatTextView) view.findViewById(ViewIds.tvTireBrandValue);
        Intrinsics.checkNotNullExpressionValue(tvTireBrandValue, "itemView.tvTireBrandValue");
        tvTireBrandValue.setText(tireEventsModel.getTireBrand());
        AppCompatTextView tvTireSerialNoValue = (AppCompatTextView) view.findViewById(ViewIds.tvTireSerialNoValue);
        Intrinsics.checkNotNullExpressionValue(tvTireSerialNoValue, "itemView.tvTireSerialNoValue");
        tvTireSerialNoValue.setText(tireEventsModel.getTireSerialNo());
        AppCompatTextView tvTireConditionValue = (AppCompatTextView) view.findViewById(ViewIds.tvTireConditionValue);
        Intrinsics.checkNotNullExpressionValue(tvTireConditionValue, "itemView.tvTireConditionValue");
        tvTireConditionValue.setText(tireEventsModel.getTireCondition());
        AppCompatTextView tvTireMileageValue = (AppCompatTextView) view.findViewById(ViewIds.tvTireMileageValue);
        Intrinsics.checkNotNullExpressionValue(tvTireMileageValue, "itemView.tvTireMileageValue");
        tvTireMileageValue.setText(String.valueOf(tireEventsModel.getMileage()));
        AppCompatTextView tvTireDescriptionValue = (AppCompatTextView) view.findViewById(ViewIds.tvTireDescriptionValue);
        Intrinsics.checkNotNullExpressionValue(tvTireDescriptionValue, "itemView.tvTireDescriptionValue");
        // StringsKt.isBlank is true for an empty string or one made only of whitespace; a
        // description of three spaces therefore shows --, and any other text is shown unchanged.
        tvTireDescriptionValue.setText(StringsKt.isBlank(tireEventsModel.getDescription()) ? "--" : tireEventsModel.getDescription());
    }
}
