/*
 * Orders drawer items by ascending group id only, using one shared instance, so items in the same
 * group compare as equal.
 */
package app.adapter;

import java.util.Comparator;

import welratec.trakzee.models.DrawerItem;

final class DrawerItemComparator<T> implements Comparator<DrawerItem> {
    public static final DrawerItemComparator INSTANCE = new DrawerItemComparator<>();

    @Override
    public final int compare(DrawerItem lhs, DrawerItem rhs) {
        return Integer.compare(lhs.getGroupId(), rhs.getGroupId());
    }
}
