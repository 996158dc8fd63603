/*
 * Renders expense detail rows in a fixed table and treats the last text cell and the last image
 * cell of each row as the bill attachment column. When a row has an attachment, the bind callback
 * shows a download icon and routes taps on it to the listener in billClickListener, which a caller
 * sets through setBillClickListener. Rows without an attachment show "--" text and hide the image.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.ExpenseDetail;

public final class ExpenseDetailAdapter extends TableAdapter<ExpenseDetail> {

    /**
     * Receives the attachment string of the tapped row; it may stay null, and taps then do
     * nothing.
     */
    private Function1<? super String, Unit> billClickListener;

    public ExpenseDetailAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titleList, ArrayList<TitleItem> titleBottomList, String cornerText) {
        super(fixTableLayout, titleList, titleBottomList, cornerText);
        Context context = fixTableLayout.getContext();

        setBindCallback((position, textViewArray, imageViewArray) -> {
            ExpenseDetail expense = getItem(position);
            // Because the code takes the last element of each array, the attachment must be the
            // final column, whatever the column count.
            TextView tvAttachment = textViewArray.get(textViewArray.size() - 1);
            ImageView imgAttachment = imageViewArray.get(imageViewArray.size() - 1);

            // An empty string and "--" both count as no attachment.
            if (!Intrinsics.areEqual(expense.getBillAttachment(), "") &&
                    !Intrinsics.areEqual(expense.getBillAttachment(), "--")) {
                showIcon(R.drawable.ic_file_download, imgAttachment, tvAttachment);
                imgAttachment.setOnClickListener(v -> {
                    // The listener is read when the icon is tapped, not when the row is bound, so
                    // a listener set after binding still applies.
                    Function1<? super String, Unit>  listener = getBillClickListener();
                    if (listener != null) {
                        listener.invoke(expense.getBillAttachment());
                    }
                });
            } else {
                tvAttachment.setText("--");
                tvAttachment.setVisibility(View.VISIBLE);
                imgAttachment.setVisibility(View.GONE);
            }

            return Unit.INSTANCE;
        });
    }

    @SuppressWarnings("unchecked")
    public final Function1<String, Unit> getBillClickListener() {
        return (Function1<String, Unit>) billClickListener;
    }

    public final void setBillClickListener(Function1<? super String, Unit> listener) {
        this.billClickListener = listener;
    }
}
