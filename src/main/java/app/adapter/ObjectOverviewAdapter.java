/*
 * Drives a fixed-header table of objects and adds KYC-status behaviour on top of the generic
 * TableAdapter. When a row is bound, the callback rewrites the text cell at index 9 with a
 * translated KYC state. Unless the state is verified, it also makes that cell tappable so it
 * reports the row's item to the listener. Nothing is changed while KYC is disabled in the stored
 * preferences.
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
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.models.AddObjectOverview;

public final class ObjectOverviewAdapter extends TableAdapter<AddObjectOverview> {
   private final Context context;
   private final ObjectOverviewAdapter.ObjectClickListener listener;
   /**
    * Asked on each row bind whether KYC is enabled.
    */
   private final AppPreferences permissions;

   public ObjectOverviewAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText, ObjectOverviewAdapter.ObjectClickListener listener) {
      super(fixTableLayout, titles, bottomText, cornerText);
      this.listener = listener;
      AppPreferences.Companion companion = AppPreferences.factory;
      Context layoutContext = fixTableLayout.getContext();
      this.permissions = companion.getInstance(layoutContext);
      this.context = fixTableLayout.getContext();
      this.setBindCallback(new Function3() {
         public final void bindStatusCell(int row, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
            if (ObjectOverviewAdapter.this.permissions.isKycEnabled()) {
               final AddObjectOverview item = ObjectOverviewAdapter.this.getItem(row);
               // The titles passed in must place the KYC status at text index 9.
               TextView statusView = textViews.get(9);
               boolean clickable = true;
               // States 0, 1 and 3 get the highlight color and stay tappable. State 2, verified,
               // keeps its color and is not tappable. Any other value leaves the text as it was
               // but still becomes tappable.
               switch (item.getKycStatus()) {
               case 0:
                  statusView.setText(ObjectOverviewAdapter.this.context.getString(R.string.pending));
                  statusView.setTextColor(ContextCompat.getColor(ObjectOverviewAdapter.this.context, R.color.color_highlight));
                  break;
               case 1:
                  statusView.setText(ObjectOverviewAdapter.this.context.getString(R.string.inprocess));
                  statusView.setTextColor(ContextCompat.getColor(ObjectOverviewAdapter.this.context, R.color.color_highlight));
                  break;
               case 2:
                  statusView.setText(ObjectOverviewAdapter.this.context.getString(R.string.verified));
                  clickable = false;
                  break;
               case 3:
                  statusView.setText(ObjectOverviewAdapter.this.context.getString(R.string.rejected));
                  statusView.setTextColor(ContextCompat.getColor(ObjectOverviewAdapter.this.context, R.color.color_highlight));
                  break;
               }

               if (clickable) {
                  statusView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public final void onClick(View view) {
                        ObjectOverviewAdapter.ObjectClickListener clickListener = ObjectOverviewAdapter.this.listener;
                        if (clickListener != null) {
                           clickListener.onStatusClick(item);
                        }

                     }
                  });
               } else {
                  // Removes a listener a recycled cell may carry from an earlier row, so a
                  // verified row never reports a tap.
                  statusView.setOnClickListener(null);
               }

            }
         }

         @Override
         @SuppressWarnings("unchecked")
         public Object invoke(Object row, Object textViews, Object imageViews) {
            this.bindStatusCell(((Number) row).intValue(), (ArrayList<TextView>) textViews, (ArrayList<ImageView>) imageViews);
            return Unit.INSTANCE;
         }
      });
   }

   /**
    * Receives the item of a tapped status cell; when null, taps are ignored.
    */
   public interface ObjectClickListener {
      void onStatusClick(AddObjectOverview item);
   }
}
