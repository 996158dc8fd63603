/*
 * Fills rows of a fixed table with the second-level DTC entries of a vehicle. The base table
 * adapter supplies each row's position and cell views to the bind callback registered in the
 * constructor.
 */
package app.adapter;

import android.widget.TextView;

import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import welratec.trakzee.models.DtcVehicleItem;

public final class DtcDetailTableAdapter extends TableAdapter<DtcVehicleItem.DtcData.DtcSecondLevel> {
    public DtcDetailTableAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText) {
        super(fixTableLayout, titles, bottomText, cornerText);
        setBindCallback((position, textViews, imageViews) -> {
            DtcVehicleItem.DtcData.DtcSecondLevel item = DtcDetailTableAdapter.this.getItem(position);
            // Only the second text cell of the row is set here; it receives the item's
            // description.
            TextView tvDescription = (TextView) textViews.get(1);
            tvDescription.setText(item.getDescription());
            // The callback is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }
}
