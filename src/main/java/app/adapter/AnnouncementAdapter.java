/*
 * Binds announcement items to rows of a filterable recycler list. Each row shows a formatted
 * timestamp, the message either clamped to two lines or fully expanded, an unread marker, and an
 * arrow that matches the expand state. Tapping a row flips the item's expand flag and updates that
 * row in place. If the item is still unread, the tap also reports the bound position and the item
 * to the listener supplied at construction. The item's expand and read flags are the state shared
 * between binding and clicks, so a rebound or recycled row shows what the user last left.
 */
package app.adapter;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import app.ViewIds;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.DateRangeHelper;
import welratec.trakzee.models.AnnouncementItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class AnnouncementAdapter extends FilterableRecyclerAdapter<AnnouncementItem> implements Filterable {
   /**
    * Receives tap callbacks only for unread items. The adapter itself never changes an item's read
    * flag, so any read-state update and rebind is up to this listener.
    */
   private final AnnouncementAdapter.AnnouncementActionListener listener;

   public AnnouncementAdapter(@NotNull AnnouncementAdapter.AnnouncementActionListener onAnnouncementItemListener) {
      super();
      Intrinsics.checkNotNullParameter(onAnnouncementItemListener, "onAnnouncementItemListener");
      this.listener = onAnnouncementItemListener;
   }

   @Override
   public int getItemLayoutId() {
      return R.layout.lay_announcement;
   }

   /**
    * Swaps the backing items through the base class, then forces a full rebind. Every visible row
    * therefore re-reads its item's expand and read flags rather than keeping recycled state.
    */
   public final void setAnnouncements(@NotNull ArrayList<AnnouncementItem> arrayList) {
      Intrinsics.checkNotNullParameter(arrayList, "arrayList");
      this.replaceItems(arrayList);
      this.notifyDataSetChanged();
   }

   @Override
   public void bindView(@NotNull final View itemView, @NotNull final AnnouncementItem item, final int position) {
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      Intrinsics.checkNotNullParameter(item, "item");
      TextView dateView = (AppCompatTextView)itemView.findViewById(ViewIds.tvDate);
      Intrinsics.checkNotNullExpressionValue(dateView, "itemView.tvDate");
      DateRangeHelper dateHelper = DateRangeHelper.INSTANCE;
      // The pattern is a fixed day-month-year prefix plus a time pattern chosen from the 24-hour
      // setting. The millis are boxed because formatMillis takes a Long.
      dateView.setText(dateHelper.formatMillis("dd-MM-yyyy " + AppHelper.utils.getTimePattern(AppHelper.utils.is24HourFormat()), Long.valueOf(item.getMillis())));
      TextView messageView = (AppCompatTextView)itemView.findViewById(ViewIds.tvMessage);
      Intrinsics.checkNotNullExpressionValue(messageView, "itemView.tvMessage");
      messageView.setText(item.getMessage());
      messageView = (AppCompatTextView)itemView.findViewById(ViewIds.tvMessage);
      Intrinsics.checkNotNullExpressionValue(messageView, "itemView.tvMessage");
      // Collapsed rows are clamped to exactly 2 lines. The click handler tests for that same value
      // to decide whether to expand, so the two numbers must change together.
      messageView.setMaxLines(item.isExpand() ? Integer.MAX_VALUE : 2);
      messageView = (AppCompatTextView)itemView.findViewById(ViewIds.tvMessage);
      Intrinsics.checkNotNullExpressionValue(messageView, "itemView.tvMessage");
      // The end ellipsis applies only while collapsed. Null removes it, so expanded text is shown
      // without truncation.
      messageView.setEllipsize(item.isExpand() ? null : TextUtils.TruncateAt.END);
      ImageView statusView = (AppCompatImageView)itemView.findViewById(ViewIds.ivStatus);
      Intrinsics.checkNotNullExpressionValue(statusView, "itemView.ivStatus");
      // 4 is View.INVISIBLE and 0 is View.VISIBLE. INVISIBLE keeps the marker's space, so read and
      // unread rows stay aligned.
      statusView.setVisibility(item.isRead() ? 4 : 0);
      ((AppCompatImageView)itemView.findViewById(ViewIds.ivArrow)).setImageResource(item.isExpand() ? R.drawable.ic_faq_up_arrow : R.drawable.ic_faq_down_arrow);
      messageView = (AppCompatTextView)itemView.findViewById(ViewIds.tvMessage);
      Intrinsics.checkNotNullExpressionValue(messageView, "itemView.tvMessage");
      // LinkMovementMethod lets link spans receive taps. Linkify with 1 (Linkify.WEB_URLS) then
      // turns web addresses into such spans. It must run after the message text is set, because it
      // works on the current text.
      messageView.setMovementMethod(LinkMovementMethod.getInstance());
      Linkify.addLinks((AppCompatTextView)itemView.findViewById(ViewIds.tvMessage), 1);
      // A new listener replaces the old one on every bind, capturing this row's item and position
      // so recycled views never act on a previous item.
      itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            TextView messageView = (AppCompatTextView)itemView.findViewById(ViewIds.tvMessage);
            Intrinsics.checkNotNullExpressionValue(messageView, "itemView.tvMessage");
            // Expands only when the view is at 2 lines and the item is not yet expanded; any other
            // combination collapses. Example: a collapsed row (maxLines 2, expand false) expands,
            // while an expanded row (MAX_VALUE, true) takes the else branch.
            if (messageView.getMaxLines() == 2 && !item.isExpand()) {
               item.setExpand(true);
               messageView = (AppCompatTextView)itemView.findViewById(ViewIds.tvMessage);
               Intrinsics.checkNotNullExpressionValue(messageView, "itemView.tvMessage");
               messageView.setMaxLines(Integer.MAX_VALUE);
               messageView = (AppCompatTextView)itemView.findViewById(ViewIds.tvMessage);
               Intrinsics.checkNotNullExpressionValue(messageView, "itemView.tvMessage");
               messageView.setEllipsize((TextUtils.TruncateAt)null);
               ((AppCompatImageView)itemView.findViewById(ViewIds.ivArrow)).setImageResource(R.drawable.ic_faq_up_arrow);
            } else {
               item.setExpand(false);
               messageView = (AppCompatTextView)itemView.findViewById(ViewIds.tvMessage);
               Intrinsics.checkNotNullExpressionValue(messageView, "itemView.tvMessage");
               messageView.setMaxLines(2);
               messageView = (AppCompatTextView)itemView.findViewById(ViewIds.tvMessage);
               Intrinsics.checkNotNullExpressionValue(messageView, "itemView.tvMessage");
               messageView.setEllipsize(TextUtils.TruncateAt.END);
               ((AppCompatImageView)itemView.findViewById(ViewIds.ivArrow)).setImageResource(R.drawable.ic_faq_down_arrow);
            }

            // The position passed is the one captured at bind time, not re-read at click time.
            if (!item.isRead()) {
               AnnouncementAdapter.this.listener.onAnnouncementAction(position, item);
            }

         }
      }));
   }

   public interface AnnouncementActionListener {
      void onAnnouncementAction(int position, @NotNull AnnouncementItem item);
   }
}
