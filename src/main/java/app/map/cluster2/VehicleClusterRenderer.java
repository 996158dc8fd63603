package app.map.cluster2;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.g_2;

import app.callbacks.VehicleMarker;

import g.c.d.a.h.e.b;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.extra.ImageHelper;

/**
 * Creates marker options for rendering the clusters
 */
public final class VehicleClusterRenderer extends b<VehicleMarker> {
   private final AppPreferences settings;

   private boolean clusteringEnabled;
   private final ImageHelper vehicleIconFactory;
   public VehicleClusterRenderer(Context context, GoogleMap map, g.c.d.a.h.c<VehicleMarker> clusterManager) {
      super(context, map, clusterManager);
      this.settings = new AppPreferences(context);
      this.clusteringEnabled = true;
      this.vehicleIconFactory = new ImageHelper(context);
   }

   // Size of the cluster is the number of items it holds
   @Override
   protected int F(g.c.d.a.h.a<VehicleMarker> cluster) {
      return cluster.b().size();
   }

   // Cluster label without the "+" suffix
   @Override
   protected String G(int bucket) {
      String clusterText = super.G(bucket);
      Intrinsics.checkNotNullExpressionValue(clusterText, "super.getClusterText(bucket)");
      String label = clusterText;
      return StringsKt.replace(label, "+", "", false);
   }

   // Clusters only when enabled and holding more than three items
   @Override
   protected boolean R(g.c.d.a.h.a<VehicleMarker> cluster) {
      Intrinsics.checkNotNullParameter(cluster, "cluster");
      return this.clusteringEnabled && cluster.c() > 3;
   }

   // Picks the vehicle or POI icon and rotation for a single item
   @Override
   protected void N(VehicleMarker item, g_2 marker) {
      Intrinsics.checkNotNullParameter(item, "item");
      Intrinsics.checkNotNullParameter(marker, "marker");
      super.N(item, marker);
      String vehicleType = item.getVehicleType();
      String vehicleStatus = item.getVehicleStatus();
      float angle = item.getAngle();
      marker.j(true);
      marker.h(0.5F, 0.5F);
      BitmapDescriptor icon;
      int iconResId;
      if (Intrinsics.areEqual(item.getMarkerType(), "typeVehicle")) {
         if (AppHelper.utils.isNonRotatingVehicle(vehicleType)) {
            angle = 0.0F;
         }

         marker.n(0.0F);
         if (this.settings.isShowMarkerLabel()) {
            icon = BitmapDescriptorFactory.c(this.vehicleIconFactory.createRotatedMarker(vehicleType, vehicleStatus, item.getVehicleNumber(), angle));
         } else {
            marker.n(angle);
            iconResId = this.vehicleIconFactory.getVehicleMapIconResId(vehicleType, vehicleStatus);
            icon = BitmapDescriptorFactory.d(iconResId);
         }
      } else {
         iconResId = this.vehicleIconFactory.getPoiIconResId(item.getPoiImageId());
         icon = BitmapDescriptorFactory.d(iconResId);
      }

      marker.k(icon);
   }

   public final void setClusteringEnabled(boolean clusteringEnabled) {
      this.clusteringEnabled = clusteringEnabled;
   }
}
