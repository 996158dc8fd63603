/*
 * Shows reminder statuses in a fixed-header table, replacing the status text with a colored block
 * and formatting the last-maintenance date. The row callback rewrites the status cell at index 2
 * and the date text at index 4. The cell callback gives each cell it is called for the plain
 * status text color. The context, color helper and preferences are resolved once, in the
 * constructor.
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
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.extra.DateRangeHelper;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.ReminderStatusItem;

public final class ReminderStatusAdapter extends TableAdapter<ReminderStatusItem> {
   private final Context context;
   /**
    * Supplies the user's date format for the last-maintenance column.
    */
   private final AppPreferences dateHelper;
   /**
    * Maps a status name to the color resource used for the status block.
    */
   private final ImageHelper statusColors;

   public ReminderStatusAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText) {
      super(fixTableLayout, titles, bottomText, cornerText);
      Context layoutContext = fixTableLayout.getContext();
      this.context = layoutContext;
      this.statusColors = new ImageHelper(this.context);
      this.dateHelper = AppPreferences.factory.getInstance(this.context);
      this.setBindCallback(new Function3() {
         public final void bindCell(int row, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
            ReminderStatusItem item = ReminderStatusAdapter.this.getItem(row);
            TextView statusText = textViews.get(2);
            TextView lastMaintenanceView = textViews.get(4);
            ImageView statusImage = imageViews.get(2);
            // The status column shows a colored block instead of text: the text is hidden and the
            // image is shown at the standard cell size.
            statusText.setVisibility(View.GONE);
            statusImage.setVisibility(View.VISIBLE);
            statusImage.getLayoutParams().height = ReminderStatusAdapter.this.context.getResources().getDimensionPixelSize(R.dimen.cell_height);
            statusImage.getLayoutParams().width = ReminderStatusAdapter.this.context.getResources().getDimensionPixelSize(R.dimen.cell_width);
            // Needed because the layout params were edited in place and need a new layout pass to
            // take the new size.
            statusImage.requestLayout();
            statusImage.setBackgroundColor(ContextCompat.getColor(ReminderStatusAdapter.this.context, ReminderStatusAdapter.this.statusColors.getScheduleColor(item.getStatusName())));
            String lastMaintenance;
            // A non-zero millisecond value is formatted with the user's date format. Zero means no
            // timestamp, so the item's raw date string is shown instead.
            if (item.getLastMaintenanceDateMilli() != 0L) {
               lastMaintenance = DateRangeHelper.INSTANCE.formatMillis(ReminderStatusAdapter.this.dateHelper.getUserDateFormat(), Long.valueOf(item.getLastMaintenanceDateMilli()));
            } else {
               lastMaintenance = item.getLastMaintenanceDate();
            }

            lastMaintenanceView.setText(lastMaintenance);
         }

         @Override
         @SuppressWarnings("unchecked")
         public Object invoke(Object row, Object textViews, Object imageViews) {
            this.bindCell(((Number) row).intValue(), (ArrayList<TextView>) textViews, (ArrayList<ImageView>) imageViews);
            return Unit.INSTANCE;
         }
      });
      // Sets the text of each cell it is called for to the plain status color, whatever its row or
      // content.
      this.setCellCallback(new Function4() {
         public final void colorText(int row, TextView textView, ImageView imageView, View cellView) {
            textView.setTextColor(ContextCompat.getColor(ReminderStatusAdapter.this.context, R.color.object_status_color1));
         }

         @Override
         public Object invoke(Object row, Object textView, Object imageView, Object cellView) {
            this.colorText(((Number) row).intValue(), (TextView) textView, (ImageView) imageView, (View) cellView);
            return Unit.INSTANCE;
         }
      });
   }
}
