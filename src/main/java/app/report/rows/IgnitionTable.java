/*
 * Binds ignition rows into a fixed-layout report table. The constructor locates the column keyed
 * "show_path" and then registers two callbacks. The bind callback, per row, shows a 20 dp path
 * icon in that column when the item asks for a path, or writes "--" otherwise, and forwards taps
 * on that image to the listener. The cell callback shows a status icon that ImageHelper picks for
 * the "ignition" port type and the row's status. Context, helper and listener are set before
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
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.IgnitionDetailItem;

public final class IgnitionTable extends TableAdapter<IgnitionDetailItem> {
    private final Context context;
    private final ImageHelper helper;

    private final IgnitionListener listener;

    /**
     * Receives the item of the row whose path image was tapped.
     */
    public interface IgnitionListener {
        void onIgnitionClick(IgnitionDetailItem item);
    }

    public IgnitionTable(final FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText, IgnitionListener listener) {
        super(fixTableLayout, titles, bottomText, cornerText);
        this.listener = listener;
        ImageHelper imageHelper = new ImageHelper(fixTableLayout.getContext());
        this.helper = imageHelper;
        Context mContext = fixTableLayout.getContext();
        this.context = mContext;
        // column of the last title keyed "show_path", or the first column if none
        int indexPath = 0;
        int index = 0;
        for (TitleItem titleItem : titles) {
            // The last match wins: keys [start, show_path, end] give 1, and a later repeat would
            // replace it.
            int index2 = index + 1;
            if ("show_path".equals(titleItem.getKey())) {
                indexPath = index;
            }
            index = index2;
        }
        // Final copy so the anonymous callback can capture the column; indexPath is reassigned in
        // the loop.
        final int pathIndex = indexPath;
        setBindCallback(new Function3<Integer, ArrayList<TextView>, ArrayList<ImageView>, Unit>() {
            @Override
            public Unit invoke(Integer rowNum, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
                bindCells(rowNum, textViews, imageViews);
                return Unit.INSTANCE;
            }

            public final void bindCells(int rowNum, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
                IgnitionDetailItem mData = getItem(rowNum);
                ImageView imageView = imageViews.get(pathIndex);
                TextView textView = textViews.get(pathIndex);
                // isShowPath decides between the path icon and a dash placeholder.
                if (mData.isShowPath()) {
                    IgnitionTable.this.showIcon(R.drawable.ic_draw_path, imageView, textView);
                    // Size the path icon to 20 dp on both sides and relayout; at density 2.0 each
                    // side is 40 px.
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    Resources resources = IgnitionTable.this.context.getResources();
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 20, resources.getDisplayMetrics());
                    ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
                    Resources mResources = IgnitionTable.this.context.getResources();
                    layoutParams2.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 20, mResources.getDisplayMetrics());
                    imageView.requestLayout();
                } else {
                    textView.setText("--");
                }
                // Attached in both branches, so the image still forwards the item when it shows no
                // icon.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Null-checked since the constructor accepts a null listener.
                        IgnitionListener listener = IgnitionTable.this.listener;
                        if (listener != null) {
                            listener.onIgnitionClick(mData);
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

            public final void bindStatus(int rowNum, TextView textView, ImageView imageView, View view) {
                // ImageHelper maps the "ignition" port type and this row's status to a drawable
                // resource id, which showIcon puts in the given cell.
                IgnitionTable.this.showIcon(IgnitionTable.this.helper.getPortIconResId("ignition", IgnitionTable.this.getItem(rowNum).getStatus()), imageView, textView);
            }
        });
    }
}
