/*
 * Binds OptionMenuItem rows into the lay_drawer_item layout on top of FilterableRecyclerAdapter,
 * which supplies the items, the position for each bind and the item click listener. Each row gets
 * the item's name and an icon whose drawable resource id ImageHelper derives from the item's image
 * value. A tap handler on lay_item reports the row to the listener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.OptionMenuItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.TooltipLabelTextView;

public final class OptionMenuAdapter extends FilterableRecyclerAdapter<OptionMenuItem> {
    private final Context mContext;
    private final ImageHelper imageResolver;

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_drawer_item;
    }

    @Override
    public void bindItem(final View itemView, final OptionMenuItem item, final int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        TooltipLabelTextView tv_title = (TooltipLabelTextView) itemView.findViewById(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(tv_title, "itemView.tv_title");
        tv_title.setText(item.getName());
        ((AppCompatImageView) itemView.findViewById(ViewIds.iv_icon)).setImageDrawable(ContextCompat.getDrawable(mContext, imageResolver.getOptionIconResId(item.getImage())));
        itemView.findViewById(ViewIds.lay_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Passes the position captured at bind time together with the item; nothing
                // happens when no listener is set.
                Function2<Integer, OptionMenuItem, Unit> listener = OptionMenuAdapter.this.getItemClickListener();
                if (listener != null) {
                    listener.invoke(position, item);
                }
            }
        });
    }

    public OptionMenuAdapter(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "mContext");
        mContext = context;
        // One ImageHelper is built per adapter and reused for every bind.
        imageResolver = new ImageHelper(context);
    }
}
