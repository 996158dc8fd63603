/*
 * Shows a reminder status report in a fixed-header table with no bottom row. The constructor first
 * finds the acknowledgement column by its title key. A bind callback then colors that column's
 * cell in each row and, when the row has an acknowledgement, makes the cell tap to hand the item
 * to the listener.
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
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import welratec.trakzee.models.ReminderStatusReportItem;

public final class ReminderReportAdapter extends TableAdapter<ReminderStatusReportItem> {
   private final Context context;
   private final ReminderReportAdapter.AckClickListener listener;

   public ReminderReportAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, String cornerText, ReminderReportAdapter.AckClickListener listener) {
      super(fixTableLayout, titles, new ArrayList<>(), cornerText);
      this.listener = listener;
      this.context = fixTableLayout.getContext();
      // Held in a Ref so the anonymous callback below can read the index the loop finds.
      final Ref.IntRef indexAck = new Ref.IntRef();
      indexAck.element = 0;
      int index = 0;

      // Picks the column whose key is "ack_reminder"; when several match, the last wins, and when
      // none match, index 0 is used. For example, keys [name, date, ack_reminder] give 2.
      for (TitleItem title : titles) {
         if (Intrinsics.areEqual(title.getKey(), "ack_reminder")) {
            indexAck.element = index;
         }
         ++index;
      }

      this.setBindCallback(new Function3() {
         public final void bindAckCell(int row, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
            final ReminderStatusReportItem item = ReminderReportAdapter.this.getItem(row);
            TextView ackView = textViews.get(indexAck.element);
            boolean noAck;
            // A reminder counts as unacknowledged when its text is "--" or empty; any other text
            // counts as acknowledged.
            if (!Intrinsics.areEqual(item.getAckReminder(), "--") && item.getAckReminder().length() != 0) {
               noAck = false;
            } else {
               noAck = true;
            }

            // Rows with no acknowledgement get plain color and any earlier click listener is
            // cleared, so a recycled cell does not report another row.
            if (noAck) {
               ackView.setTextColor(ContextCompat.getColor(ReminderReportAdapter.this.context, R.color.object_status_color1));
               ackView.setOnClickListener(null);
            } else {
               ackView.setTextColor(ContextCompat.getColor(ReminderReportAdapter.this.context, R.color.color_highlight));
               ackView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public final void onClick(View view) {
                     ReminderReportAdapter.this.listener.onAckClick(item);
                  }
               });
            }

         }

         @Override
         @SuppressWarnings("unchecked")
         public Object invoke(Object row, Object textViews, Object imageViews) {
            // Unboxes the row and casts the view lists, returning Unit for the Kotlin function
            // type.
            this.bindAckCell(((Number) row).intValue(), (ArrayList<TextView>) textViews, (ArrayList<ImageView>) imageViews);
            return Unit.INSTANCE;
         }
      });
   }

   /**
    * Receives the item of a tapped acknowledged cell.
    */
   public interface AckClickListener {
      void onAckClick(ReminderStatusReportItem item);
   }
}
