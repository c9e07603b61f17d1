package com.solvilix.biz.common.image;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Collects an image load's source, decode format and cache strategy, then hands it to Glide's
 * requests for the target view on start.
 */
public final class ImageLoader {

    private final RequestManager requests;
    private final RequestOptions options = new RequestOptions();
    private Object source;
    private ImageView target;

    private ImageLoader(RequestManager requests) {
        this.requests = requests;
    }

    public static ImageLoader with(RequestManager requests) {
        return new ImageLoader(requests);
    }

    public ImageLoader load(Object source) {
        this.source = source;
        return this;
    }

    public ImageLoader format(DecodeFormat format) {
        options.format(format);
        return this;
    }

    public ImageLoader diskCacheStrategy(DiskCacheStrategy strategy) {
        options.diskCacheStrategy(strategy);
        return this;
    }

    public ImageLoader into(ImageView target) {
        this.target = target;
        return this;
    }

    public void start() {
        requests.load(source).apply(options).into(target);
    }
}
