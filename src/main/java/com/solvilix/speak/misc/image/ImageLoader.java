/*
 * Builds image requests for one Context. load and loadResource wrap a url in a Request that holds
 * the app's GlideImageLoader, which into(ImageView) starts once centerCrop, scaleMode or transform
 * have configured it. The other outputs call Glide directly with the stored url. listen hands over
 * a Drawable. intoBitmap and intoBytes go through the private load, which applies resize and
 * halves the bitmap to fit maxBytes; intoBytes then encodes the result with toJpeg. Results and
 * failures reach ImageLoadCallback with the owning ImageLoader, not the Request.
 */
package com.solvilix.speak.misc.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solvilix.biz.common.glide.GlideImageLoader;

import java.io.ByteArrayOutputStream;

import imaging.ImageLoadCallback;

/**
 * Loads images into views through the app's GlideImageLoader, or as a bitmap or JPEG bytes for
 * notifications and sharing.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /** For a fragment that is attached: loads with its host's context. */
    public ImageLoader(Fragment fragment) {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // constructor only works after onAttach.
        this(fragment.requireContext());
    }

    public Request load(String url) {
        return new Request(this, url, GlideImageLoader.with(context).load(url));
    }

    public Request loadResource(int resId) {
        // The id goes into an android.resource URI under this app's package. The view loader gets
        // the parsed Uri, and the string itself is kept as the url for the outputs that call Glide
        // directly.
        String url = "android.resource://" + context.getPackageName() + "/" + resId;
        return new Request(this, url, GlideImageLoader.with(context).load(Uri.parse(url)));
    }

    public static class Request {
        private final ImageLoader owner;
        private final String url;
        private final GlideImageLoader loader;
        /**
         * Both default to 0, which means no size override and no byte limit; only intoBitmap and
         * intoBytes read them.
         */
        private int width;
        private int maxBytes;

        Request(ImageLoader owner, String url, GlideImageLoader loader) {
            this.owner = owner;
            this.url = url;
            this.loader = loader;
        }

        public Request centerCrop() {
            loader.centerCrop();
            return this;
        }

        /** 2 crops the image to fill the view; other modes keep the loader's default. */
        public Request scaleMode(int mode) {
            // Any other mode changes nothing, so it does not undo an earlier centerCrop.
            if (mode == 2) {
                loader.centerCrop();
            }
            return this;
        }

        public Request transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
            loader.transform(transformation);
            return this;
        }

        public void into(ImageView view) {
            loader.into(view).start();
        }

        /** Scales the image to this width in pixels, keeping its aspect ratio. */
        public Request resize(int width) {
            this.width = width;
            return this;
        }

        /** Upper bound on the bitmap's size, or on the JPEG's for intoBytes. */
        public Request maxBytes(int maxBytes) {
            this.maxBytes = maxBytes;
            return this;
        }

        /** Loads the image as a drawable and hands it to the callback. */
        public void listen(ImageLoadCallback<Drawable> callback) {
            Glide.with(owner.context).load(url).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    callback.onLoaded(owner, resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    callback.onLoadFailed(owner);
                }

                // Left empty because the drawable has already gone to the callback and this target
                // keeps no reference to release.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }

        public void intoBitmap(ImageLoadCallback<Bitmap> callback) {
            // Shares load with intoBytes, so resize and maxBytes act the same for both; only the
            // last step differs.
            load(bitmap -> callback.onLoaded(owner, bitmap), callback);
        }

        public void intoBytes(ImageLoadCallback<byte[]> callback) {
            load(bitmap -> callback.onLoaded(owner, toJpeg(bitmap)), callback);
        }

        private void load(BitmapSink sink, ImageLoadCallback<?> callback) {
            RequestBuilder<Bitmap> request = Glide.with(owner.context).asBitmap().load(url);
            // A width of 0 or less skips override and Glide picks the size. Otherwise the width is
            // fixed and SIZE_ORIGINAL puts no limit on the height.
            if (width > 0) {
                request = request.override(width, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL);
            }
            request.into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap bitmap = resource;
                    // Halves the bitmap until it fits the byte limit.
                    while (maxBytes > 0 && bitmap.getByteCount() > maxBytes && bitmap.getWidth() > 1) {
                        // Example: 1000x800 at 4 bytes a pixel is 3,200,000 bytes; with maxBytes
                        // 1,000,000, one pass gives 500x400 at 800,000 and the loop stops. The
                        // height never drops below 1. The width guard ends the loop at width 1
                        // even if the limit is still exceeded.
                        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, Math.max(1, bitmap.getHeight() / 2), true);
                    }
                    sink.accept(bitmap);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    callback.onLoadFailed(owner);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }

        /** JPEG bytes, lowering quality and then size until they fit maxBytes. */
        private byte[] toJpeg(Bitmap bitmap) {
            // Quality steps through 90, 70, 50 and 30, then stays at 30 while each further pass
            // halves the bitmap. Example: if 800x600 is still too large at 30, it is encoded again
            // at 400x300, then 200x150, until it fits or the width reaches 1.
            int quality = 90;
            while (true) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                // With no limit the first encoding is returned. At width 1 even an oversized
                // result is returned, which keeps the loop finite.
                if (maxBytes <= 0 || out.size() <= maxBytes || bitmap.getWidth() <= 1) {
                    return out.toByteArray();
                }
                if (quality > 30) {
                    quality -= 20;
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, Math.max(1, bitmap.getHeight() / 2), true);
                }
            }
        }

        private interface BitmapSink {
            void accept(Bitmap bitmap);
        }
    }
}
