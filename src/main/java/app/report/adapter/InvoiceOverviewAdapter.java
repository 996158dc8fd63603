/*
 * Renders BrinoLin invoice rows in a fixed table and turns taps on two cells into listener calls.
 * The constructor passes the layout, column titles, footer titles and corner text to the table
 * adapter base class. It then registers two callbacks. A row bind callback fills the attachment
 * and download cells of the row fetched with getItem, and a cell callback colors text. The view
 * indices used here follow the cell order of BrinoLin.getTableRowData and
 * BrinoLinHeaders.createColumns, so a change to either must be mirrored here.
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

import app.report.model.BrinoLin;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class InvoiceOverviewAdapter extends TableAdapter<BrinoLin> {

    private final Context context;
    /**
     * Receives download and attachment taps. It may be null, and taps then do nothing.
     */
    private final InvoiceClickListener listener;

    /**
     * Each method receives the BrinoLin of the row that was tapped.
     */
    public interface InvoiceClickListener {
        void onDownloadClick(BrinoLin itemSelected);

        void onInvoiceClick(BrinoLin itemSelected);
    }

    public InvoiceOverviewAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText, InvoiceClickListener listener) {
        super(fixTableLayout, titles, bottomText, cornerText);
        this.listener = listener;
        // Taken from the table layout and used by both callbacks for color lookups, resources and
        // display metrics.
        this.context = fixTableLayout.getContext();

        super.setBindCallback(new Function3<Integer, ArrayList<TextView>, ArrayList<ImageView>, Unit>() {
            @Override
            public Unit invoke(Integer rowIndex, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {

                // Looked up once per bind and captured by both click lambdas, so a tap reports the
                // item bound to that row.
                BrinoLin item = getItem(rowIndex);

                // Image slot 11 and text slot 11 both map to the twelfth column, invoice_download,
                // in BrinoLin.getTableRowData; reordering those cells or headers breaks these
                // indices.
                ImageView download = imageViews.get(11);
                // Text slot 10 is the attachment column, the eleventh cell of
                // BrinoLin.getTableRowData.
                TextView attachment = textViews.get(10);
                TextView downloadText = textViews.get(11);
                showIcon(R.drawable.ic_file_download, download, downloadText);
                // Download icon is sized to 20dp
                download.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.getResources().getDisplayMetrics());
                // Width uses the same conversion as height, so the icon stays square. At density
                // 2.0 both are 40 px, and at 1.5 both are 30 px, with the int cast truncating any
                // fraction.
                download.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.getResources().getDisplayMetrics());
                // The layout params were changed in place, so requestLayout is needed for the new
                // size to be measured.
                download.requestLayout();
                download.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onDownloadClick(item);
                    }
                });
                // The attachment cell's text is set to attachmentType, the same value BrinoLin
                // places in that cell, and the cell then gets the highlight color and a tap
                // handler.
                attachment.setText(item.getAttachmentType());
                attachment.setTextColor(ContextCompat.getColor(context, R.color.color_highlight));
                attachment.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onInvoiceClick(item);
                    }
                });
                // A Kotlin Function3 must return Unit, and Unit.INSTANCE is its single value.
                return Unit.INSTANCE;
            }
        });
        super.setCellCallback(new Function4<Integer, TextView, ImageView, View, Unit>() {
            @Override
            public Unit invoke(Integer rowIndex, TextView textView, ImageView imageView, View view) {
                // Sets object_status_color1 on the TextView passed in, whatever the row index. In
                // the bind callback the attachment cell also receives color_highlight.
                textView.setTextColor(ContextCompat.getColor(context, R.color.object_status_color1));
                return Unit.INSTANCE;
            }
        });

    }
}
