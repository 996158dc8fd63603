/*
 * Drives a fixed-header table of maintenance detail rows. The constructor passes the column
 * titles, bottom texts and corner text to the base table adapter, then registers two callbacks for
 * the base class to call while drawing. One callback colours every cell's text, and the other
 * writes for each row whether that row's vehicle is in maintenance. The table layout's context is
 * kept in a field so the cell callback can resolve the colour resource.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import welratec.trakzee.models.MaintenanceDetailItem;

public final class MaintenanceTableAdapter extends TableAdapter<MaintenanceDetailItem>
{
    private final Context context;

    public MaintenanceTableAdapter(FixTableLayout tableLayout, ArrayList<TitleItem> mTitle, ArrayList<TitleItem> alBottomText, String cornerText)
    {
        // Java requires the super call first, so the not-null checks below run only after the base
        // adapter has already received the arguments.
        super(tableLayout, mTitle, alBottomText, cornerText);
        Intrinsics.checkNotNullParameter(tableLayout, "tableLayout");
        Intrinsics.checkNotNullParameter(mTitle, "mTitle");
        Intrinsics.checkNotNullParameter(alBottomText, "alBottomText");
        Intrinsics.checkNotNullParameter(cornerText, "cornerText");
        Context tableContext = tableLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(tableContext, "tableLayout.context");
        // Kept for contextOf, through which the cell callback reads it.
        this.context = tableContext;
        // Colours the text of every cell
        final class CellCallback extends Lambda implements Function4 {
            CellCallback() {
                super(4);
            }

            /**
             * Only the text view is used; pos, the image view and the layout are checked and then
             * ignored, so every cell gets the same colour whatever its row or column.
             */
            public void bind(int pos, TextView textView, ImageView imageView, View layout) {
                Intrinsics.checkNotNullParameter(textView, "textView");
                Intrinsics.checkNotNullParameter(imageView, "<anonymous parameter 2>");
                Intrinsics.checkNotNullParameter(layout, "<anonymous parameter 3>");
                textView.setTextColor(ContextCompat.getColor(contextOf(MaintenanceTableAdapter.this), R.color.object_status_color1));
            }


            @Override
            public Object invoke(Object p1, Object p2, Object p3, Object p4) {
                this.bind(((Number)p1).intValue(), (TextView)p2, (ImageView)p3, (View)p4);
                return Unit.INSTANCE;
            }
        }
        CellCallback cellCb = new CellCallback();
        this.setCellCallback(cellCb);
        // Fills the fourth column with the maintenance state of the row's vehicle
        final class BindCallback extends Lambda implements Function3 {
            BindCallback() {
                super(3);
            }

            /**
             * The row's item is read from this adapter at the same position, so position must be a
             * valid item index; textViews must hold at least four entries, because index 3 is read
             * without a size check.
             */
            public void bind(int position, ArrayList<TextView> textViews, ArrayList<ImageView> imagesViews) {
                Intrinsics.checkNotNullParameter(textViews, "textViews");
                Intrinsics.checkNotNullParameter(imagesViews, "<anonymous parameter 2>");
                MaintenanceDetailItem item = MaintenanceTableAdapter.this.getItem(position);
                // The text is one of two fixed strings chosen by isVehicleInMaintenance: true
                // gives "Vehicle In Maintenance" and false gives "Vehicle Out of Maintenance".
                View statusView = (View)textViews.get(3);
                Intrinsics.checkNotNullExpressionValue(statusView, "textViews[3]");
                ((TextView)statusView).setText((CharSequence)(item.isVehicleInMaintenance() ? (CharSequence)"Vehicle In Maintenance" : "Vehicle Out of Maintenance"));
            }



            @Override
            public Object invoke(Object p1, Object p2, Object p3) {
                this.bind(((Number)p1).intValue(), (ArrayList)p2, (ArrayList)p3);
                return Unit.INSTANCE;
            }
        }
        BindCallback bindCb = new BindCallback();
        this.setBindCallback(bindCb);
    }

    /**
     * Static accessor that lets the local callback classes reach the private context field through
     * an adapter instance.
     */
    public static final Context contextOf(MaintenanceTableAdapter adapter)
    {
        return adapter.context;
    }
}
