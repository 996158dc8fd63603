/*
 * Configures a reminder overview report table in which the second column of each row is a link.
 * The constructor gives TableAdapter the titles and corner text with an empty bottom row, keeps
 * the layout's context and the click listener, and installs a bind callback that the table calls
 * for each row. Tapping the linked cell passes that row's item to the listener.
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
import kotlin.jvm.internal.Lambda;
import welratec.trakzee.models.ReminderOverviewItem;

public final class ReminderOverviewTable extends TableAdapter<ReminderOverviewItem> {
    private final Context context;
    /**
     * It is called with no null check, so it must be non-null.
     */
    private final ReminderClickListener listener;

    public interface ReminderClickListener {
        void onReminderClick(ReminderOverviewItem item);
    }

    public ReminderOverviewTable(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, String cornerText, ReminderClickListener listener) {
        super(fixTableLayout, titles, new ArrayList<>(), cornerText);
        this.listener = listener;
        this.context = fixTableLayout.getContext();
        BindCallback withCallback = new BindCallback();
        setBindCallback(withCallback);
    }

    final class BindCallback extends Lambda<Unit> implements Function3<Integer, ArrayList<TextView>, ArrayList<ImageView>, Unit> {
        BindCallback() {
            super(3);
        }

        public final void bindCell(int position, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
            final ReminderOverviewItem item = ReminderOverviewTable.this.getItem(position);
            // Only index 1 is used, so each row needs at least two text views; the other cells
            // keep their default color and get no listener.
            TextView textView = textViews.get(1);
            TextView colorTextView = textView;
            colorTextView.setTextColor(ContextCompat.getColor(ReminderOverviewTable.this.context, R.color.color_highlight));
            colorTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ReminderOverviewTable.this.listener.onReminderClick(item);
                }
            });
        }

        @Override
        public Unit invoke(Integer position, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
            bindCell(position, textViews, imageViews);
            return Unit.INSTANCE;
        }
    }
}
