/*
 * Shows a table of alert rows marking whether SMS and email delivery are on, using the
 * TableAdapter base class and a single bind callback. For each row, the callback puts a check or
 * uncheck icon into column 2 for SMS and column 4 for email, and sets both icons to 14dp wide. The
 * context from the table layout is kept only to read the display metrics for that width.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.SMSEmailDetailModel;

public final class SmsEmailAlertTableAdapter extends TableAdapter<SMSEmailDetailModel> {
   /**
    * The table layout's context, used only for display metrics.
    */
   private final Context context;

   public SmsEmailAlertTableAdapter(FixTableLayout tableLayout, ArrayList<TitleItem> mTitle, ArrayList<TitleItem> alBottomText, String cornerText) {
      super(tableLayout, mTitle, alBottomText, cornerText);
      Intrinsics.checkNotNullParameter(tableLayout, "tableLayout");
      Intrinsics.checkNotNullParameter(mTitle, "mTitle");
      Intrinsics.checkNotNullParameter(alBottomText, "alBottomText");
      Intrinsics.checkNotNullParameter(cornerText, "cornerText");
      Context tableContext = tableLayout.getContext();
      Intrinsics.checkNotNullExpressionValue(tableContext, "tableLayout.context");
      this.context = tableContext;
      this.setBindCallback((Function3)(new Function3() {
         // The view lists are indexed by column, and indexes 2 and 4 must exist in both lists.
         public void bind(int position, ArrayList textViews, ArrayList imageViews) {
            Intrinsics.checkNotNullParameter(textViews, "textViews");
            Intrinsics.checkNotNullParameter(imageViews, "imageViews");
            SMSEmailDetailModel model = (SMSEmailDetailModel)SmsEmailAlertTableAdapter.this.getItem(position);
            Object element = textViews.get(2);
            Intrinsics.checkNotNullExpressionValue(element, "textViews[2]");
            TextView smsTextView = (TextView)element;
            element = textViews.get(4);
            Intrinsics.checkNotNullExpressionValue(element, "textViews[4]");
            TextView emailTextView = (TextView)element;
            element = imageViews.get(2);
            Intrinsics.checkNotNullExpressionValue(element, "imageViews[2]");
            ImageView smsIcon = (ImageView)element;
            element = imageViews.get(4);
            Intrinsics.checkNotNullExpressionValue(element, "imageViews[4]");
            ImageView emailIcon = (ImageView)element;
            // One LayoutParams object, taken from the SMS icon, is resized and then given to both
            // icons, so they share that instance and its width.
            ViewGroup.LayoutParams params = smsIcon.getLayoutParams();
            Resources resources = SmsEmailAlertTableAdapter.contextOf(SmsEmailAlertTableAdapter.this).getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "mContext.resources");
            // 14dp becomes 14 times the display density
            // in pixels, e.g. 42px at density 3.0; the cast truncates.
            float widthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0F, resources.getDisplayMetrics());
            int width = (int)widthPx;
            params.width = width;
            smsIcon.setLayoutParams(params);
            // The email icon receives the same params instance as the SMS icon, so any later
            // change to one applies to both.
            emailIcon.setLayoutParams(params);
            // An SMS flag of true shows the check icon; false shows the uncheck icon.
            SmsEmailAlertTableAdapter.this.showIcon(model.getSms() ? R.drawable.ic_alert_check : R.drawable.ic_alert_uncheck, smsIcon, smsTextView);
            // The condition is written negated, but the result matches the SMS line: an email flag
            // of true shows the check icon.
            SmsEmailAlertTableAdapter.this.showIcon(!model.getEmail() ? R.drawable.ic_alert_uncheck : R.drawable.ic_alert_check, emailIcon, emailTextView);
         }

         public Object invoke(Object position, Object textViews, Object imageViews) {
            this.bind(((Number)position).intValue(), (ArrayList)textViews, (ArrayList)imageViews);
            return Unit.INSTANCE;
         }
      }));
   }

   /**
    * Static accessor that lets the bind callback reach the stored context.
    */
   public static final Context contextOf(SmsEmailAlertTableAdapter adapter) {
      return adapter.context;
   }
}
