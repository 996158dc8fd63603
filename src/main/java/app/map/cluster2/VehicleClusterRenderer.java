/*
 * Renders vehicle and point-of-interest markers for the map clustering library, choosing when a
 * group is drawn as one cluster and which icon each single marker gets. The library calls
 * shouldRenderAsCluster to choose between a cluster and single markers, getBucket and
 * getClusterText to label clusters, and onBeforeClusterItemRendered to style each single marker.
 * The clusteringEnabled flag starts true and can be changed through setClusteringEnabled; while
 * false, no group is clustered at any size. The stored preferences decide, at each render, whether
 * a vehicle icon is built with a drawn label or taken from a plain resource.
 */
package app.map.cluster2;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import app.callbacks.VehicleMarker;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.extra.ImageHelper;

/**
 * Creates marker options for rendering the clusters
 */
public final class VehicleClusterRenderer extends DefaultClusterRenderer<VehicleMarker> {
   private final AppPreferences settings;

   private boolean clusteringEnabled;
   private final ImageHelper vehicleIconFactory;
   public VehicleClusterRenderer(Context context, GoogleMap map, ClusterManager<VehicleMarker> clusterManager) {
      super(context, map, clusterManager);
      this.settings = new AppPreferences(context);
      this.clusteringEnabled = true;
      this.vehicleIconFactory = new ImageHelper(context);
   }

   // Size of the cluster is the number of items it holds
   @Override
   protected int getBucket(Cluster<VehicleMarker> cluster) {
      // The bucket is the exact item count, so a group of 12 vehicles gets bucket 12 rather than a
      // rounded range.
      return cluster.getItems().size();
   }

   // Cluster label without the "+" suffix
   @Override
   protected String getClusterText(int bucket) {
      String clusterText = super.getClusterText(bucket);
      Intrinsics.checkNotNullExpressionValue(clusterText, "super.getClusterText(bucket)");
      String label = clusterText;
      // Every "+" is removed from the text, so a count of 12 shows as a plain number; the false
      // flag makes matching case-sensitive, which has no effect on "+".
      return StringsKt.replace(label, "+", "", false);
   }

   // Clusters only when enabled and holding more than three items
   @Override
   protected boolean shouldRenderAsCluster(Cluster<VehicleMarker> cluster) {
      Intrinsics.checkNotNullParameter(cluster, "cluster");
      // For example, 4 items form a cluster, while 3 or fewer are drawn as separate markers.
      return this.clusteringEnabled && cluster.getSize() > 3;
   }

   // Picks the vehicle or POI icon and rotation for a single item
   @Override
   protected void onBeforeClusterItemRendered(VehicleMarker item, MarkerOptions marker) {
      Intrinsics.checkNotNullParameter(item, "item");
      Intrinsics.checkNotNullParameter(marker, "marker");
      // The superclass sets the default options first, and the calls below then override them.
      super.onBeforeClusterItemRendered(item, marker);
      String vehicleType = item.getVehicleType();
      String vehicleStatus = item.getVehicleStatus();
      float angle = item.getAngle();
      // A flat marker lies on the map plane so its rotation follows the map bearing, and the
      // centre anchor makes it pivot around the middle of the icon.
      marker.flat(true);
      marker.anchor(0.5F, 0.5F);
      BitmapDescriptor icon;
      int iconResId;
      // Only the exact type "typeVehicle" gets a vehicle icon; any other type, including null,
      // takes the point-of-interest branch.
      if (Intrinsics.areEqual(item.getMarkerType(), "typeVehicle")) {
         if (AppHelper.utils.isNonRotatingVehicle(vehicleType)) {
            // A zeroed angle keeps these vehicle types upright in both the labelled and the
            // unlabelled branch.
            angle = 0.0F;
         }

         // The marker's own rotation is reset here because, in the labelled case, the angle goes
         // to the bitmap builder instead.
         marker.rotation(0.0F);
         if (this.settings.isShowMarkerLabel()) {
            icon = BitmapDescriptorFactory.fromBitmap(this.vehicleIconFactory.createRotatedMarker(vehicleType, vehicleStatus, item.getVehicleNumber(), angle));
         } else {
            // Without a label, the stock resource icon is turned by the marker rotation itself.
            marker.rotation(angle);
            iconResId = this.vehicleIconFactory.getVehicleMapIconResId(vehicleType, vehicleStatus);
            icon = BitmapDescriptorFactory.fromResource(iconResId);
         }
      } else {
         iconResId = this.vehicleIconFactory.getPoiIconResId(item.getPoiImageId());
         icon = BitmapDescriptorFactory.fromResource(iconResId);
      }

      marker.icon(icon);
   }

   /**
    * This changes the result of shouldRenderAsCluster on later renders; nothing here forces the
    * map to redraw.
    */
   public final void setClusteringEnabled(boolean clusteringEnabled) {
      this.clusteringEnabled = clusteringEnabled;
   }
}
