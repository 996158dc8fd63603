/*
 * Lists health issue errors, each row showing a title and a subtitle. Taps are reported with the
 * row's position and error to the listener given to setOnErrorSelectedListener. setErrors swaps in
 * a new list through replaceItems and redraws every row.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomTextView;

import java.util.ArrayList;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import welratec.trakzee.models.Error;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class HealthIssueAdapter extends FilterableRecyclerAdapter<Error> {
    /**
     * Kotlin default-argument form: when bit 1 of defaultsMask is set, pushTop is replaced by
     * false, so a mask of 1 behaves like HealthIssueAdapter(false).
     */
    public HealthIssueAdapter(boolean pushTop, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this((defaultsMask & 1) != 0 ? false : pushTop);
    }

    public HealthIssueAdapter(boolean pushTop) {
    }

    public HealthIssueAdapter() {
        this(false);
    }

    private Function2<? super Integer, ? super Error, Unit> onErrorSelected;

    /** Called with the position and the error of the row that was tapped. */
    public final void setOnErrorSelectedListener(Function2<? super Integer, ? super Error, Unit> listener) {
        this.onErrorSelected = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_health_issue_error_code;
    }

    /**
     * Redraws every row after the swap, since any number of items may have changed.
     */
    public final void setErrors(ArrayList<Error> arrayList) {
        replaceItems(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(View itemView, Error item, int position) {
        CustomTextView tvTitle = itemView.findViewById(ViewIds.tvTitle);
        tvTitle.setText(item.getTitle());
        AppCompatTextView tvSubTitle = itemView.findViewById(ViewIds.tvSubTitle);
        tvSubTitle.setText(item.getSubtitle());
        // The position passed is the one given at bind time, and taps do nothing while no listener
        // is set.
        itemView.setOnClickListener(v -> {
            if (onErrorSelected != null) {
                onErrorSelected.invoke(position, item);
            }
        });
    }
}
