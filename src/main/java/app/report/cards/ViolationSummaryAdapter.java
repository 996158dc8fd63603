/*
 * Binds ViolationSummaryItem rows to cards in a filterable recycler list, with ViolationSummaryKey
 * supplying each item's vehicle name as its text. bindView writes the vehicle name and seven
 * violation values, each taken straight from its getter with no unit or suffix. The context is
 * null-checked in the constructor but not stored, since no strings are read.
 */
package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.ViolationSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ViolationSummaryAdapter extends FilterableRecyclerAdapter<ViolationSummaryItem> {
    public ViolationSummaryAdapter(Context mContext) {
        super();
        // A null context throws here; it is not kept afterward.
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        // Extracted text for each item is getVehicleName(), through ViolationSummaryKey.
        setTextExtractor(new ViolationSummaryKey());
    }

    @Override
    public int getItemLayoutId() {
        // Card layout resource; it must contain all eight ids that bindView looks up, or the
        // matching null check throws.
        return com.prosoftek.prosoftektrackingpro.R.layout.lay_violation_summary_card_item;
    }

    @Override
    public void bindView(View view, ViolationSummaryItem violationSummaryItem, int position) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(violationSummaryItem, "item");
        // This card reads getVehicleName() into tvVehicleName, where the other summary adapters
        // read a vehicle number into tvVehicleNumber.
        AppCompatTextView tvVehicleName = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleName);
        Intrinsics.checkNotNullExpressionValue(tvVehicleName, "itemView.tvVehicleName");
        tvVehicleName.setText(violationSummaryItem.getVehicleName());
        AppCompatTextView tvTamperValue = (AppCompatTextView) view.findViewById(ViewIds.tvTamperValue);
        Intrinsics.checkNotNullExpressionValue(tvTamperValue, "itemView.tvTamperValue");
        // Each violation value goes to setText exactly as its getter returns it, with no
        // conversion or suffix.
        tvTamperValue.setText(violationSummaryItem.getTamper());
        AppCompatTextView tvUnlockAttemptsValue = (AppCompatTextView) view.findViewById(ViewIds.tvUnlockAttemptsValue);
        Intrinsics.checkNotNullExpressionValue(tvUnlockAttemptsValue, "itemView.tvUnlockAttemptsValue");
        tvUnlockAttemptsValue.setText(violationSummaryItem.getUnlockAttempts());
        AppCompatTextView tvSteelPipCutValue = (AppCompatTextView) view.findViewById(ViewIds.tvSteelPipCutValue);
        Intrinsics.checkNotNullExpressionValue(tvSteelPipCutValue, "itemView.tvSteelPipCutValue");
        tvSteelPipCutValue.setText(violationSummaryItem.getSteelPipeCut());
        AppCompatTextView tvOpenBackCapValue = (AppCompatTextView) view.findViewById(ViewIds.tvOpenBackCapValue);
        Intrinsics.checkNotNullExpressionValue(tvOpenBackCapValue, "itemView.tvOpenBackCapValue");
        tvOpenBackCapValue.setText(violationSummaryItem.getOpenBackCapAttempts());
        AppCompatTextView tvWrongPasswordValue = (AppCompatTextView) view.findViewById(ViewIds.tvWrongPasswordValue);
        Intrinsics.checkNotNullExpressionValue(tvWrongPasswordValue, "itemView.tvWrongPasswordValue");
        tvWrongPasswordValue.setText(violationSummaryItem.getWrongPassword());
        AppCompatTextView tvUnAuthorizedPasswordValue = (AppCompatTextView) view.findViewById(ViewIds.tvUnAuthorizedPasswordValue);
        Intrinsics.checkNotNullExpressionValue(tvUnAuthorizedPasswordValue, "itemView.tvUnAuthorizedPasswordValue");
        tvUnAuthorizedPasswordValue.setText(violationSummaryItem.getUnauthorizedPassword());
        AppCompatTextView tvMotorFaultValue = (AppCompatTextView) view.findViewById(ViewIds.tvMotorFaultValue);
        Intrinsics.checkNotNullExpressionValue(tvMotorFaultValue, "itemView.tvMotorFaultValue");
        // The last field shows getElockMotorFault() in tvMotorFaultValue.
        tvMotorFaultValue.setText(violationSummaryItem.getElockMotorFault());
    }
}
