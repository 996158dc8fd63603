/*
 * Holds the settings of one geofence in plain fields that survive configuration changes: its name,
 * title, description, shape, radius, center, outline points and colors, along with display flags
 * and a mode number. Apart from the geofences LiveData, nothing here is observable, so screens
 * read the getters when they need the current values. Setters for text fields throw on null, while
 * setCenter accepts null.
 */
package app.dashboard;

import androidx.lifecycle.ViewModel;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.models.GeofenceBean;

public final class GeofenceViewModel extends ViewModel {

    /** The geofences kept in Room, as BaseActivity.loadGeofences reads them for the map. */
    private final androidx.lifecycle.MutableLiveData<ArrayList<welratec.trakzee.models.GeofenceDataBean>> geofences = new androidx.lifecycle.MutableLiveData<>();

    public final androidx.lifecycle.MutableLiveData<ArrayList<welratec.trakzee.models.GeofenceDataBean>> getGeofences() {
        return geofences;
    }

    /**
     * These three flags start false until set.
     */
    private boolean enabled;

    private boolean showMarkers;
    private boolean showCircle;

    /**
     * The text fields start empty rather than null, and their setters reject null, so their
     * getters never return null.
     */
    private String name = "";
    private String color = "";
    private String title = "";
    /**
     * getPoints hands out this same list, so callers that add to it change the view model's state
     * directly; setPoints swaps in the caller's list rather than copying it.
     */
    private ArrayList<GeofenceBean.GeofencePoint> points = new ArrayList();
    /**
     * Null until setCenter is called, so readers must check before using it.
     */
    private LatLng center;
    /**
     * The radius is kept as text, starting as "10.0", and is never parsed here, so any string a
     * caller sets is kept as is.
     */
    private String radius = String.valueOf(10.0d);
    private String description = "";
    private String shape = "";
    /**
     * Read as #AARRGGBB, the fill is the stroke color with an alpha byte of 80 hex in front, about
     * half opacity, so the area shows the map beneath while the border stays opaque.
     */
    private String fillColor = "#803388ff";
    private String strokeColor = "#3388ff";
    /**
     * Starts at 1; setMode puts no limit on the value it stores.
     */
    private int mode = 1;

    public final String getShape() {
        return this.shape;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getColor() {
        return this.color;
    }

    public final String getFillColor() {
        return this.fillColor;
    }

    public final String getName() {
        return this.name;
    }


    public final ArrayList<GeofenceBean.GeofencePoint> getPoints() {
        return this.points;
    }

    public final LatLng getCenter() {
        return this.center;
    }

    public final String getRadius() {
        return this.radius;
    }

    public final int getMode() {
        return this.mode;
    }

    public final String getStrokeColor() {
        return this.strokeColor;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isShowMarkers() {
        return this.showMarkers;
    }

    public final boolean isShowCircle() {
        return this.showCircle;
    }

    public final void setLabel(String label) {
        Intrinsics.checkNotNullParameter(label, "<set-?>");
    }

    public final void setShape(String shape) {
        Intrinsics.checkNotNullParameter(shape, "<set-?>");
        this.shape = shape;
    }

    public final void setSubtitle(String subtitle) {
        Intrinsics.checkNotNullParameter(subtitle, "<set-?>");
    }

    public final void setDistance(double distance) {
    }

    public final void setDescription(String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.description = description;
    }

    public final void setColor(String color) {
        Intrinsics.checkNotNullParameter(color, "<set-?>");
        this.color = color;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setFillColor(String fillColor) {
        Intrinsics.checkNotNullParameter(fillColor, "<set-?>");
        this.fillColor = fillColor;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setPoints(ArrayList<GeofenceBean.GeofencePoint> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.points = arrayList;
    }

    /**
     * Accepts null, which returns the center to its unset state.
     */
    public final void setCenter(LatLng latLng) {
        this.center = latLng;
    }

    public final void setRadius(String radius) {
        Intrinsics.checkNotNullParameter(radius, "<set-?>");
        this.radius = radius;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setStrokeColor(String strokeColor) {
        Intrinsics.checkNotNullParameter(strokeColor, "<set-?>");
        this.strokeColor = strokeColor;
    }

    public final void setVisible(boolean visible) {
    }

    public final void setShowMarkers(boolean showMarkers) {
        this.showMarkers = showMarkers;
    }

    public final void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }
}
