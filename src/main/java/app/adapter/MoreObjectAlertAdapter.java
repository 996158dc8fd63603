/*
 * Binds one row per item in a filterable list, showing a name, a whole-number value and a
 * horizontal progress bar. The bar's drawable depends on the alert type set on the adapter, which
 * is 18 by default. The bar's fill is the item's value as a rounded percentage of maxValue, which
 * the caller sets before rows bind. Both fields are shared by every row.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import welratec.trakzee.models.MoreObjectAlertItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class MoreObjectAlertAdapter extends FilterableRecyclerAdapter<MoreObjectAlertItem> {
   /**
    * The shared scale for all rows; while it stays 0, every bar shows no progress.
    */
   private double maxValue;
   /**
    * The default of 18 selects the more-object drawable until setAlertType changes it.
    */
   private int alertType = 18;

   // Picks the progress bar drawable that matches the alert type
   private final Drawable progressDrawableFor(int type) {
      // Any type not listed below falls through to the default horizontal chart drawable.
      switch(type) {
      case 17:
         return ContextCompat.getDrawable(this.getContext(), R.drawable.progress_device_object_with_alert);
      case 18:
         return ContextCompat.getDrawable(this.getContext(), R.drawable.progress_more_object_with_alert);
      case 27:
         return ContextCompat.getDrawable(this.getContext(), R.drawable.progress_model_wise_device);
      case 29:
         return ContextCompat.getDrawable(this.getContext(), R.drawable.progress_object_type);
      case 30:
         return ContextCompat.getDrawable(this.getContext(), R.drawable.progress_inactive_device);
      case 39:
         return ContextCompat.getDrawable(this.getContext(), R.drawable.progress_device_vs_project);
      case 42:
         return ContextCompat.getDrawable(this.getContext(), R.drawable.progress_cost_distribution);
      case 87:
         return ContextCompat.getDrawable(this.getContext(), R.drawable.progress_soc);
      default:
         return ContextCompat.getDrawable(this.getContext(), R.drawable.progress_horizontal_default_chart);
      }
   }

   public final void setMaxValue(double value) {
      this.maxValue = value;
   }

   /**
    * Only rows bound afterward pick up the new drawable; rows already on screen keep theirs until
    * they are bound again.
    */
   public final void setAlertType(int alertType) {
      this.alertType = alertType;
   }

   @Override
   public int getItemLayoutId() {
      return R.layout.lay_object_with_more_alert_item;
   }

   @Override
   public void bindView(View itemView, MoreObjectAlertItem item, int position) {
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      Intrinsics.checkNotNullParameter(item, "item");
      TextView textView = (TextView)((AppCompatTextView)itemView.findViewById(ViewIds.tvVehicleName));
      Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvVehicleName");
      textView.setText((CharSequence)item.getVehicleName());
      textView = (TextView)((AppCompatTextView)itemView.findViewById(ViewIds.tvValue));
      Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvValue");
      // The cast truncates toward zero, so a value of 12.9 is shown as "12".
      textView.setText((CharSequence)String.valueOf((int)item.getValue()));
      ProgressBar drawableBar = (ProgressBar)itemView.findViewById(ViewIds.progressbar);
      Intrinsics.checkNotNullExpressionValue(drawableBar, "itemView.progressbar");
      // The drawable is set on every bind, so a recycled row always matches the current alert
      // type.
      drawableBar.setProgressDrawable(this.progressDrawableFor(this.alertType));
      double max = this.maxValue;
      ProgressBar progressBar = (ProgressBar)itemView.findViewById(ViewIds.progressbar);
      Intrinsics.checkNotNullExpressionValue(progressBar, "itemView.progressbar");
      int progress;
      // Guards the division below, so a zero maxValue gives 0 instead of an infinite or NaN ratio.
      if (max == (double)0) {
         progress = 0;
      } else {
         double percent = item.getValue();
         double currentMax = this.maxValue;
         // For example, a value of 45 with a max of 60 gives 75.0, which rounds to 75; values
         // above maxValue exceed 100, and ProgressBar clamps them to its max.
         percent = percent / currentMax * (double)100;
         int rounded = MathKt.roundToInt(percent);
         progress = rounded;
      }

      progressBar.setProgress(progress);
   }
}
