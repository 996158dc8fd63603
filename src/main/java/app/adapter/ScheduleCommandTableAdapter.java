/*
 * Shows a table of scheduled commands through the TableAdapter base class, installing only a bind
 * callback. For each row, that callback puts a history icon into column 5, sets its height to 20dp
 * and sends clicks on it to the required CommandActionListener with that row's item. The context
 * from the table layout is kept for the display-metric lookup.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.ScheduleCommandItem;

public final class ScheduleCommandTableAdapter extends TableAdapter<ScheduleCommandItem> {
   /**
    * Required; receives the history-icon clicks from every row.
    */
   private final ScheduleCommandTableAdapter.CommandActionListener listener;
   /**
    * The table layout's context, used to read display metrics.
    */
   private final Context context;

   public ScheduleCommandTableAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText, ScheduleCommandTableAdapter.CommandActionListener listener) {
      super(fixTableLayout, titles, bottomText, cornerText);
      Intrinsics.checkNotNullParameter(fixTableLayout, "fixTableLayout");
      Intrinsics.checkNotNullParameter(titles, "titles");
      Intrinsics.checkNotNullParameter(bottomText, "bottomText");
      Intrinsics.checkNotNullParameter(cornerText, "cornerText");
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.listener = listener;
      Context tableContext = fixTableLayout.getContext();
      Intrinsics.checkNotNullExpressionValue(tableContext, "fixTableLayout.context");
      this.context = tableContext;
      this.setBindCallback((Function3)(new Function3() {
         // The view lists are indexed by column, and index 5 must exist in both lists.
         public void bind(int position, ArrayList textViews, ArrayList imageViews) {
            Intrinsics.checkNotNullParameter(textViews, "textViews");
            Intrinsics.checkNotNullParameter(imageViews, "imageViews");
            // Held in a final local so each row's listener keeps its own item.
            final ScheduleCommandItem item = (ScheduleCommandItem)ScheduleCommandTableAdapter.this.getItem(position);
            Object element = textViews.get(5);
            Intrinsics.checkNotNullExpressionValue(element, "textViews[5]");
            TextView tvStatus = (TextView)element;
            element = imageViews.get(5);
            Intrinsics.checkNotNullExpressionValue(element, "imageViews[5]");
            ImageView imageView = (ImageView)element;
            // Every row gets the same history icon, whatever the item holds.
            ScheduleCommandTableAdapter.this.showIcon(R.drawable.ic_history, imageView, tvStatus);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            Resources resources = ScheduleCommandTableAdapter.contextOf(ScheduleCommandTableAdapter.this).getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "mContext.resources");
            // The height is 20dp, e.g. 60px at density 3.0, truncated to an int.
            float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, resources.getDisplayMetrics());
            int height = (int)heightPx;
            params.height = height;
            // The params were changed in place, so requestLayout is needed for the new height to
            // take effect.
            imageView.requestLayout();
            // A new listener replaces any earlier one on a reused view, so clicks always report
            // the item bound most recently.
            imageView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
               public final void onClick(View it) {
                  ScheduleCommandTableAdapter.getListener(ScheduleCommandTableAdapter.this).onHistoryClick(item);
               }
            }));
         }

         public Object invoke(Object position, Object textViews, Object imageViews) {
            this.bind(((Number)position).intValue(), (ArrayList)textViews, (ArrayList)imageViews);
            return Unit.INSTANCE;
         }
      }));
   }

   /**
    * Static accessor that lets the click listener reach the private listener field.
    */
   public static final ScheduleCommandTableAdapter.CommandActionListener getListener(ScheduleCommandTableAdapter adapter) {
      return adapter.listener;
   }

   /**
    * Static accessor that lets the bind callback reach the stored context.
    */
   public static final Context contextOf(ScheduleCommandTableAdapter adapter) {
      return adapter.context;
   }

   /**
    * Implemented by the host to act on a click of a row's history icon.
    */
   public interface CommandActionListener {
      void onHistoryClick(ScheduleCommandItem item);
   }
}
