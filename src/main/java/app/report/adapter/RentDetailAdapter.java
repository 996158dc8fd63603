/*
 * Renders VehicleUtilizationItem rows in a fixed table and offers a route action on rows that have
 * a distance. The constructor passes the layout, titles, footer titles and corner text to the
 * table adapter base class. It registers a bind callback for the route cell and a cell callback
 * for text color. The route cell is read at image and text index 7, which ties this code to the
 * column order of VehicleUtilizationItem rows.
 */
package app.report.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import java.util.ArrayList;

import app.report.model.VehicleUtilizationItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class RentDetailAdapter extends TableAdapter<VehicleUtilizationItem> {

    private final Context context;
    /**
     * May be null, and route taps are then ignored.
     */
    private final RentDetailClickListener listener;

    public interface RentDetailClickListener {
        void onRouteClick(VehicleUtilizationItem itemSelected);
    }

    public RentDetailAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText, RentDetailClickListener listener) {
        super(fixTableLayout, titles, bottomText, cornerText);
        this.listener = listener;
        this.context = fixTableLayout.getContext();

        super.setBindCallback(new Function3<Integer, ArrayList<TextView>, ArrayList<ImageView>, Unit>() {
            @Override
            public Unit invoke(Integer rowIndex, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {

                // Fetched once and captured by the click lambda, so a tap reports the item bound
                // to this row.
                VehicleUtilizationItem item = getItem(rowIndex);

                ImageView routeIcon = imageViews.get(7);
                TextView textView = textViews.get(7);
                // The route icon is only shown when there is a distance to draw
                if (item.getDistance() > 0) {
                    showIcon(R.drawable.ic_draw_path, routeIcon, textView);
                    // After showIcon the icon is sized to 20dp square, converted to pixels by
                    // screen density. requestLayout then applies the changed params.
                    routeIcon.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.getResources().getDisplayMetrics());
                    routeIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.getResources().getDisplayMetrics());
                    routeIcon.requestLayout();
                    routeIcon.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onRouteClick(item);
                        }
                    });
                } else {
                    // With no distance, the cell shows the placeholder "--" as text, and the icon
                    // is set to GONE so it takes no space.
                    textView.setText("--");
                    routeIcon.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                }
                return Unit.INSTANCE;
            }
        });

        super.setCellCallback(new Function4<Integer, TextView, ImageView, View, Unit>() {
            @Override
            public Unit invoke(Integer rowIndex, TextView textView, ImageView imageView, View view) {
                // Each TextView passed to the cell callback gets object_status_color1, regardless
                // of row.
                textView.setTextColor(ContextCompat.getColor(context, R.color.object_status_color1));
                return Unit.INSTANCE;
            }
        });

    }
}
