/*
 * Colours the text of every fixed-table cell with the object_status_color1 resource. The cell
 * callback registered in the constructor runs for each cell and ignores the row position and the
 * image views.
 */
package app.adapter;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import welratec.trakzee.models.TextualGraphItem;

public final class TextualGraphTableAdapter extends TableAdapter<TextualGraphItem> {
    /**
     * Taken from the table layout in the constructor, so the callback can resolve the colour
     * resource each time a cell is drawn.
     */
    private Context context;

    public TextualGraphTableAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText) {
        super(fixTableLayout, titles, bottomText, cornerText);
        this.context = fixTableLayout.getContext();
        setCellCallback((position, textView, imageView, pinView) -> {
            Context mContext = TextualGraphTableAdapter.this.context;
            // The same colour is applied to every cell's text, whatever its row or column.
            textView.setTextColor(mContext.getResources().getColor(R.color.object_status_color1));
            return Unit.INSTANCE;
        });
    }
}
