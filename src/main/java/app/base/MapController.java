/*
 * Declares map operations: drawing polylines, fitting the camera to a set of points, and placing
 * or moving markers, with line and marker handles returned as plain Object. Defaults fills omitted
 * arguments from a bit mask and then calls the matching interface method. In that mask, bit 1 is
 * the first argument after the controller, bit 2 the second, bit 4 the third, and so on.
 */
package app.base;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public interface MapController {
    /**
     * Returns an opaque handle whose concrete type is left to the implementation.
     */
    Object addPolyLine(int color, int width, ArrayList<LatLng> points);

    void boundCamera(int padding, ArrayList<LatLng> points, boolean animate);

    void changeMarkerPosition(Object marker, LatLng position, Bitmap icon, float rotation);

    Object addMarker(LatLng location, int color, float pivotX, float pivotY, float rotation);

    Object addBitmapMarker(LatLng location, Bitmap icon, float pivotX, float pivotY, float rotation);

    // Default-argument helpers: each set bit in the mask replaces that argument with its default.
    public static final class Defaults {
        /**
         * Location and color have no default, so bits 1 and 2 are ignored. Mask 28 (4+8+16) sets
         * both pivots and the rotation to 0.
         */
        public static Object addMarker(MapController controller, LatLng location, int color, float pivotX, float pivotY, float rotation, int mask, Object superCall) {
            // Any non-null superCall throws, so defaults are applied only when it is null.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addMarker");
            } else {
                if ((mask & 4) != 0) {
                    pivotX = 0.0F;
                }

                if ((mask & 8) != 0) {
                    pivotY = 0.0F;
                }

                if ((mask & 16) != 0) {
                    rotation = 0.0F;
                }

                return controller.addMarker(location, color, pivotX, pivotY, rotation);
            }
        }

        /**
         * Same mask layout as addMarker. The icon sits in the second position and has no default.
         */
        public static Object addBitmapMarker(MapController controller, LatLng location, Bitmap icon, float pivotX, float pivotY, float rotation, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addMarker");
            } else {
                if ((mask & 4) != 0) {
                    pivotX = 0.0F;
                }

                if ((mask & 8) != 0) {
                    pivotY = 0.0F;
                }

                if ((mask & 16) != 0) {
                    rotation = 0.0F;
                }

                return controller.addBitmapMarker(location, icon, pivotX, pivotY, rotation);
            }
        }

        /**
         * Mask 3 (1+2) draws with color -16776961 and width 6. Points, at bit 4, has no default
         * and must be passed.
         */
        public static Object addPolyLine(MapController controller, int color, int width, ArrayList points, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addPolyLine");
            } else {
                if ((mask & 1) != 0) {
                    color = -16776961;
                }

                if ((mask & 2) != 0) {
                    width = 6;
                }

                return controller.addPolyLine(color, width, points);
            }
        }

        /**
         * Points, at bit 2, has no default. Mask 5 (1+4) yields padding 150 and animate false.
         */
        public static void boundCamera(MapController controller, int padding, ArrayList points, boolean animate, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: boundCamera");
            } else {
                if ((mask & 1) != 0) {
                    padding = 150;
                }

                if ((mask & 4) != 0) {
                    animate = false;
                }

                controller.boundCamera(padding, points, animate);
            }
        }

        /**
         * Only rotation, the fourth argument, has a default, so bit 8 is the only one checked.
         */
        public static void changeMarkerPosition(MapController controller, Object marker, LatLng position, Bitmap icon, float rotation, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: changeMarkerPosition");
            } else {
                if ((mask & 8) != 0) {
                    rotation = 0.0F;
                }

                controller.changeMarkerPosition(marker, position, icon, rotation);
            }
        }
    }
}
