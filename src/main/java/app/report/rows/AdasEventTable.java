/*
 * Binds ADAS event rows into a fixed-layout report table. A single bind callback fetches each
 * row's item and puts a pin icon sized to 20 dp in column 4. It forwards taps on that image, with
 * the item, to the listener given at construction. The context comes from the table layout and is
 * used only to convert dp to pixels.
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
import welratec.trakzee.models.ADASDetailModel;

public final class AdasEventTable extends TableAdapter<ADASDetailModel.AdasEventDetail> {
    private final Context context;
    private final AdasEventListener listener;

    /**
     * Receives the event item of the row whose pin was tapped.
     */
    public interface AdasEventListener {
        void onAdasEventClick(ADASDetailModel.AdasEventDetail item);
    }

    public AdasEventTable(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText, AdasEventListener listener) {
        super(fixTableLayout, titles, bottomText, cornerText);
        this.listener = listener;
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
                // The click handler captures this item, so a tap reports the row as it was last
                // bound.
                ADASDetailModel.AdasEventDetail list = AdasEventTable.this.getItem(rowNum);
                // Column 4 is hard-coded rather than found by title key, so the titles must put
                // the pin column fifth and each row needs at least five views.
                ImageView imageView = imageViews.get(4);
                TextView textView = textViews.get(4);
                // The pin is set on each row, with no condition on the item.
                AdasEventTable.this.showIcon(R.drawable.ic_pin, imageView, textView);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                Resources resources = AdasEventTable.this.context.getResources();
                // Fixed 20 dp square for the pin; at density 2.0 this is 40 px
                // on each side.
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 20, resources.getDisplayMetrics());
                ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
                Resources mResources = AdasEventTable.this.context.getResources();
                layoutParams2.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 20, mResources.getDisplayMetrics());
                // Required so the changed width and height are applied to the view.
                imageView.requestLayout();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Null-checked because a null listener is accepted; a tap then has no
                        // effect.
                        AdasEventListener listener = AdasEventTable.this.listener;
                        if (listener != null) {
                            listener.onAdasEventClick(list);
                        }
                    }
                });
            }
        });
    }
}
