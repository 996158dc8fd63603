/*
 * Binds the fuel usage rows of a fixed table and uses column 11 as a path column. Rows whose item
 * asks for a path show a 20dp path icon there, and other rows show "--" in the label. Taps on that
 * column's image cell pass the row's item to the OnItemClickListener given to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.models.FuelUsageDetailItem;

public final class FuelUsageDetailAdapter extends TableAdapter<FuelUsageDetailItem> {

    private final Context context;
    /**
     * May be null, in which case taps are ignored.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(FuelUsageDetailItem item);
    }

    public FuelUsageDetailAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titleList, ArrayList<TitleItem> titleBottomList, String cornerText, OnItemClickListener listener) {
        super(fixTableLayout, titleList, titleBottomList, cornerText);
        this.listener = listener;
        AppPreferences.Companion.getInstance(fixTableLayout.getContext());
        this.context = fixTableLayout.getContext();
        setBindCallback((position, textViewArray, imageViewArray) -> {
            FuelUsageDetailItem item = getItem(position);
            ImageView tvView = imageViewArray.get(11);
            TextView label = textViewArray.get(11);

            if (item.isShowPath()) {
                showIcon(R.drawable.ic_draw_path, tvView, label);
                ViewGroup.LayoutParams params = tvView.getLayoutParams();
                // Both sides get the same 20dp size, converted with the screen density; for
                // example, 20dp at density 3.0 is 60 px.
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
                tvView.requestLayout();

            } else {
                label.setText("--");
            }

            // Set on every row, whether or not the path icon is shown. The handler captures this
            // row's item, so a tap reports the item that was bound at that time.
            tvView.setOnClickListener(v -> {
                if (this.listener != null) {
                    this.listener.onItemClick(item);
                }
            });
            return Unit.INSTANCE;
        });
    }
}
