/*
 * Binds AC misuse rows into a fixed-layout report table. The constructor first finds the column
 * whose title key is "preview". It then registers a bind callback that puts a 20 dp pin icon in
 * that column on every row and sends taps on it, with the row's item, to the listener. The column
 * index, context and listener are fixed at construction.
 */
package app.report.rows;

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
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.models.AcMisusedDetailItem;

public final class AcMisusedTable extends TableAdapter<AcMisusedDetailItem> {
    private final Context context;
    private final AcMisusedListener listener;

    /**
     * Receives the row item whose preview pin was tapped.
     */
    public interface AcMisusedListener {
        void onAcMisusedClick(AcMisusedDetailItem item);
    }

    public AcMisusedTable(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText, AcMisusedListener listener) {
        super(fixTableLayout, titles, bottomText, cornerText);
        this.listener = listener;
        // column of the last title keyed "preview", or the first column if none
        int indexMap = 0;
        int index = 0;
        for (TitleItem titleItem : titles) {
            // The loop keeps the last match: keys [time, preview, place, preview] give 3.
            int index2 = index + 1;
            if ("preview".equals(titleItem.getKey())) {
                indexMap = index;
            }
            index = index2;
        }
        // Effectively final copy so the anonymous callback can capture the index; indexMap itself
        // is reassigned in the loop.
        final int previewIndex = indexMap;
        AppPreferences.factory.getInstance(fixTableLayout.getContext());
        Context mContext = fixTableLayout.getContext();
        this.context = mContext;
        setBindCallback(new Function3<Integer, ArrayList<TextView>, ArrayList<ImageView>, Unit>() {
            @Override
            public Unit invoke(Integer rowNum, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
                bindCells(rowNum, textViews, imageViews);
                return Unit.INSTANCE;
            }

            public final void bindCells(int rowNum, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
                AcMisusedDetailItem list = AcMisusedTable.this.getItem(rowNum);
                // Needs a view at previewIndex in every row, else ArrayList.get throws.
                ImageView imageView = imageViews.get(previewIndex);
                TextView textView = textViews.get(previewIndex);
                // Unlike the path tables, the pin is shown on each row with no condition.
                AcMisusedTable.this.showIcon(R.drawable.ic_pin, imageView, textView);
                // Size the pin to 20 dp per side, converted to pixels with the screen's display
                // metrics, then relayout.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                Resources resources = AcMisusedTable.this.context.getResources();
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 20, resources.getDisplayMetrics());
                ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
                Resources mResources = AcMisusedTable.this.context.getResources();
                layoutParams2.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 20, mResources.getDisplayMetrics());
                imageView.requestLayout();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The listener may be null from the constructor; taps then do nothing.
                        AcMisusedListener listener = AcMisusedTable.this.listener;
                        if (listener != null) {
                            listener.onAcMisusedClick(list);
                        }
                    }
                });
            }
        });
    }
}
