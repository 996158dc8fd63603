/*
 * Binds fuel event rows into a fixed-layout report table. Its one bind callback loads the row's
 * item and shows a 20 dp pin in column 9. It wires that image so a tap passes the item to the
 * listener.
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
import welratec.trakzee.models.FuelEventDetailItem;

public final class FuelEventTable extends TableAdapter<FuelEventDetailItem> {
    private final Context context;
    private final FuelEventListener listener;

    /**
     * Receives the fuel event item of the tapped row.
     */
    public interface FuelEventListener {
        void onFuelEventClick(FuelEventDetailItem item);
    }

    public FuelEventTable(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText, FuelEventListener listener) {
        super(fixTableLayout, titles, bottomText, cornerText);
        this.listener = listener;
        // Context of the table layout, kept for reading display metrics.
        Context mContext = fixTableLayout.getContext();
        this.context = mContext;
        setBindCallback(new Function3<Integer, ArrayList<TextView>, ArrayList<ImageView>, Unit>() {
            @Override
            public Unit invoke(Integer rowNum, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
                bindCells(rowNum, textViews, imageViews);
                return Unit.INSTANCE;
            }

            public final void bindCells(int rowNum, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
                FuelEventDetailItem list = FuelEventTable.this.getItem(rowNum);
                // Column 9 is fixed, so each row must supply at least ten text and image views;
                // fewer makes ArrayList.get throw IndexOutOfBoundsException.
                ImageView imageView = imageViews.get(9);
                TextView textView = textViews.get(9);
                FuelEventTable.this.showIcon(R.drawable.ic_pin, imageView, textView);
                // Set both sides to 20 dp in pixels: with a density of 1.5 that is 30 px, and the
                // cast truncates any fraction.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                Resources resources = FuelEventTable.this.context.getResources();
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 20, resources.getDisplayMetrics());
                ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
                Resources mResources = FuelEventTable.this.context.getResources();
                layoutParams2.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 20, mResources.getDisplayMetrics());
                imageView.requestLayout();
                // Each bind replaces the image's previous click listener, so the handler refers to
                // the item just bound.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The listener may be null; the tap is then ignored.
                        FuelEventListener listener = FuelEventTable.this.listener;
                        if (listener != null) {
                            listener.onFuelEventClick(list);
                        }
                    }
                });
            }
        });
    }
}
