/*
 * Fills a table of scheduled-command history rows through the TableAdapter base class. A cell
 * callback colors each cell's text. A bind callback handles each row: it writes the reason into
 * column 3, using "--" when the reason is empty. It then puts a check or uncheck icon into column
 * 2, depending on whether the mail status equals "success" with case ignored, and sets that icon's
 * height to 20dp.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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
import kotlin.text.StringsKt;
import welratec.trakzee.models.ScheduleCommandHistoryItem;

public final class ScheduleCommandHistoryAdapter extends TableAdapter<ScheduleCommandHistoryItem> {
   /**
    * The table layout's context, used by both callbacks for color and display-metric lookups.
    */
   private final Context context;

   public ScheduleCommandHistoryAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText) {
      super(fixTableLayout, titles, bottomText, cornerText);
      Intrinsics.checkNotNullParameter(fixTableLayout, "fixTableLayout");
      Intrinsics.checkNotNullParameter(titles, "titles");
      Intrinsics.checkNotNullParameter(bottomText, "bottomText");
      Intrinsics.checkNotNullParameter(cornerText, "cornerText");
      Context tableContext = fixTableLayout.getContext();
      Intrinsics.checkNotNullExpressionValue(tableContext, "fixTableLayout.context");
      this.context = tableContext;
      this.setCellCallback((Function4)(new Function4() {
         // Only the text view is used; the image and container views are ignored.
         public void bind(int position, TextView textView, ImageView imageView, View view) {
            Intrinsics.checkNotNullParameter(textView, "textView");
            Intrinsics.checkNotNullParameter(imageView, "<anonymous parameter 2>");
            Intrinsics.checkNotNullParameter(view, "<anonymous parameter 3>");
            textView.setTextColor(ContextCompat.getColor(ScheduleCommandHistoryAdapter.contextOf(ScheduleCommandHistoryAdapter.this), R.color.object_status_color1));
         }

         // Bridges the untyped Function4 interface by unboxing the position and casting each view
         // before calling bind.
         public Object invoke(Object position, Object textView, Object imageView, Object view) {
            this.bind(((Number)position).intValue(), (TextView)textView, (ImageView)imageView, (View)view);
            return Unit.INSTANCE;
         }
      }));
      this.setBindCallback((Function3)(new Function3() {
         // The view lists are indexed by column, and indexes 2 and 3 must exist.
         public void bind(int position, ArrayList textViews, ArrayList imageViews) {
            Intrinsics.checkNotNullParameter(textViews, "textViews");
            Intrinsics.checkNotNullParameter(imageViews, "imageViews");
            ScheduleCommandHistoryItem item = (ScheduleCommandHistoryItem)ScheduleCommandHistoryAdapter.this.getItem(position);
            Object element = textViews.get(2);
            Intrinsics.checkNotNullExpressionValue(element, "textViews[2]");
            TextView tvStatus = (TextView)element;
            element = imageViews.get(2);
            Intrinsics.checkNotNullExpressionValue(element, "imageViews[2]");
            ImageView imageView = (ImageView)element;
            element = textViews.get(3);
            Intrinsics.checkNotNullExpressionValue(element, "textViews[3]");
            TextView reasonView = (TextView)element;
            // Only a zero-length reason counts as empty, so a reason made only of spaces is shown
            // as it is.
            boolean reasonEmpty = item.getReason().length() == 0;

            CharSequence reasonText;
            if (reasonEmpty) {
               reasonText = "--";
            } else {
               reasonText = item.getReason();
            }

            reasonView.setText(reasonText);
            // The comparison ignores case, so "SUCCESS" or "Success" shows the check icon; any
            // other status, including null, shows the uncheck icon.
            ScheduleCommandHistoryAdapter.this.showIcon(ScheduleCommandHistoryAdapter.getStatusIcon(ScheduleCommandHistoryAdapter.this, StringsKt.equals(item.getMailStatus(), "success", true)), imageView, tvStatus);
            // The params are changed in place rather than reassigned, so requestLayout below is
            // what applies the new height.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            Resources resources = ScheduleCommandHistoryAdapter.contextOf(ScheduleCommandHistoryAdapter.this).getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "mContext.resources");
            // 20dp gives 40px at density 2.0.
            float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, resources.getDisplayMetrics());
            int height = (int)heightPx;
            params.height = height;
            imageView.requestLayout();
         }

         public Object invoke(Object position, Object textViews, Object imageViews) {
            this.bind(((Number)position).intValue(), (ArrayList)textViews, (ArrayList)imageViews);
            return Unit.INSTANCE;
         }
      }));
   }

   /**
    * Static bridge that lets the anonymous callback call the private status-icon helper.
    */
   public static final int getStatusIcon(ScheduleCommandHistoryAdapter adapter, boolean status) {
      return adapter.statusDrawableRes(status);
   }

   /**
    * Static accessor that lets the callbacks reach the stored context.
    */
   public static final Context contextOf(ScheduleCommandHistoryAdapter adapter) {
      return adapter.context;
   }

   /**
    * Maps true to the check drawable and false to the uncheck drawable.
    */
   private final int statusDrawableRes(boolean success) {
      return success ? R.drawable.ic_alert_check : R.drawable.ic_alert_uncheck;
   }
}
