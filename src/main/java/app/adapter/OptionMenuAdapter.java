package app.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import l.a0.b.p_2;
import l.a0.c.h_2;
import l.u;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.OptionMenuItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import welratec.trakzee.widget.TooltipLabelTextView;

/**
 * Drawer option list: each row shows an item's name and icon and reports taps, with their
 * position, to the item click listener set on the base adapter.
 */
public final class OptionMenuAdapter extends FilterableRecyclerAdapter<OptionMenuItem> {
    private final Context mContext;
    private final ImageHelper imageResolver;

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_drawer_item;
    }

    @Override
    public void bindItem(final View itemView, final OptionMenuItem item, final int position) {
        h_2.f(itemView, "itemView");
        h_2.f(item, "item");
        TooltipLabelTextView tv_title = (TooltipLabelTextView) itemView.findViewById(ViewIds.tv_title);
        h_2.e(tv_title, "itemView.tv_title");
        tv_title.setText(item.getName());
        ((AppCompatImageView) itemView.findViewById(ViewIds.iv_icon)).setImageDrawable(ContextCompat.getDrawable(mContext, imageResolver.getOptionIconResId(item.getImage())));
        itemView.findViewById(ViewIds.lay_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The listener is read at click time, not bind time, so one set after binding
                // still receives taps; with none set the tap is ignored.
                p_2<Integer, OptionMenuItem, u> listener = OptionMenuAdapter.this.getItemClickListener();
                if (listener != null) {
                    // Uses the position captured at bind time, so a row moved without rebinding
                    // reports its old position.
                    listener.l(position, item);
                }
            }
        });
    }

    public OptionMenuAdapter(Context context) {
        super();
        h_2.f(context, "mContext");
        mContext = context;
        imageResolver = new ImageHelper(context);
    }
}
