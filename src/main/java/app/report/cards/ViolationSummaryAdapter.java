package app.report.cards;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.report.ViewIds;
import l.a0.c.h_2;
import welratec.trakzee.models.ViolationSummaryItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ViolationSummaryAdapter extends FilterableRecyclerAdapter<ViolationSummaryItem> {
    public ViolationSummaryAdapter(Context mContext) {
        super();
        h_2.f(mContext, "mContext");
        // The filter key is the vehicle name; violation counts are not searched.
        setTextExtractor(new ViolationSummaryKey());
    }

    @Override
    public int getItemLayoutId() {
        return com.prosoftek.prosoftektrackingpro.R.layout.lay_violation_summary_card_item;
    }

    /**
     * Every violation value is set as a string exactly as given, with no unit or default for empty
     * values.
     */
    @Override
    public void bindView(View view, ViolationSummaryItem violationSummaryItem, int position) {
        h_2.f(view, "itemView");
        h_2.f(violationSummaryItem, "item");
        AppCompatTextView tvVehicleName = (AppCompatTextView) view.findViewById(ViewIds.tvVehicleName);
        h_2.e(tvVehicleName, "itemView.tvVehicleName");
        // This card uses the vehicle name, while the other summary cards use the vehicle number.
        tvVehicleName.setText(violationSummaryItem.getVehicleName());
        AppCompatTextView tvTamperValue = (AppCompatTextView) view.findViewById(ViewIds.tvTamperValue);
        h_2.e(tvTamperValue, "itemView.tvTamperValue");
        tvTamperValue.setText(violationSummaryItem.getTamper());
        AppCompatTextView tvUnlockAttemptsValue = (AppCompatTextView) view.findViewById(ViewIds.tvUnlockAttemptsValue);
        h_2.e(tvUnlockAttemptsValue, "itemView.tvUnlockAttemptsValue");
        tvUnlockAttemptsValue.setText(violationSummaryItem.getUnlockAttempts());
        AppCompatTextView tvSteelPipCutValue = (AppCompatTextView) view.findViewById(ViewIds.tvSteelPipCutValue);
        h_2.e(tvSteelPipCutValue, "itemView.tvSteelPipCutValue");
        // This field shows the steel pipe cut count, despite its short view id.
        tvSteelPipCutValue.setText(violationSummaryItem.getSteelPipeCut());
        AppCompatTextView tvOpenBackCapValue = (AppCompatTextView) view.findViewById(ViewIds.tvOpenBackCapValue);
        h_2.e(tvOpenBackCapValue, "itemView.tvOpenBackCapValue");
        tvOpenBackCapValue.setText(violationSummaryItem.getOpenBackCapAttempts());
        AppCompatTextView tvWrongPasswordValue = (AppCompatTextView) view.findViewById(ViewIds.tvWrongPasswordValue);
        h_2.e(tvWrongPasswordValue, "itemView.tvWrongPasswordValue");
        tvWrongPasswordValue.setText(violationSummaryItem.getWrongPassword());
        AppCompatTextView tvUnAuthorizedPasswordValue = (AppCompatTextView) view.findViewById(ViewIds.tvUnAuthorizedPasswordValue);
        h_2.e(tvUnAuthorizedPasswordValue, "itemView.tvUnAuthorizedPasswordValue");
        tvUnAuthorizedPasswordValue.setText(violationSummaryItem.getUnauthorizedPassword());
        AppCompatTextView tvMotorFaultValue = (AppCompatTextView) view.findViewById(ViewIds.tvMotorFaultValue);
        h_2.e(tvMotorFaultValue, "itemView.tvMotorFaultValue");
        // This field shows the e-lock motor fault value.
        tvMotorFaultValue.setText(violationSummaryItem.getElockMotorFault());
    }
}
