/*
 * Orders drawer items by ascending section group number; one shared instance is used when the
 * drawer list is sorted.
 */
package app.adapter;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.models.DrawerItem;

final class DrawerGroupComparator implements Comparator<DrawerItem> {
   public static final DrawerGroupComparator GROUP_COMPARATOR = new DrawerGroupComparator();

   @Override
   public final int compare(DrawerItem item, DrawerItem other) {
      return Intrinsics.compare(item.getGroupId(), other.getGroupId());
   }
}
