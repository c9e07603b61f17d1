package com.solvilix.speak.misc.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.solvilix.biz.common.glide.GlideImageLoader;

/**
 * Loads images into views through the app's GlideImageLoader.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public Request load(String url) {
        return new Request(GlideImageLoader.with(context).load(url));
    }

    public Request loadResource(int resId) {
        return new Request(GlideImageLoader.with(context).load(Uri.parse("android.resource://" + context.getPackageName() + "/" + resId)));
    }

    public static class Request {
        private final GlideImageLoader loader;

        Request(GlideImageLoader loader) {
            this.loader = loader;
        }

        public Request centerCrop() {
            loader.centerCrop();
            return this;
        }

        public void into(ImageView view) {
            loader.into(view).start();
        }
    }
}
