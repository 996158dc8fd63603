/*
 * Feeds expense subtype summary rows into a fixed table: titles, bottom text and corner text go to
 * TableAdapter, and a bind callback handles each row. The callback treats the last text view and
 * the last image view of a row as the attachment column. With no attachment that column shows
 * "--". With an attachment it shows a download icon, and tapping the image reports the row's item
 * to the listener when one was given.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import welratec.trakzee.models.ExpenseSubTypeSummaryDetail;

public final class ExpenseSubtypeSummaryAdapter extends TableAdapter<ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem> {
    private final OnAttachmentClickListener listener;

    public interface OnAttachmentClickListener {
        void onAttachmentClick(ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem item);
    }

    public ExpenseSubtypeSummaryAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText, OnAttachmentClickListener listener) {
        super(fixTableLayout, titles, bottomText, cornerText);

        this.listener = listener;

        // TableAdapter calls this callback with the row position and that row's text and image
        // views.
        Function3<Integer, ArrayList<TextView>, ArrayList<ImageView>, Unit> f = (position, textViews, imageViews) -> {
            final ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem item = getItem(position);
            TextView textView = textViews.get(textViews.size() - 1);
            ImageView imageView = imageViews.get(imageViews.size() - 1);
            // A case-insensitive comparison with an empty string, so only an empty attachment
            // value takes this branch. The image is set to GONE here, leaving only the "--" text
            // visible.
            if (StringsKt.equals(item.getBillAttachement(), "", true)) {
                textView.setText("--");
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                showIcon(R.drawable.ic_file_download, imageView, textView);
            }
            // Setting the listener on every bind replaces the one left from any earlier row that
            // reused this image view. The listener field is checked for null when a tap happens.
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAttachmentClick(item);
                }
            });
            return Unit.INSTANCE;
        };
        setBindCallback(f);
    }
}
