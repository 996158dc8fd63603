/*
 * Shows navigation drawer entries grouped into titled sections. setDrawerData tags each item with
 * a section group number derived from its screen id, sorts the list by that number, and keeps it.
 * View types and divider visibility are then worked out by comparing each item's group with its
 * neighbours. The first row and any row that starts a new group use a layout with a section
 * header; the others use the plain item layout. Titles are resource strings keyed by screen id,
 * and taps go to the construction-time listener with the item and its adapter position.
 * setDrawerData must run before the list is laid out, because the count and view types read the
 * stored list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.DrawerItem;

public final class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * View type for plain rows that continue the previous row's group.
    */
   private static final int TYPE_ITEM = 0;
   /**
    * View type for the first row and for every row whose group differs from the row above it.
    */
   private static final int TYPE_HEADER = 1;
   /**
    * Stays null until setDrawerData runs. Reading the count or view types before then throws an
    * uninitialized-property exception.
    */
   private ArrayList<DrawerItem> alDrawerData;
   private final Context mContext;
   /**
    * Maps a screen id to the drawable resource used as that row's icon.
    */
   private final ImageHelper iconResolver;
   private final DrawerAdapter.DrawerItemClickListener onItemClickListener;

   public DrawerAdapter(@NotNull Context mContext, @NotNull DrawerAdapter.DrawerItemClickListener onItemClickListener) {
      super();
      Intrinsics.checkNotNullParameter(mContext, "mContext");
      Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
      this.mContext = mContext;
      this.onItemClickListener = onItemClickListener;
      this.iconResolver = new ImageHelper(mContext);
   }

   /**
    * Several ids collapse to "1258" and so share one title. The result is the string resource
    * named "drawer_" plus the resolved id, or the resolved id itself when no such resource exists.
    * Example: "1694" looks up "drawer_1258"; an id with no resource, such as "9999", is shown as
    * "9999".
    */
   private final String lookupTitle(String id) {
      // These screen ids share the title of "1258"
      String resolvedId = (Intrinsics.areEqual(id, "1258") || Intrinsics.areEqual(id, "1694") || Intrinsics.areEqual(id, "1697") || Intrinsics.areEqual(id, "1749")) ? "1258" : id;
      String packageName = "com.prosoftek.prosoftektrackingpro";
      String key = "drawer_" + resolvedId;
      // getIdentifier returns 0 when no resource matches, which is what the fallback to the raw id
      // tests for.
      final int resId = this.mContext.getResources().getIdentifier(key, "string", packageName);
      return resId != 0 ? this.mContext.getString(resId) : resolvedId;
   }

   /**
    * Returns a group number from 1 to 15 and, as a side effect, stores the matching section title
    * on the item. Null or unlisted ids return 0 and leave the title untouched. Example: "1611"
    * gives 3 with the temperature title.
    */
   private final int assignSectionGroup(DrawerItem item) {
      String sid = item.getScreenId();
      // A switch on a null String would throw NullPointerException, so null is mapped to group 0
      // first.
      if (sid == null) return 0;
      switch (sid) {
         // Activity (1)
         case "1217": case "1228": case "1246": case "1259": case "1328":
         case "1374": case "2205": case "2347": case "2737": case "2738":
         case "2741": case "2891":
            item.setSectionTitle(mContext.getString(R.string.drawer_activity));
            return 1;

         // Alert (2)
         case "1244": case "2326": case "2329":
            item.setSectionTitle(mContext.getString(R.string.drawer_alert));
            return 2;

         // Temperature (3)
         case "1611":
            item.setSectionTitle(mContext.getString(R.string.drawer_temperature));
            return 3;

         // Sensor (4)
         case "1285": case "1361": case "1397": case "1427": case "1429":
         case "1785":
            item.setSectionTitle(mContext.getString(R.string.drawer_sensor));
            return 4;

         // GeoFence & POI (5)
         case "2316": case "2317":
            item.setSectionTitle(mContext.getString(R.string.drawer_geofence_poi));
            return 5;

         // Reminder (6)
         case "3026":
            item.setSectionTitle(mContext.getString(R.string.drawer_reminder));
            return 6;

         // Expense (7)
         case "3030": case "3031": case "3213":
            item.setSectionTitle(mContext.getString(R.string.expense));
            return 7;

         // Fuel (8)
         case "1443": case "1447":
         case "1970": case "2576": case "2703": case "2903": case "3287":
            item.setSectionTitle(mContext.getString(R.string.drawer_fuel));
            return 8;

         // RPM (9)
         case "1864": case "1865":
            item.setSectionTitle(mContext.getString(R.string.rpm));
            return 9;

         // Billing (10)
         case "0000":
         case "2459":
         case "2450":
            item.setSectionTitle(mContext.getString(R.string.drawer_billing));
            return 10;

         // Tire (11)
         case "1760": case "2671": case "2927":
            item.setSectionTitle(mContext.getString(R.string.drawer_tire));
            return 11;

         // Driver Behavior (12)
         case "2811": case "2831":
            item.setSectionTitle(mContext.getString(R.string.drawer_driver_behavior));
            return 12;

         // OBD (13)
         case "2678": case "2680":
            item.setSectionTitle(mContext.getString(R.string.obd));
            return 13;

         // Logs (14)
         case "1288":
            item.setSectionTitle(mContext.getString(R.string.drawer_logs));
            return 14;

         // E-lock (15)
         case "3229": case "3230": case "3232":
            item.setSectionTitle(mContext.getString(R.string.drawer_elock));
            return 15;

         // Default none
         default:
            return 0;
      }
   }

   /**
    * Works on the caller's list in place and then keeps that same list. The caller sees it
    * reordered, and any later change to it alters what the adapter shows.
    */
   public final void setDrawerData(@NotNull ArrayList<DrawerItem> alDrawerData) {
      Intrinsics.checkNotNullParameter(alDrawerData, "alDrawerData");
      int i = alDrawerData.size();

      while(true) {
         // Each item is tagged independently, so walking from the end does not change the result.
         for(--i; i >= 0; --i) {
            Object element = alDrawerData.get(i);
            Intrinsics.checkNotNullExpressionValue(element, "alDrawerData[i]");
            DrawerItem item = (DrawerItem)element;
            item.setGroupId(this.assignSectionGroup(item));
            alDrawerData.set(i, item);
         }

         // Kotlin's sortWith is stable, so items in one group keep their incoming order. Example:
         // groups [8,1,0,1] become [0,1,1,8], with the two 1s in their original order.
         CollectionsKt.sortWith(alDrawerData, DrawerGroupComparator.GROUP_COMPARATOR);
         this.alDrawerData = alDrawerData;
         // A full rebind is needed because both view types and dividers depend on neighbouring
         // rows, not just on the changed items.
         this.notifyDataSetChanged();
         return;
      }
   }

   @Override
   public int getItemCount() {
      ArrayList<DrawerItem> data = this.alDrawerData;
      if (data != null) {
         return data.size();
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("alDrawerData");
         throw null;
      }
   }

   @Override
   public int getItemViewType(int position) {
      // Row 0 is always a header, even when its group is 0 and no section title was assigned.
      if (position == 0) {
         return TYPE_HEADER;
      } else {
         ArrayList<DrawerItem> data = this.alDrawerData;
         int groupId;
         if (data != null) {
            Object element = data.get(position);
            Intrinsics.checkNotNullExpressionValue(element, "alDrawerData[position]");
            DrawerItem current = (DrawerItem)element;
            groupId = current.getGroupId();
         } else {
            Intrinsics.throwUninitializedPropertyAccessException("alDrawerData");
            throw null;
         }

         data = this.alDrawerData;
         if (data != null) {
            Object previousElement = data.get(position - 1);
            Intrinsics.checkNotNullExpressionValue(previousElement, "alDrawerData[position - 1]");
            DrawerItem previous = (DrawerItem)previousElement;
            int previousGroupId = previous.getGroupId();
            // Example: sorted groups [0,1,1,8] give types header, header, item, header.
            return groupId != previousGroupId ? TYPE_HEADER : TYPE_ITEM;
         } else {
            Intrinsics.throwUninitializedPropertyAccessException("alDrawerData");
            throw null;
         }
      }
   }

   @Override
   public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      // Any type other than TYPE_ITEM is bound as a section holder, which relies on
      // onCreateViewHolder pairing each type with its holder.
      if (!(holder.getItemViewType() == TYPE_ITEM)) {
         ((DrawerAdapter.DrawerSectionHolder)holder).bind(position);
      } else {
         ((DrawerAdapter.DrawerItemHolder)holder).bind(position);
      }

   }

   @NotNull
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      RecyclerView.ViewHolder viewHolder;
      if (!(viewType == TYPE_ITEM)) {
         // Header rows use the layout that carries the section label and the top line.
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_drawer_item_with_divider, parent, false);
         Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…h_divider, parent, false)");
         viewHolder = (RecyclerView.ViewHolder)(new DrawerAdapter.DrawerSectionHolder(view));
      } else {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_drawer_item, parent, false);
         Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…awer_item, parent, false)");
         viewHolder = (RecyclerView.ViewHolder)(new DrawerAdapter.DrawerItemHolder(view));
      }

      return viewHolder;
   }

   public interface DrawerItemClickListener {
      void onItemClick(@NotNull DrawerItem item, int position);
   }

   /**
    * Holds the views of a plain row and forwards taps on it to the drawer listener.
    */
   public final class DrawerItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      private TextView titleView;
      private ImageView iconView;
      private View rootView;
      private View dividerView;

      public DrawerItemHolder(@NotNull View itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         View view = itemView.findViewById(R.id.tv_title);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_title)");
         this.titleView = (TextView)view;
         view = itemView.findViewById(R.id.iv_drawer_img);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.iv_drawer_img)");
         this.iconView = (ImageView)view;
         view = itemView.findViewById(R.id.root_view);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.root_view)");
         this.rootView = view;
         view = itemView.findViewById(R.id.divider_line);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.divider_line)");
         this.dividerView = view;
         // Only the root view is clickable, not the whole itemView.
         this.rootView.setOnClickListener(this);
      }

      public final void bind(int position) {
         Object element = ((ArrayList)DrawerAdapter.this.alDrawerData).get(position);
         Intrinsics.checkNotNullExpressionValue(element, "alDrawerData[position]");
         DrawerItem drawerItem = (DrawerItem)element;
         String screenId = drawerItem.getScreenId();
         // Throws for a null screen id, so every displayed item must have one.
         Intrinsics.checkNotNull(screenId);
         this.titleView.setText(DrawerAdapter.this.lookupTitle(screenId));
         this.iconView.setImageDrawable(ContextCompat.getDrawable(DrawerAdapter.this.mContext, DrawerAdapter.this.iconResolver.getDrawerIconResId(drawerItem.getScreenId())));
         // The divider is shown (0, VISIBLE) only when the next row is in the same group;
         // otherwise it is INVISIBLE (4) so the row height is unchanged. The last row is skipped
         // because it has no next row. Example: groups [1,1,8] show the divider on row 0 and hide
         // it on row 1.
         int index = position + 1;
         if (index != ((ArrayList)DrawerAdapter.this.alDrawerData).size()) {
            byte invisible = 4;
            this.dividerView.setVisibility(drawerItem.getGroupId() == ((DrawerItem)((ArrayList)DrawerAdapter.this.alDrawerData).get(index)).getGroupId() ? 0 : invisible);
         }

      }

      @Override
      public void onClick(@NotNull View v) {
         Intrinsics.checkNotNullParameter(v, "v");
         DrawerAdapter.DrawerItemClickListener listener = DrawerAdapter.this.onItemClickListener;
         // getAdapterPosition is read at click time, so the item and the reported position match
         // the holder's current place in the list.
         Object clicked = ((ArrayList)DrawerAdapter.this.alDrawerData).get(this.getAdapterPosition());
         Intrinsics.checkNotNullExpressionValue(clicked, "alDrawerData[adapterPosition]");
         listener.onItemClick((DrawerItem)clicked, this.getAdapterPosition());
      }
   }

   /**
    * Holds the views of a row that starts a group, adding a section label and a top line, and
    * forwards taps like a plain row.
    */
   public final class DrawerSectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      private TextView titleView;
      private ImageView iconView;
      private View rootView;
      private View dividerView;
      private AppCompatTextView sectionView;
      private View topLine;

      public DrawerSectionHolder(@NotNull View itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         View view = itemView.findViewById(R.id.tv_title);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_title)");
         this.titleView = (TextView)view;
         view = itemView.findViewById(R.id.iv_drawer_img);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.iv_drawer_img)");
         this.iconView = (ImageView)view;
         view = itemView.findViewById(R.id.root_view);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.root_view)");
         this.rootView = view;
         view = itemView.findViewById(R.id.divider_line);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.divider_line)");
         this.dividerView = view;
         view = itemView.findViewById(R.id.tv_section);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_section)");
         this.sectionView = (AppCompatTextView)view;
         // Looks the top line up by the appcompat line1 id, so the header layout must use that id.
         view = itemView.findViewById(androidx.appcompat.R.id.line1);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.line1)");
         this.topLine = view;
         this.rootView.setOnClickListener(this);
      }

      public final void bind(int position) {
         Object element = ((ArrayList)DrawerAdapter.this.alDrawerData).get(position);
         Intrinsics.checkNotNullExpressionValue(element, "alDrawerData[position]");
         DrawerItem drawerItem = (DrawerItem)element;
         String screenId = drawerItem.getScreenId();
         Intrinsics.checkNotNull(screenId);
         this.titleView.setText(DrawerAdapter.this.lookupTitle(screenId));
         this.iconView.setImageDrawable(ContextCompat.getDrawable(DrawerAdapter.this.mContext, DrawerAdapter.this.iconResolver.getDrawerIconResId(drawerItem.getScreenId())));
         View line = this.topLine;
         byte invisible = 4;
         // Hidden on row 0 so nothing is drawn above the first header; shown on later headers to
         // separate them from the previous section.
         line.setVisibility(position != 0 ? 0 : invisible);
         // This is the title stored by assignSectionGroup. For group-0 items it is whatever title
         // the item already held.
         this.sectionView.setText(drawerItem.getSectionTitle());
         // The last row has no next item to compare, so its divider is not set here.
         if (position != ((ArrayList)DrawerAdapter.this.alDrawerData).size() - 1) {
            DrawerItem nextItem = (DrawerItem)((ArrayList)DrawerAdapter.this.alDrawerData).get(position + 1);
            this.dividerView.setVisibility(drawerItem.getGroupId() == nextItem.getGroupId() ? 0 : invisible);
         }

      }

      @Override
      public void onClick(@NotNull View v) {
         Intrinsics.checkNotNullParameter(v, "v");
         DrawerAdapter.DrawerItemClickListener listener = DrawerAdapter.this.onItemClickListener;
         Object clicked = ((ArrayList)DrawerAdapter.this.alDrawerData).get(this.getAdapterPosition());
         Intrinsics.checkNotNullExpressionValue(clicked, "alDrawerData[adapterPosition]");
         listener.onItemClick((DrawerItem)clicked, this.getAdapterPosition());
      }
   }
}
