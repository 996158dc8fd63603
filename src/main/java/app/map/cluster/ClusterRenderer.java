/*
 * Draws the markers for clusters built by osmdroid bonuspack's RadiusMarkerClusterer. For each
 * cluster, buildClusterMarker places a marker at the cluster position whose icon is a bitmap made
 * by android-maps-utils' IconGenerator: the member count as text on a colored disc with a ring
 * around it, the color taken from the count. Screen density is read once in the constructor and
 * turns dp sizes into pixels. Tapping the marker hands off to ClusterClickListener.
 */
package app.map.cluster;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.ViewGroup;

import com.prosoftek.prosoftektrackingpro.R;

import kotlin.jvm.internal.Intrinsics;

import org.osmdroid.views.MapView;
import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer;
import org.osmdroid.bonuspack.clustering.StaticCluster;
import org.osmdroid.views.overlay.Marker;

public final class ClusterRenderer extends RadiusMarkerClusterer {
    private final Context context;
    private final float density;

    public ClusterRenderer(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        this.density = resources.getDisplayMetrics().density;
    }

    // Hue goes from 220 for small clusters down to 0 as the count reaches 300
    private final int colorForCount(int count) {
        // Counts are capped at 300, and squaring makes the hue fall fastest among small counts: 30
        // gives 270*270/90000*220 = 178.2, while 150 gives 150*150/90000*220 = 55, each with
        // saturation 1 and value 0.6.
        float hue = 300.0f - ((float) Math.min((float) count, 300.0f));
        return android.graphics.Color.HSVToColor(new float[]{((hue * hue) / 90000.0f) * 220.0f, 1.0f, 0.6f});
    }

    private final Bitmap createClusterIcon(int size) {
        com.google.maps.android.ui.IconGenerator iconGenerator = new com.google.maps.android.ui.IconGenerator(this.context);
        // Two ovals are stacked: the ring layer underneath and the count-colored disc on top,
        // inset by 3 dp on every side so a ring 3 dp wide shows around it; at density 2 that inset
        // is 6 pixels.
        ShapeDrawable coloredCircleBackground = new ShapeDrawable(new OvalShape());
        Paint paint = coloredCircleBackground.getPaint();
        Intrinsics.checkNotNullExpressionValue(paint, "ss.paint");
        paint.setColor(colorForCount(size));
        ShapeDrawable outline = new ShapeDrawable(new OvalShape());
        Paint paint2 = outline.getPaint();
        Intrinsics.checkNotNullExpressionValue(paint2, "outline.paint");
        paint2.setColor(-2130706433);
        LayerDrawable background = new LayerDrawable(new Drawable[]{outline, coloredCircleBackground});
        int strokeWidth = (int) (this.density * 3);
        background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        // IconGenerator writes the text passed to makeIcon into the content view's amu_text view,
        // which is why createIconView gives the text view that id.
        iconGenerator.setContentView(ClusterRenderer.this.createIconView(this.context, size));
        iconGenerator.setTextAppearance(R.style.amu_ClusterIcon_TextAppearance);
        iconGenerator.setBackground(background);
        Bitmap bitmap = iconGenerator.makeIcon(size + "");
        Intrinsics.checkNotNullExpressionValue(bitmap, "iconGenerator.makeIcon(size.toString() + \"\")");
        return bitmap;
    }

    private final com.google.maps.android.ui.SquareTextView createIconView(
            Context context, int size) {
        com.google.maps.android.ui.SquareTextView textView = new com.google.maps.android.ui.SquareTextView(context);
        // Wrap-content size, with 12 dp padding on each side giving the disc room around the
        // digits.
        textView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        textView.setId(R.id.amu_text);
        int padding = (int) (12 * density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    // Builds the marker for a cluster, showing its item count on a colored circle
    @Override
    public Marker buildClusterMarker(StaticCluster cluster, MapView mapView) {
        Intrinsics.checkNotNullParameter(cluster, "cluster");
        Intrinsics.checkNotNullParameter(mapView, "mapView");
        Marker marker = new Marker(mapView);
        // No info window is attached, and the anchor comes from the anchor values inherited from
        // the clusterer.
        marker.setTitle("Cluster");
        marker.setPosition(cluster.getPosition());
        marker.setInfoWindow(null);
        marker.setAnchor(mAnchorU, mAnchorV);
        marker.setIcon(new BitmapDrawable(this.context.getResources(), createClusterIcon(cluster.getSize())));
        // Each marker gets its own listener holding its cluster, so a tap zooms to that cluster's
        // members only.
        marker.setOnMarkerClickListener(new ClusterClickListener(cluster));
        return marker;
    }
}
