/*
 * Fills rows of a fixed table with temperature summary items, showing AC and ignition status as
 * icons. One ImageHelper is built from the table layout's context in the constructor and reused by
 * every row bind. The bind callback resolves each status to an icon resource id and passes that
 * id, with the matching image and text cells, to the base adapter's showIcon.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.MasterTemperatureDetailSummaryItem;

public final class TemperatureTableAdapter extends TableAdapter<MasterTemperatureDetailSummaryItem> {
    /**
     * Created once per adapter from the table's context, so rows do not build their own helper.
     */
    private final ImageHelper iconHelper;

    public TemperatureTableAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText) {
        super(fixTableLayout, titles, bottomText, cornerText);
        Context context = fixTableLayout.getContext();
        this.iconHelper = new ImageHelper(context);
        setBindCallback((position, textViews, imageViews) -> {
            MasterTemperatureDetailSummaryItem item = TemperatureTableAdapter.this.getItem(position);
            // AC uses the third text and image cells, ignition the fourth; the indexes must match
            // the table's column layout.
            TextView tvAc = (TextView) textViews.get(2);
            TextView tvIgnition = (TextView) textViews.get(3);
            ImageView acIcon = (ImageView) imageViews.get(2);
            ImageView ignIcon = (ImageView) imageViews.get(3);
            TemperatureTableAdapter temperatureTableAdapter = TemperatureTableAdapter.this;
            // The port name "ac" together with the item's status picks the icon id; the ignition
            // line below does the same with "ignition".
            temperatureTableAdapter.showIcon(temperatureTableAdapter.iconHelper.getPortIconResId("ac", item.getAcStatus()), acIcon, tvAc);
            TemperatureTableAdapter temperatureTableAdapter2 = TemperatureTableAdapter.this;
            temperatureTableAdapter2.showIcon(temperatureTableAdapter2.iconHelper.getPortIconResId("ignition", item.getIgnitionStatus()), ignIcon, tvIgnition);
            return Unit.INSTANCE;
        });
    }
}
