package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.n.j_2;
import com.bumptech.glide.q.e_2;
import com.bumptech.glide.r.d;
import com.prosoftek.prosoftektrackingpro.R;

import kotlin.jvm.internal.Intrinsics;

public final class ImageLoader {
   public static final void loadImageUrl(ImageView $this$loadImageUrl, String imageUrl, e_2<Bitmap> listener) {
      Intrinsics.checkNotNullParameter($this$loadImageUrl, "$this$loadImageUrl");
      Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
      RequestBuilder request = Glide.u($this$loadImageUrl).m();
      request.J0((Object)imageUrl);
      RequestBuilder placeholderRequest = (RequestBuilder)((RequestBuilder)((RequestBuilder)request.j(j_2.b)).n0(true)).m(R.drawable.kyc_placeholder);
      placeholderRequest.G0(listener);
      // A new signature on every call keeps a cached image from being reused
      ((RequestBuilder)((RequestBuilder)placeholderRequest.l0(new d(System.currentTimeMillis()))).e()).E0($this$loadImageUrl);
   }
}
