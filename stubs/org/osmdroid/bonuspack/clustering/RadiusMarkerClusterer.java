// Stand-in for OSMBonusPack's RadiusMarkerClusterer: groups markers lying within a pixel radius and draws one marker per group.
package org.osmdroid.bonuspack.clustering;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;
import java.util.Iterator;

public class RadiusMarkerClusterer extends Overlay {
    protected final Context mContext;
    protected final ArrayList<Marker> mItems = new ArrayList<>();
    protected ArrayList<StaticCluster> mClusters = new ArrayList<>();
    protected int mRadiusInPixels = 100;
    protected float mAnchorU = Marker.ANCHOR_CENTER;
    protected float mAnchorV = Marker.ANCHOR_CENTER;
    private double mLastZoomLevel = -1;

    public RadiusMarkerClusterer(Context ctx) {
        mContext = ctx;
    }

    public void add(Marker marker) {
        mItems.add(marker);
    }

    public ArrayList<Marker> getItems() { return mItems; }

    /** A radius of 0 leaves every marker alone. */
    public void setRadius(int radius) {
        mRadiusInPixels = radius;
        invalidate();
    }

    /** The groups are made again at the next drawing. */
    public void invalidate() {
        mLastZoomLevel = -1;
    }

    /** Groups the markers: each group takes the markers within the radius of its first marker. */
    public ArrayList<StaticCluster> clusterer(MapView mapView) {
        ArrayList<StaticCluster> clusters = new ArrayList<>();
        Projection projection = mapView.getProjection();
        ArrayList<Marker> left = new ArrayList<>(mItems);
        Point p = new Point(), q = new Point();
        while (!left.isEmpty()) {
            Marker first = left.remove(0);
            StaticCluster cluster = new StaticCluster(first.getPosition());
            cluster.add(first);
            projection.toPixels(first.getPosition(), p);
            for (Iterator<Marker> it = left.iterator(); it.hasNext(); ) {
                Marker m = it.next();
                projection.toPixels(m.getPosition(), q);
                if (Math.hypot(p.x - q.x, p.y - q.y) <= mRadiusInPixels) {
                    cluster.add(m);
                    it.remove();
                }
            }
            clusters.add(cluster);
        }
        mClusters = clusters;
        mLastZoomLevel = mapView.getZoomLevelDouble();
        return clusters;
    }

    /** The marker of a group of several markers. */
    public Marker buildClusterMarker(StaticCluster cluster, MapView mapView) {
        Marker marker = new Marker(mapView);
        marker.setPosition(cluster.getPosition());
        marker.setInfoWindow(null);
        marker.setAnchor(mAnchorU, mAnchorV);
        // Shows the count only as the title; the library draws the count onto a cluster icon.
        marker.setTitle(String.valueOf(cluster.getSize()));
        return marker;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) return;
        // No maximum clustering zoom level: markers are grouped at every zoom, unlike the
        // library's setMaxClusteringZoomLevel.
        if (mapView.getZoomLevelDouble() != mLastZoomLevel) clusterer(mapView);
        for (StaticCluster cluster : mClusters) {
            if (cluster.getMarker() == null) {
                cluster.setMarker(cluster.getSize() > 1 ? buildClusterMarker(cluster, mapView) : cluster.getItem(0));
            }
            cluster.getMarker().draw(canvas, mapView.getProjection());
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        for (int i = mClusters.size() - 1; i >= 0; i--) {
            Marker marker = mClusters.get(i).getMarker();
            if (marker != null && marker.onSingleTapConfirmed(event, mapView)) return true;
        }
        return false;
    }
}
