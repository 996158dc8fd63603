/*
 * Fills the fuel status rows of a fixed table using two callbacks: a cell callback that gives cell
 * text one status colour, and a bind callback that writes two columns in each row. Column 6 gets
 * the last data time, formatted from milliseconds with the user's date format and a time pattern
 * chosen from preferences. Column 1 gets a vehicle icon picked from the item's vehicle type and
 * status. The constructor fetches the context, icon mapper and preferences once, and every binding
 * shares them.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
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
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.extra.DateRangeHelper;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.FuelStatusItem;

public final class FuelStatusAdapter extends TableAdapter<FuelStatusItem> {

    private final Context context;
    private final ImageHelper statusMapper;
    private final AppPreferences timeSettings;

    public FuelStatusAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titleList, ArrayList<TitleItem> titleBottomList, String cornerText) {
        super(fixTableLayout, titleList, titleBottomList, cornerText);
        context = fixTableLayout.getContext();
        statusMapper = ImageHelper.Companion.getInstance(context);
        timeSettings = AppPreferences.Companion.getInstance(fixTableLayout.getContext());

        // Applies the same colour to whichever text view TableAdapter passes in, regardless of
        // position.
        setCellCallback((position, textView, imageView, view) -> {
            textView.setTextColor(ContextCompat.getColor(context, R.color.object_status_color1));
            return Unit.INSTANCE;
        });

        setBindCallback((position, textViewArray, imageViewArray) -> {
            FuelStatusItem item = getItem(position);
            ImageView tvView = imageViewArray.get(1);
            TextView label = textViewArray.get(1);
            TextView date = textViewArray.get(6);
            String lastDataTime;
            // A zero millisecond value means there is no timestamp to format, so the item's
            // preformatted string is shown unchanged.
            if (item.getLastDataTimeMilli() != 0) {
                // The flag passed to getTimePattern is true only when the server time format
                // equals "24 hour". The date format and time pattern are joined with a single
                // space.
                String lastDataDate = timeSettings.getUserDateFormat() + " " + AppHelper.INSTANCE.getTimePattern(Intrinsics.areEqual(timeSettings.getServerTimeFormat(), "24 hour"));
                lastDataTime = DateRangeHelper.INSTANCE.formatMillis(lastDataDate, item.getLastDataTimeMilli());
            } else {
                lastDataTime = item.getLastDataTime();
            }
            date.setText(lastDataTime);
            showIcon(statusMapper.getVehicleMapIconResId(item.getVehicleType(), item.getStatus()), tvView, label);
            ViewGroup.LayoutParams params = tvView.getLayoutParams();
            // Converts 20dp to pixels for the icon; the int cast truncates, so density 1.5 gives
            // 30 px and density 1.33 gives 26 px.
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
            // Needed so the changed layout params take effect on the view that is already
            // attached.
            tvView.requestLayout();
            return Unit.INSTANCE;
        });
    }
}
