// Stand-in for OSMBonusPack's StaticCluster: markers grouped at one position, and the marker drawn for them.
package org.osmdroid.bonuspack.clustering;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;

import java.util.ArrayList;

public class StaticCluster {
    protected final ArrayList<Marker> mItems = new ArrayList<>();
    protected GeoPoint mCenter;
    protected Marker mMarker;

    public StaticCluster(GeoPoint center) {
        mCenter = center;
    }

    public boolean add(Marker item) {
        return mItems.add(item);
    }

    public int getSize() { return mItems.size(); }

    public Marker getItem(int index) { return mItems.get(index); }

    public GeoPoint getPosition() { return mCenter; }

    public Marker getMarker() { return mMarker; }

    public void setMarker(Marker marker) { mMarker = marker; }
}
