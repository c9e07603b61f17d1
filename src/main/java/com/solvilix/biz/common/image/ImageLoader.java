/*
 * Collects options on an instance and loads them in start(). start first sets or clears a grey
 * color filter on the view, then builds one Glide request per url with the same crop, animation,
 * cache and decode settings. The requests are chained through error() from the last mirror
 * backwards. With no url, the view's load is cleared instead. One listener on the first request
 * posts onLoaded to the view, and start throws when no target was set.
 */
package com.solvilix.biz.common.image;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads an image (or the first of its mirror urls that loads) into a view with Glide: plain, as a
 * round avatar, or in grey for a badge not attained.
 */
public class ImageLoader {

    /** Called once the image is in the view. */
    public interface LoadListener {
        void onLoaded();
    }

    private final RequestManager requestManager;
    private ImageView target;
    private List<String> urls = new ArrayList<>();
    private boolean circle;
    private boolean grayscale;
    private boolean animate = true;
    private DiskCacheStrategy cacheStrategy;
    private LoadListener listener;
    private com.bumptech.glide.load.DecodeFormat decodeFormat;

    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader with(RequestManager requestManager) {
        return new ImageLoader(requestManager);
    }

    public ImageLoader target(ImageView view) {
        this.target = view;
        return this;
    }

    public ImageLoader into(ImageView view) {
        return target(view);
    }

    public ImageLoader url(String url) {
        // A null url gives an empty list, so start clears the view instead of loading.
        this.urls = url == null ? new ArrayList<String>() : Collections.singletonList(url);
        return this;
    }

    public ImageLoader urls(List<String> urls) {
        // The caller's list is kept as given, and start reads it only when it runs.
        this.urls = urls == null ? new ArrayList<String>() : urls;
        return this;
    }

    public ImageLoader asAvatar() {
        circle = true;
        return this;
    }

    public ImageLoader grayscale() {
        grayscale = true;
        return this;
    }

    /** A badge not attained: drawn in grey, without the fade-in. */
    public ImageLoader asUnattained() {
        return grayscale().animate(false);
    }

    public ImageLoader animate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public ImageLoader cacheStrategy(DiskCacheStrategy strategy) {
        this.cacheStrategy = strategy;
        return this;
    }

    public ImageLoader decodeFormat(com.bumptech.glide.load.DecodeFormat format) {
        this.decodeFormat = format;
        return this;
    }

    public ImageLoader listener(LoadListener listener) {
        this.listener = listener;
        return this;
    }

    public void load() {
        start();
    }

    public void start() {
        if (target == null) {
            throw new IllegalStateException("no target image view");
        }
        if (grayscale) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            // A saturation of 0 turns every color grey.
            target.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            // The filter is always reset, so a view reused for a coloured image does not stay grey
            // from a previous load.
            target.clearColorFilter();
        }
        RequestBuilder<Drawable> request = null;
        // Example: for [A, B], A is requested with B as its error fallback, so B loads only if A
        // fails.
        for (int i = urls.size() - 1; i >= 0; i--) {
            RequestBuilder<Drawable> next = requestManager.load(urls.get(i));
            if (circle) {
                next = next.circleCrop();
            }
            if (!animate) {
                next = next.dontAnimate();
            }
            if (cacheStrategy != null) {
                next = next.diskCacheStrategy(cacheStrategy);
            }
            if (decodeFormat != null) {
                next = next.format(decodeFormat);
            }
            request = request == null ? next : next.error(request);
        }
        if (request == null) {
            // Cancels any load still running into this view and releases what it showed, so an old
            // image does not stay in it.
            requestManager.clear(target);
            return;
        }
        if (listener != null) {
            final LoadListener loaded = listener;
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> t, boolean isFirstResource) {
                    // Returning false leaves Glide to handle the failure, and onLoaded is not
                    // called.
                    return false;
                }

                @Override
                public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> t, @NonNull DataSource dataSource, boolean isFirstResource) {
                    // Posted so onLoaded runs after Glide, told by the false below to go on, has
                    // set the drawable into the view.
                    target.post(loaded::onLoaded);
                    return false;
                }
            });
        }
        request.into(target);
    }
}
