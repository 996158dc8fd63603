/*
 * Shows navigation drawer entries in a RecyclerView, grouped by a number derived from each item's
 * screen id, with a divider layout on the last row of each group. updateDrawerItems must run
 * before the list is displayed, because getItemCount reads the list it stores. It tags every item
 * with its group, sorts by group and refreshes. At bind time each title comes from a string
 * resource named after the screen id, falling back to the raw id, and each icon comes from
 * ImageHelper. A click on a row's root view reports the item and its position to the listener
 * given at construction.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.DrawerItem;

public final class DrawerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final OnDrawerItemClickListener itemClickListener;
    private final ImageHelper iconResolver;
    /**
     * Null until updateDrawerItems runs. After that it holds the caller's own list, sorted in
     * place.
     */
    private ArrayList<DrawerItem> drawerItems;

    public DrawerAdapter2(Context mContext, OnDrawerItemClickListener onItemClickListener) {
        context = mContext;
        itemClickListener = onItemClickListener;
        iconResolver = new ImageHelper(mContext);
    }

    /**
     * Maps the listed screen ids to a group: "008800" gives 2, each other listed id gives 1, and
     * any other id, or a null id, gives 0. The group controls both the sort order and where
     * dividers fall.
     */
    private int resolveGroupId(DrawerItem item) {
        String screenId = item.getScreenId();
        switch(screenId != null ? screenId : "") {
            case "3021":
                return 1;
            case "2253":
                return 1;
            case "3023":
                return 1;
            case "001110":
                return 1;
            case "2745":
                return 1;
            case "1200":
                return 1;
            case "2910":
                return 1;
            case "008800":
                return 2;
            case "2258":
                return 1;
            case "1206":
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Looks up a string resource named "drawer_" plus the screen id in the app package. For
     * example, id "2253" looks up drawer_2253. getIdentifier returns 0 when no such resource
     * exists, and the id itself is shown then. A null id throws NullPointerException.
     */
    private String resolveStringResource(String screenId) {
        Objects.requireNonNull(screenId);
        int resId = context.getResources().getIdentifier(
            "drawer_" + screenId, "string", "com.prosoftek.prosoftektrackingpro");
        return resId != 0 ? context.getString(resId) : screenId;
    }

    public void updateDrawerItems(ArrayList<DrawerItem> alDrawerData) {
        // Each group must be set before the sort, because the comparator reads getGroupId.
        for (int i = alDrawerData.size() - 1; i >= 0; i--) {
            DrawerItem item = alDrawerData.get(i);
            item.setGroupId(resolveGroupId(item));
            alDrawerData.set(i, item);
        }
        // Sorts by ascending group (0, then 1, then 2). The list sort is stable, so items in the
        // same group keep their incoming order.
        CollectionsKt.sortWith(alDrawerData, DrawerItemComparator.INSTANCE);
        drawerItems = alDrawerData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if called before updateDrawerItems has stored a list.
        return drawerItems.size();
    }

    // Type 1 uses the layout with a divider, chosen where an item's group differs from its neighbour.
    @Override
    public int getItemViewType(int position) {
        // A lone item counts as the end of its group and gets the divider layout.
        if (drawerItems.size() == 1) {
            return 1;
        }
        // The last row has no next neighbour, so it is compared with the previous row. For groups
        // [0,1,1], position 2 matches position 1 and gets type 0.
        if (position == drawerItems.size() - 1) {
            return drawerItems.get(position).getGroupId() == drawerItems.get(position - 1).getGroupId() ? 0 : 1;
        }
        // Otherwise a row whose next neighbour is in a different group ends its group. For groups
        // [0,0,1,2] the types are 0, 1, 1, and then 1 for the last row, since 2 differs from 1.
        return drawerItems.get(position).getGroupId() != drawerItems.get(position + 1).getGroupId() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class is chosen from the same view type that onCreateViewHolder used. If the
        // two disagreed, this cast would fail.
        if (holder.getItemViewType() == 0) {
            ((DrawerViewHolder) holder).bind(position);
        } else {
            ((DividerDrawerViewHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the plain item layout. Any other type gets the layout that includes a
        // divider line.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_drawer_item, parent, false);
            return new DrawerViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_drawer_item_with_divider_settings, parent, false);
            return new DividerDrawerViewHolder(v);
        }
    }

    public interface OnDrawerItemClickListener {
        void onItemClick(DrawerItem item, int position);
    }

    /**
     * Holder for rows that end a group. It binds the title and icon like DrawerViewHolder and also
     * controls the divider line.
     */
    public final class DividerDrawerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private ImageView iconView;
        private View rootView;
        private View dividerView;

        public DividerDrawerViewHolder(View itemView) {
            super(itemView);
            View vTitle = itemView.findViewById(R.id.tv_title);
            titleView = (TextView) vTitle;
            View vIcon = itemView.findViewById(R.id.iv_drawer_img);
            iconView = (ImageView) vIcon;
            View vRoot = itemView.findViewById(R.id.root_view);
            rootView = vRoot;
            View vLine = itemView.findViewById(R.id.line2);
            dividerView = vLine;
            rootView.setOnClickListener(this);
        }

        public final void bind(int position) {
            DrawerItem item = drawerItems.get(position);
            titleView.setText(resolveStringResource(item.getScreenId()));
            Context ctx = context;
            int drawableResId = iconResolver.getDrawerIconResId(item.getScreenId());
            iconView.setImageDrawable(ContextCompat.getDrawable(ctx, drawableResId));
            // Hides the divider on the final row, so no line is drawn below the last group.
            if (position == drawerItems.size() - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            OnDrawerItemClickListener listener = itemClickListener;
            // The position is read at click time, so the lookup uses the row's current place in
            // the list.
            DrawerItem item = drawerItems.get(getBindingAdapterPosition());
            listener.onItemClick(item, getBindingAdapterPosition());
        }
    }

    public final class DrawerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private ImageView iconView;
        private View rootView;

        public DrawerViewHolder(View itemView) {
            super(itemView);
            View vTitle = itemView.findViewById(R.id.tv_title);
            titleView = (TextView) vTitle;
            View vIcon = itemView.findViewById(R.id.iv_drawer_img);
            iconView = (ImageView) vIcon;
            View vRoot = itemView.findViewById(R.id.root_view);
            rootView = vRoot;
            rootView.setOnClickListener(this);
        }

        public final void bind(int position) {
            DrawerItem item = drawerItems.get(position);
            titleView.setText(resolveStringResource(item.getScreenId()));
            Context ctx = context;
            int drawableResId = iconResolver.getDrawerIconResId(item.getScreenId());
            iconView.setImageDrawable(ContextCompat.getDrawable(ctx, drawableResId));
        }

        @Override
        public void onClick(View v) {
            OnDrawerItemClickListener listener = itemClickListener;
            // Performs the same lookup as the divider holder, but through getAdapterPosition.
            DrawerItem item = drawerItems.get(getAdapterPosition());
            listener.onItemClick(item, getAdapterPosition());
        }
    }
}
