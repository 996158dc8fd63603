/*
 * Fills each row of a filterable command-history list from a HistoryBean. A row shows the time,
 * the acting user, a translated result, a lock or unlock icon for the command, and an icon for
 * where the command came from. All string matches ignore case, and the labels come from string
 * resources.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import kotlin.text.StringsKt;
import welratec.trakzee.models.HistoryBean;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class HistoryAdapter extends FilterableRecyclerAdapter<HistoryBean> {
   /**
    * Source of the strings and drawables used when binding rows.
    */
   private final Context context;

   public HistoryAdapter(Context context) {
      super();
      this.context = context;
   }

   @Override
   public int getItemLayoutId() {
      return R.layout.lay_history;
   }

   @Override
   public void bindView(View itemView, HistoryBean item, int position) {
      TextView dateTimeView = (AppCompatTextView) itemView.findViewById(ViewIds.tvDateTime);
      dateTimeView.setText(item.getTime());
      TextView actionByView = (AppCompatTextView) itemView.findViewById(ViewIds.tvActionBy);
      StringBuilder actionByText = new StringBuilder();
      actionByText.append(this.context.getResources().getString(R.string.by));
      actionByText.append(" : ");
      actionByText.append(item.getUserName());
      actionByView.setText(actionByText.toString());
      String statusText;
      // "SUCCESS" and "FAIL" get their own labels; any other status shows the send label.
      if (StringsKt.equals(item.getStatus(), "SUCCESS", true)) {
         statusText = this.context.getResources().getString(R.string.success);
      } else if (StringsKt.equals(item.getStatus(), "FAIL", true)) {
         statusText = this.context.getResources().getString(R.string.fail);
      } else {
         statusText = this.context.getResources().getString(R.string.send);
      }

      TextView statusView = (AppCompatTextView) itemView.findViewById(ViewIds.tvStatus);
      StringBuilder resultText = new StringBuilder();
      resultText.append(this.context.getResources().getString(R.string.result));
      resultText.append(" : ");
      resultText.append(statusText);
      statusView.setText(resultText.toString());
      // Only the command "on" gets the lock icon; anything else, such as "off", shows the unlock
      // icon.
      if (StringsKt.equals(item.getCommand(), "on", true)) {
         ((AppCompatImageView) itemView.findViewById(ViewIds.imgCommand)).setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ic_lock, null));
      } else {
         ((AppCompatImageView) itemView.findViewById(ViewIds.imgCommand)).setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ic_unlock, null));
      }

      ImageView fromView = (AppCompatImageView) itemView.findViewById(ViewIds.imgFrom);
      // Made visible first because a recycled row may have been hidden by an earlier item with an
      // unmatched remark.
      fromView.setVisibility(View.VISIBLE);
      // Remark "M" or "From Mobile App" shows the phone icon and "W" the web icon. Anything else
      // makes the icon invisible while keeping its space.
      if (!StringsKt.equals(item.getRemark(), "M", true) && !StringsKt.equals(item.getRemark(), "From Mobile App", true)) {
         if (StringsKt.equals(item.getRemark(), "W", true)) {
            ((AppCompatImageView) itemView.findViewById(ViewIds.imgFrom)).setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.web, null));
         } else {
            ((AppCompatImageView) itemView.findViewById(ViewIds.imgFrom)).setVisibility(View.INVISIBLE);
         }
      } else {
         ((AppCompatImageView) itemView.findViewById(ViewIds.imgFrom)).setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.mobile_phone, null));
      }
   }
}
