/*
 * Table adapter for eco-driving summaries that customises two columns. The constructor finds the
 * column positions of the "rating" and "total_violation" keys in the titles once, then registers a
 * row binder through setBindCallback; the binder gets a row position plus that row's text and
 * image views. It writes the rating as repeated stars and makes the violation cell hand the row's
 * summary to ratingCallback when tapped.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import welratec.trakzee.models.EcoDrivingSummaryItem;

public final class EcoDrivingTable extends TableAdapter<EcoDrivingSummaryItem.EcoDrivingSummary> {
    private Function1<? super EcoDrivingSummaryItem.EcoDrivingSummary, Unit> ratingCallback;

    public EcoDrivingTable(final FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> bottomText, String cornerText) {
        super(fixTableLayout, titles, bottomText, cornerText);
        // Ref.IntRef boxes each index so the local binder class can read it after the loop; an
        // index stays 0 when its key is absent.
        final Ref.IntRef indexRating = new Ref.IntRef();
        indexRating.element = 0;
        final Ref.IntRef indexViolations = new Ref.IntRef();
        indexViolations.element = 0;
        int i = 0;
        // If a key occurs more than once, the last matching column wins.
        for (Object obj : titles) {
            int i2 = i + 1;
            // i only turns negative after int overflow; the Kotlin helper throws, so throw null is
            // never reached.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            TitleItem titleItem = (TitleItem) obj;
            if (Intrinsics.areEqual(titleItem.getKey(), "rating")) {
                indexRating.element = i;
            }
            if (Intrinsics.areEqual(titleItem.getKey(), "total_violation")) {
                indexViolations.element = i;
            }
            i = i2;
        }

        // Shows the rating as stars and makes the violation count of each row clickable
        final class RatingRowBinder extends Lambda<Unit> implements Function3<Integer, ArrayList<TextView>, ArrayList<ImageView>, Unit> {
            RatingRowBinder() {
                super(3);
            }

            public final void bind(final int position, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
                TextView ratingView = textViews.get(indexRating.element);
                int rating = EcoDrivingTable.this.getItem(position).getRating();
                String stars = "";
                // Repeats the star string rating times: a rating of 3 gives three stars, while 0
                // or a negative rating leaves the cell empty.
                for (int star = 0; star < rating; star++) {
                    stars = stars + fixTableLayout.getContext().getString(R.string.rating_star);
                }
                ratingView.setText(stars);
                ratingView.setTextColor(ContextCompat.getColor(fixTableLayout.getContext(), R.color.colorEcoDrivingRating));
                TextView violationsView = textViews.get(indexViolations.element);
                violationsView.setTextColor(ContextCompat.getColor(fixTableLayout.getContext(), R.color.color_highlight));
                // position is captured per bind, so a tap reports the item at the position this
                // row was last bound for.
                violationsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Function1<EcoDrivingSummaryItem.EcoDrivingSummary, Unit> callback = EcoDrivingTable.this.getRatingCallback();
                        // Taps do nothing until setRatingCallback has supplied a callback.
                        if (callback != null) {
                            callback.invoke(EcoDrivingTable.this.getItem(position));
                        }
                    }
                });
            }

            @Override
            public Unit invoke(Integer position, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
                bind(position, textViews, imageViews);
                return Unit.INSTANCE;
            }
        }
        setBindCallback(new RatingRowBinder());
    }

    public final void setRatingCallback(Function1<? super EcoDrivingSummaryItem.EcoDrivingSummary, Unit> callback) {
        this.ratingCallback = callback;
    }

    public final Function1<EcoDrivingSummaryItem.EcoDrivingSummary, Unit> getRatingCallback() {
        // Generics are erased, so this cast from the wildcard field type is not checked at
        // runtime.
        return (Function1<EcoDrivingSummaryItem.EcoDrivingSummary, Unit>) this.ratingCallback;
    }
}
