/*
 * Sets up a fixed-header table of reminder data rows. The constructor hands titles, bottom texts
 * and corner text to the base table adapter, keeps the layout's context, and registers one cell
 * callback that gives every cell's text the same colour. No row binding callback is registered
 * here.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;
import welratec.trakzee.models.ReminderTodayItem;

public final class ReminderTableAdapter extends TableAdapter<ReminderTodayItem.ReminderData> {

   private Context context;

  public ReminderTableAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText)
	{
		super(fixTableLayout, titles, bottomText, cornerText);


		// No not-null checks are made on the arguments, so a null layout fails at this getContext
		// call if the super call has not already failed.
		this.context = fixTableLayout.getContext();

		// Colours the text of every cell
		final class CellCallback extends Lambda implements Function4 {
			CellCallback() {
				super(4);
			}

			public void bind(int pos, TextView textView, ImageView imageView, View view) {


        // The colour is resolved through the context's Resources on every call and is the same for
        // each cell, whatever its position.
        textView.setTextColor(context.getResources().getColor(R.color.object_status_color1));
      }

      @Override
      public Object invoke(Object p1, Object p2, Object p3, Object p4) {
				// Unboxes the position and casts the other untyped arguments before delegating to
				// bind; Unit is returned to meet the Function4 contract.
				bind(((Number)p1).intValue(),(TextView)p2,(ImageView)p3,(View)p4);
				return Unit.INSTANCE;
			}
		}
		CellCallback cellCb = new CellCallback();
		setCellCallback(cellCb);
    }

    public static final Context contextOf(ReminderTableAdapter adapter)
    {
        return adapter.context;
    }

}
