/*
 * Binds announcement rows into a fixed-header table driven by the TableAdapter base class, setting
 * up per-row icons and click targets. The constructor installs two callbacks on the base: a cell
 * callback that tints each cell's text with a color resource, and a bind callback. For each row
 * position, the bind callback fetches the item and wires three columns: column 5 to the required
 * click listener, column 1 to the optional history callback and column 6 to the optional edit
 * callback. The edit and history callbacks are mutable fields read at click time, so they can be
 * set or replaced after rows are bound.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.AnnouncementOverViewItem;

@SuppressLint("ResourceAsColor")
public final class AnnouncementTableAdapter extends TableAdapter<AnnouncementOverViewItem> {
   /**
    * Receives clicks on the column-5 user icon; must be non-null at construction.
    */
   private final AnnouncementTableAdapter.AnnouncementClickListener listener;
   /**
    * Nullable and read only when a column-6 edit icon is clicked, so setting it later also affects
    * rows that are already bound.
    */
   private Function1<? super AnnouncementOverViewItem, Unit> editCallback;
   /**
    * Nullable and looked up when a column-1 text cell is clicked; while it is null such clicks do
    * nothing.
    */
   private Function1<? super AnnouncementOverViewItem, Unit> historyCallback;
   private final Context mContext;

   /**
    * Returns the stored callback cast to the exact item type, or null if it was never set.
    */
   public final Function1<AnnouncementOverViewItem, Unit> getEditCallback() {
      return (Function1<AnnouncementOverViewItem, Unit>)this.editCallback;
   }

   public final void setEditCallback(Function1<? super AnnouncementOverViewItem, Unit> callback) {
      this.editCallback = callback;
   }

   public final Function1<AnnouncementOverViewItem, Unit> getHistoryCallback() {
      return (Function1<AnnouncementOverViewItem, Unit>)this.historyCallback;
   }

   public final void setHistoryCallback(Function1<? super AnnouncementOverViewItem, Unit> callback) {
      this.historyCallback = callback;
   }

   /**
    * The table layout, titles, bottom text and corner text go to the base class; the context of
    * the table layout is kept for the resource lookups that the callbacks make.
    */
   public AnnouncementTableAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText, AnnouncementTableAdapter.AnnouncementClickListener listener) {
      super(fixTableLayout, titles, bottomText, cornerText);
      Intrinsics.checkNotNullParameter(fixTableLayout, "fixTableLayout");
      Intrinsics.checkNotNullParameter(titles, "titles");
      Intrinsics.checkNotNullParameter(bottomText, "bottomText");
      Intrinsics.checkNotNullParameter(cornerText, "cornerText");
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.listener = listener;
      Context tableContext = fixTableLayout.getContext();
      Intrinsics.checkNotNullExpressionValue(tableContext, "fixTableLayout.context");
      this.mContext = tableContext;
      // The cell callback runs for each cell but uses only the text view, coloring it with
      // object_status_color1 resolved through ContextCompat against the table's context.
      this.setCellCallback((Function4)(new Function4() {
         public void bind(int position, TextView textView, ImageView imageView, View view) {
            Intrinsics.checkNotNullParameter(textView, "textView");
            Intrinsics.checkNotNullParameter(imageView, "<anonymous parameter 2>");
            Intrinsics.checkNotNullParameter(view, "<anonymous parameter 3>");
            textView.setTextColor(ContextCompat.getColor(AnnouncementTableAdapter.contextOf(AnnouncementTableAdapter.this), R.color.object_status_color1));
         }

         // Bridges the untyped Kotlin Function4 interface to bind: it unboxes the position, casts
         // the views and returns Unit.INSTANCE as Kotlin requires.
         public Object invoke(Object position, Object textView, Object imageView, Object view) {
            this.bind(((Number)position).intValue(), (TextView)textView, (ImageView)imageView, (View)view);
            return Unit.INSTANCE;
         }
      }));
      // The bind callback receives a row position and that row's lists of text and image views
      // indexed by column; indexes 1, 5 and 6 must exist or get throws.
      this.setBindCallback((Function3)(new Function3() {
         public void bind(int position, ArrayList textViews, ArrayList imageViews) {
            Intrinsics.checkNotNullParameter(textViews, "textViews");
            Intrinsics.checkNotNullParameter(imageViews, "imageViews");
            // Held in a final local so the click listeners below capture this row's item rather
            // than looking up the position at click time.
            final AnnouncementOverViewItem item = AnnouncementTableAdapter.this.getItem(position);
            Object element = textViews.get(5);
            Intrinsics.checkNotNullExpressionValue(element, "textViews[5]");
            TextView textView = (TextView)element;
            element = imageViews.get(5);
            Intrinsics.checkNotNullExpressionValue(element, "imageViews[5]");
            ImageView imageView = (ImageView)element;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            Resources resources = AnnouncementTableAdapter.contextOf(AnnouncementTableAdapter.this).getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "mContext.resources");
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 14dp is scaled by display density, e.g.
            // 28px at density 2.0; the cast truncates any fraction.
            float widthPx = TypedValue.applyDimension(1, 14.0F, resources.getDisplayMetrics());
            int width = (int)widthPx;
            params.width = width;
            // Setting the params back makes the view lay out again with the new width.
            imageView.setLayoutParams(params);
            AnnouncementTableAdapter.this.showIcon(R.drawable.ic_user, imageView, textView);
            imageView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
               public final void onClick(View it) {
                  // Passes the captured item to the required listener.
                  AnnouncementTableAdapter.getListener(AnnouncementTableAdapter.this).onItemClick(item);
               }
            }));
            element = textViews.get(1);
            Intrinsics.checkNotNullExpressionValue(element, "textViews[1]");
            TextView textViewHistory = (TextView)element;
            // Reads the history callback at click time, so a callback set after binding still
            // fires; while it is null the click is ignored.
            textViewHistory.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
               public final void onClick(View it) {
                  Function1<AnnouncementOverViewItem, Unit> historyCallback = AnnouncementTableAdapter.this.getHistoryCallback();
                  if (historyCallback != null) {
                     historyCallback.invoke(item);
                  }

               }
            }));
            // A fixed color parsed from a hex string, applied to the column-1 text on every bind.
            textViewHistory.setTextColor(Color.parseColor("#0079ff"));
            element = textViews.get(6);
            Intrinsics.checkNotNullExpressionValue(element, "textViews[6]");
            TextView tvStatus = (TextView)element;
            element = imageViews.get(6);
            Intrinsics.checkNotNullExpressionValue(element, "imageViews[6]");
            ImageView imageViewStatus = (ImageView)element;
            // Rows with a nonzero schedule type get an edit icon in column 6; rows with type 0 get
            // a "--" placeholder and no click handling.
            if (item.getScheduleType() != 0) {
               AnnouncementTableAdapter.this.showIcon(R.drawable.ic_edit, imageViewStatus, tvStatus);
               imageViewStatus.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                  public final void onClick(View it) {
                     // Looked up at click time; a null callback means the click does nothing.
                     Function1<AnnouncementOverViewItem, Unit> editCallback = AnnouncementTableAdapter.this.getEditCallback();
                     if (editCallback != null) {
                        editCallback.invoke(item);
                     }

                  }
               }));
            } else {
               // Clears any icon and listener left by a scheduled row bound earlier to this view.
               imageViewStatus.setImageDrawable(null);
               imageViewStatus.setOnClickListener(null);
               tvStatus.setText((CharSequence)"--");
            }

         }

         public Object invoke(Object position, Object textViews, Object imageViews) {
            this.bind(((Number)position).intValue(), (ArrayList)textViews, (ArrayList)imageViews);
            return Unit.INSTANCE;
         }
      }));
   }

   /**
    * Static accessor that lets the anonymous listeners reach the private listener field.
    */
   public static final AnnouncementTableAdapter.AnnouncementClickListener getListener(AnnouncementTableAdapter adapter) {
      return adapter.listener;
   }

   /**
    * Static accessor that lets the callbacks reach the stored table context.
    */
   public static final Context contextOf(AnnouncementTableAdapter adapter) {
      return adapter.mContext;
   }

   /**
    * Implemented by the host to handle clicks on a row's column-5 user icon.
    */
   public interface AnnouncementClickListener {
      void onItemClick(AnnouncementOverViewItem item);
   }
}
