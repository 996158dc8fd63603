package welratec.trakzee.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.Hashtable;

import kotlin.Pair;

/**
 * SectionHeaderDecoration is responsible for rendering
 * sticky headers above each specified item in list.
 * <p>
 * The presence of a header by a specified {@link Integer} position
 * is asked via the interface {@link SectionCallback#isSection(int)}.
 * <p>
 * Data for headers are provided by the {@link SectionCallback}
 * interface.
 * <p>
 * Dimensions for headers are determined by the rendered View's
 * LayoutParams via the initial measure/layout pass.
 */
public final class SectionHeaderDecoration extends RecyclerView.ItemDecoration {
    private final int layoutRes;
    private final int headerMargin;
    private final boolean sticky;
    private final SectionCallback callback;
    private View headerView;
    private Group durationGroup;
    private Group distanceGroup;
    private AppCompatTextView dateText;
    private AppCompatTextView durationText;
    private AppCompatTextView distanceText;
    private AppCompatTextView alertsText;

    /**
     * A listener for updating headers.
     */
    public interface SectionCallback {
        /**
         * Returns the header title for the given position.
         *
         * @param pos position of List.
         * @return the header title
         */
        String getSectionHeader(int pos);

        /**
         * Indicates if a view should have a header.
         *
         * @param pos The adapter position of the Item
         * @return <code>true</code> if the View at the given
         * adapter position has a header; <code>false</code> otherwise
         */
        boolean isSection(int pos);

        /**
         * Returns the header type and its totals for the given position.
         */
        Pair<Integer, Hashtable<String, String>> getSectionInfo(int position);
    }

    public SectionHeaderDecoration(int layoutRes, int headerMargin, boolean sticky, SectionCallback callback) {
        this.layoutRes = layoutRes;
        this.headerMargin = headerMargin;
        this.sticky = sticky;
        this.callback = callback;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Section items get headerMargin of space on top, which the header is drawn into.
        if (callback.isSection(parent.getChildAdapterPosition(view))) {
            outRect.top = this.headerMargin;
        }
    }

    /**
     * Render table header UI elements (the sticky content)
     * in the Canvas
     *
     * @param canvas The Canvas to render the view to
     * @param parent The parent RecyclerView
     * @param state  The current RecyclerView.State
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        // One header view is inflated, measured and reused for every section; each draw rebinds
        // its texts.
        if (headerView == null) {
            headerView = inflateHeaderView(parent);
            dateText = headerView.findViewById(R.id.tvTripHeaderDate);
            durationText = headerView.findViewById(R.id.tvTotalTripDuration);
            distanceText = headerView.findViewById(R.id.tvTotalTripDistance);
            alertsText = headerView.findViewById(R.id.tvTotalTripAlerts);
            durationGroup = headerView.findViewById(R.id.groupTotalDuration);
            distanceGroup = headerView.findViewById(R.id.groupTotalDistance);
            measureAndLayout(headerView, parent);
        }

        String previousHeader = "";
        final int childCount = parent.getChildCount();
        // Every visible child rebinds the shared header, so values must be set before drawHeader
        // is called for that child.
        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            final View child = parent.getChildAt(layoutPos);
            final int adapterPos = parent.getChildAdapterPosition(child);
            String title = callback.getSectionHeader(adapterPos);

            if (dateText != null) {
                dateText.setText(title);
            }

            Pair<Integer, Hashtable<String, String>> dataPair = callback.getSectionInfo(adapterPos);
            // Types 0 and 1 show all totals, 2 shows only alerts, 3 hides all; other values leave
            // the previous visibility in place.
            switch (dataPair.getFirst()) {
                case 0:
                case 1:
                    if (durationGroup != null) {
                        durationGroup.setVisibility(View.VISIBLE);
                    }
                    if (distanceGroup != null) {
                        distanceGroup.setVisibility(View.VISIBLE);
                    }
                    if (alertsText != null) {
                        alertsText.setVisibility(View.VISIBLE);
                    }
                    break;

                case 2:
                    if (durationGroup != null) {
                        durationGroup.setVisibility(View.GONE);
                    }
                    if (distanceGroup != null) {
                        distanceGroup.setVisibility(View.GONE);
                    }
                    if (alertsText != null) {
                        alertsText.setVisibility(View.VISIBLE);
                    }
                    break;

                case 3:
                    if (durationGroup != null) {
                        durationGroup.setVisibility(View.GONE);
                    }
                    if (distanceGroup != null) {
                        distanceGroup.setVisibility(View.GONE);
                    }
                    if (alertsText != null) {
                        alertsText.setVisibility(View.GONE);
                    }
                    break;
            }

            // Missing keys keep the text left from the previously bound section.
            Hashtable<String, String> data = callback.getSectionInfo(adapterPos).getSecond();
            String duration = data.get("totalTripDuration");
            if (duration != null && durationText != null) {
                durationText.setText(duration);
            }

            String distance = data.get("totalTripDistance");
            if (distance != null && distanceText != null) {
                distanceText.setText(distance);
            }

            String alerts = data.get("totalTripAlert");
            if (alerts != null && alertsText != null) {
                alertsText.setText(alerts);
            }

            // Draws when the title changes or at a true section start; the first child always has
            // a new title unless it is empty.
            if (!previousHeader.equals(title) || callback.isSection(adapterPos)) {
                measureAndLayout(headerView, parent);
                drawHeader(canvas, child, headerView);
                previousHeader = title;
            }
        }
    }

    private void drawHeader(
            Canvas canvas,
            View child,
            View headerView
    ) {
        canvas.save();
        if (sticky) {
            // Sticky mode clamps to 0 so the header pins at the top instead of scrolling off.
            canvas.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
        } else {
            canvas.translate(0, child.getTop() - headerView.getHeight());
        }
        headerView.draw(canvas);
        canvas.restore();
    }

    /**
     * Inflates the table header layout from the resource
     * provided in the constructor param <code>layoutRes</code>
     *
     * @param parent The parent view containing the decoration
     * @return The inflated header View
     */
    private View inflateHeaderView(RecyclerView parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View headerView = inflater.inflate(layoutRes, parent, false);
        return headerView;
    }

    /**
     * Measures the header view to make sure its size is greater than 0 and will be
     * drawn correctly to canvas.
     *
     * @param header     The view to measure and layout
     * @param parentView Parent view
     */
    private void measureAndLayout(View header, ViewGroup parentView) {
        int widthMeasure = View.MeasureSpec.makeMeasureSpec(
                parentView.getWidth(),
                View.MeasureSpec.EXACTLY
        );
        // Height is unspecified so the header takes its natural height rather than the list's.
        int heightMeasure = View.MeasureSpec.makeMeasureSpec(
                parentView.getHeight(),
                View.MeasureSpec.UNSPECIFIED
        );

        int childWidth = ViewGroup.getChildMeasureSpec(
                widthMeasure,
                parentView.getPaddingLeft() + parentView.getPaddingRight(),
                header.getLayoutParams().width
        );
        int childHeight = ViewGroup.getChildMeasureSpec(
                heightMeasure,
                parentView.getPaddingTop() + parentView.getPaddingBottom(),
                header.getLayoutParams().height
        );

        header.measure(childWidth, childHeight);

        // Laid out at the origin; drawHeader positions it by translating the canvas.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }
}
