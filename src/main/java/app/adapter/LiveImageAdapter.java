/*
 * Shows each Image item as one row of the live 2G/4G image list. The row's picture is loaded from
 * the item's URL through the shared image helper, which is also given the row's progress bar, and
 * the channel name and caption fill the two text views. The base filterable adapter supplies the
 * items, the context and the row inflation, while this class supplies only the layout id and the
 * per-row binding.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import welratec.trakzee.extra.ImageHelper;
import welratec.trakzee.models.Image;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class LiveImageAdapter extends FilterableRecyclerAdapter<Image> {

  @Override
  public int getItemLayoutId() {
    // Layout inflated for each row; it must contain every view id looked up in bindView, or the
    // not-null checks there throw.
    return R.layout.lay_live_2g_4g_image_item;
  }

  @Override
  public void bindView(final View itemView, final Image item, int position) {
    Intrinsics.checkNotNullParameter(itemView, "itemView");
    Intrinsics.checkNotNullParameter(item, "item");
    String url = item.getImageUrl();
    ImageHelper.Companion companion = ImageHelper.Companion;
    Context context = this.getContext();
    AppCompatImageView iv2g4gImage = itemView.findViewById(ViewIds.iv2g4gImage);
    Intrinsics.checkNotNullExpressionValue(iv2g4gImage, "itemView.iv2g4gImage");
    ProgressBar loadingImage = itemView.findViewById(ViewIds.loadingImage);
    Intrinsics.checkNotNullExpressionValue(loadingImage, "itemView.loadingImage");
    // One call hands the image view, the progress bar and the URL to the helper, which does the
    // loading, so this adapter keeps no loading state of its own.
    companion.loadImageUrl(context, iv2g4gImage, loadingImage, url);
    AppCompatTextView tvChannelTitle = itemView.findViewById(ViewIds.tvChannelTitle);
    Intrinsics.checkNotNullExpressionValue(tvChannelTitle, "itemView.tvChannelTitle");
    tvChannelTitle.setText(item.getChannelName());
    AppCompatTextView tvChannelDateTime = itemView.findViewById(ViewIds.tvChannelDateTime);
    Intrinsics.checkNotNullExpressionValue(tvChannelDateTime, "itemView.tvChannelDateTime");
    // The caption goes into the view named for date and time, shown exactly as the item carries
    // it.
    tvChannelDateTime.setText(item.getImageCaption());
  }
}
