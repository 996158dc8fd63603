/*
 * Binds AC detail rows into a fixed-layout report table built on TableAdapter. The bind callback
 * looks up each row's item. In column 7 it shows a 20 dp path icon when the item asks for a path,
 * or writes "--" otherwise, and it routes taps on that column's image to the listener. A separate
 * cell callback sets a status icon that ImageHelper picks from the "ac" port type and the row's
 * status. Both callbacks read the context, helper and listener, and all three are assigned before
 * either callback is registered.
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
import kotlin.jvm.functions.Function4;
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.AcDetailItem;

public final class AcDetailTable extends TableAdapter<AcDetailItem> {
    /**
     * Source of Resources for the dp-to-pixel conversion in the bind callback; taken from the
     * table layout.
     */
    private final Context context;
    private final ImageHelper helper;

    private final AcDetailListener listener;

    /**
     * Receives the row item whose column 7 image was tapped.
     */
    public interface AcDetailListener {
        void onAcDetailClick(AcDetailItem item);
    }

    /**
     * listener may be null; taps are then ignored.
     */
    public AcDetailTable(final FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText, AcDetailListener listener) {
        super(fixTableLayout, titles, bottomText, cornerText);
        this.listener = listener;
        ImageHelper imageHelper = new ImageHelper(fixTableLayout.getContext());
        this.helper = imageHelper;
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
                // Row item for this row; its showPath flag decides what column 7 shows.
                AcDetailItem mData = getItem(rowNum);
                // Column 7 is hard-coded, so each row needs at least eight text and image views or
                // ArrayList.get throws IndexOutOfBoundsException.
                ImageView imageView = imageViews.get(7);
                TextView textView = textViews.get(7);
                if (mData.isShowPath()) {
                    AcDetailTable.this.showIcon(R.drawable.ic_draw_path, imageView, textView);
                    // Force the icon to a 20 dp square whatever the drawable's size; at density
                    // 3.0 that is 60 px per side, and requestLayout makes the new size take
                    // effect.
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    Resources resources = AcDetailTable.this.context.getResources();
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 20, resources.getDisplayMetrics());
                    ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
                    Resources mResources = AcDetailTable.this.context.getResources();
                    layoutParams2.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 20, mResources.getDisplayMetrics());
                    imageView.requestLayout();
                } else {
                    // No path: leave a dash placeholder instead of an icon.
                    textView.setText("--");
                }
                // The click handler is attached in both branches, so the image forwards the item
                // even when no path icon was set.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Read at tap time and null-checked because the constructor accepts a null
                        // listener.
                        AcDetailListener listener = AcDetailTable.this.listener;
                        if (listener != null) {
                            listener.onAcDetailClick(mData);
                        }
                    }
                });
            }
        });
        setCellCallback(new Function4<Integer, TextView, ImageView, View, Unit>() {
            @Override
            public Unit invoke(Integer rowNum, TextView textView, ImageView imageView, View view) {
                bindStatus(rowNum, textView, imageView, view);
                return Unit.INSTANCE;
            }

            // Maps the "ac" port type and this row's status to a drawable through ImageHelper and
            // shows it in the given cell.
            public final void bindStatus(int rowNum, TextView textView, ImageView imageView, View view) {
                AcDetailTable.this.showIcon(AcDetailTable.this.helper.getPortIconResId("ac", AcDetailTable.this.getItem(rowNum).getStatus()), imageView, textView);
            }
        });
    }
}
