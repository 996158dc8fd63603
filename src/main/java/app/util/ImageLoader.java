/*
 * Loads an image URL into an ImageView as a centre-cropped bitmap through Glide. Both the disk
 * cache and the memory cache are bypassed, so each call fetches the image again. A placeholder
 * shows while it loads, and the given listener receives Glide's success or failure callback.
 */
package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.signature.ObjectKey;
import com.prosoftek.prosoftektrackingpro.R;

import kotlin.jvm.internal.Intrinsics;

public final class ImageLoader {
   public static final void loadImageUrl(ImageView $this$loadImageUrl, String imageUrl, RequestListener<Bitmap> listener) {
      Intrinsics.checkNotNullParameter($this$loadImageUrl, "$this$loadImageUrl");
      Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
      // Glide.with(view) ties the request to the lifecycle of the view's host, so the load is
      // cancelled when that host is destroyed.
      RequestBuilder request = Glide.with($this$loadImageUrl).asBitmap();
      request.load((Object)imageUrl);
      // DiskCacheStrategy.NONE together with skipMemoryCache(true) keeps the fetched bitmap out of
      // both caches.
      RequestBuilder placeholderRequest = (RequestBuilder)((RequestBuilder)((RequestBuilder)request.diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(true)).placeholder(R.drawable.kyc_placeholder);
      placeholderRequest.listener(listener);
      // A new signature on every call keeps a cached image from being reused
      ((RequestBuilder)((RequestBuilder)placeholderRequest.signature(new ObjectKey(System.currentTimeMillis()))).centerCrop()).into($this$loadImageUrl);
   }
}
