/*
 * Fills rows of a fixed table with per-vehicle DTC summary data. The bind callback registered in
 * the constructor writes each item's DTC count into the row's second text cell.
 */
package app.adapter;

import android.widget.TextView;

import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import welratec.trakzee.models.DtcVehicleItem;

public final class DtcSummaryTableAdapter extends TableAdapter<DtcVehicleItem.DtcData> {
    public DtcSummaryTableAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText) {
        super(fixTableLayout, titles, bottomText, cornerText);
        setBindCallback((position, textViews, imageViews) -> {
            DtcVehicleItem.DtcData item = DtcSummaryTableAdapter.this.getItem(position);
            TextView tvCount = (TextView) textViews.get(1);
            // String.valueOf turns the count into text, so setText shows the number itself rather
            // than reading a numeric argument as a resource id.
            tvCount.setText(String.valueOf(item.getDtcCount()));
            return Unit.INSTANCE;
        });
    }
}
