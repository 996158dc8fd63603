/*
 * Sets up a fixed-header table for today's alert rows. The constructor passes the titles, bottom
 * texts and corner text to the base table adapter, checks them for null, stores the layout's
 * context and registers a cell callback. That callback paints every cell's text with one colour
 * resource, resolved through the stored context each time a cell is drawn.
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
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import welratec.trakzee.models.TodayAlertItem;

public final class TodayAlertTableAdapter extends TableAdapter<TodayAlertItem.AlertData> {

  private Context context;
    
  public TodayAlertTableAdapter(
        FixTableLayout fixTableLayout,
        ArrayList<TitleItem> titles,
        ArrayList<TitleItem> bottomText,
        String cornerText
    ) {
      super(fixTableLayout, titles, bottomText, cornerText);
      Intrinsics.checkNotNullParameter(fixTableLayout, "fixTableLayout");
      Intrinsics.checkNotNullParameter(titles, "titles");
      Intrinsics.checkNotNullParameter(bottomText, "bottomText");
      Intrinsics.checkNotNullParameter(cornerText, "cornerText");

      // Stored before the callback is created; the callback reads this field directly, so it
      // colours cells with this adapter's context.
      this.context = fixTableLayout.getContext();

      // Colours the text of every cell
      final class CellCallback extends Lambda implements Function4 {
        CellCallback() {
          super(4);
        }

        /**
         * Only the text view is checked and used; pos, the image view and the layout have no
         * effect on the colour.
         */
        public void bind(int pos, TextView view, ImageView imageView, View layout) {
          Intrinsics.checkNotNullParameter(view, "textView");

          view.setTextColor(
              ContextCompat.getColor(context, R.color.object_status_color1)
          );
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
      // Unboxes the position from Number and casts the other arguments for bind, so the base
      // adapter must pass a TextView second or the cast throws.
      bind(((Number)p1).intValue(),(TextView)p2,(ImageView)p3,(View)p4);
			return Unit.INSTANCE;
        }
      }
      CellCallback cellCb = new CellCallback();
		  setCellCallback(cellCb);
  }

  /**
   * Returns the context taken from the table layout at construction.
   */
  public static final Context contextOf(TodayAlertTableAdapter adapter) {
      return adapter.context;
  }
}
