/*
 * Collects options in fields and turns them into a Glide request when start() runs. There, each
 * url in the list becomes a request that gets the same options from applyOptions and the same
 * signature. The requests are chained through error() so that each mirror is tried only after the
 * one before it fails. A single RequestListener on the outermost request forwards to the three
 * listener interfaces. into must be called before start, and init is meant to run once before any
 * load into a view.
 */
package com.solvilix.biz.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.signature.ObjectKey;

import app.resid.ViewIds;

import java.io.File;

import java.util.Collections;
import java.util.List;

/**
 * Small builder over Glide: with(...).load(url) or urls(mirrors).into(view), optional crops and
 * placeholder, a cache signature and load listeners, then start().
 */
public class GlideImageLoader {

    public interface LoadSuccessListener {
        void onLoadSucceeded();
    }

    public interface LoadFailureListener {
        void onLoadFailed(Exception e);
    }

    /** Handed the loaded drawable before it goes into the view (it may change it in place). */
    public interface LoadListener {
        void onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                             boolean isFirstResource);
    }

    private final RequestManager requestManager;
    /**
     * load and urls both replace this list, so whichever is called last decides what is loaded.
     */
    private List<?> urls = Collections.emptyList();
    private String signature;
    private LoadSuccessListener successListener;
    private LoadFailureListener failureListener;
    private LoadListener loadListener;
    /**
     * 0 means no placeholder.
     */
    private int placeholder;
    private ImageView imageView;
    private boolean circleCrop;
    private boolean centerCrop;
    /**
     * Corner radius for RoundedCorners; 0 or below means no rounding.
     */
    private int radius;
    private com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation;
    private DecodeFormat format;
    private DiskCacheStrategy diskCacheStrategy;

    private GlideImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * Glide keeps its request on views under its own tag id, leaving setTag to the app.
     */
    public static void init() {
        // Glide does not accept a new tag id once a request has used a view tag, so this must run
        // before the first load into a view.
        ViewTarget.setTagId(ViewIds.glide_tag_id);
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(Glide.with(context));
    }

    public static GlideImageLoader with(RequestManager requestManager) {
        return new GlideImageLoader(requestManager);
    }

    public GlideImageLoader load(String url) {
        this.urls = Collections.singletonList(url);
        return this;
    }

    public GlideImageLoader load(File file) {
        this.urls = Collections.singletonList(file);
        return this;
    }

    /**
     * A new signature makes Glide load the image again instead of taking it from its caches.
     */
    public GlideImageLoader load(Uri uri) {
        this.urls = Collections.singletonList(uri);
        return this;
    }

    public GlideImageLoader format(DecodeFormat format) {
        this.format = format;
        return this;
    }

    public GlideImageLoader diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    public GlideImageLoader signature(String signature) {
        this.signature = signature;
        return this;
    }

    public GlideImageLoader successListener(LoadSuccessListener listener) {
        successListener = listener;
        return this;
    }

    public GlideImageLoader listener(LoadListener listener) {
        this.loadListener = listener;
        return this;
    }

    public GlideImageLoader failureListener(LoadFailureListener listener) {
        failureListener = listener;
        return this;
    }

    /**
     * Mirrors of one image: the first is loaded, each next one only if the one before fails.
     */
    public GlideImageLoader urls(List<String> urls) {
        // A null list counts as empty, and start then loads a null model.
        this.urls = urls == null ? Collections.<String>emptyList() : urls;
        return this;
    }

    public GlideImageLoader placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public GlideImageLoader into(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public GlideImageLoader circleCrop() {
        circleCrop = true;
        return this;
    }

    public GlideImageLoader centerCrop() {
        centerCrop = true;
        return this;
    }

    /**
     * Can turn the crop back off after centerCrop() was called.
     */
    public GlideImageLoader centerCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }

    /** Applied after the crops; replaces circleCrop and radius. */
    public GlideImageLoader transform(com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation) {
        this.transformation = transformation;
        return this;
    }

    public GlideImageLoader radius(int radius) {
        this.radius = radius;
        return this;
    }

    /** The same as start. */
    public void show() {
        start();
    }

    public void start() {
        if (imageView == null) {
            throw new IllegalStateException("no target image view");
        }
        RequestBuilder<Drawable> request = null;
        // Builds the chain from the last url back to the first. Example: for [A, B, C], the result
        // is A with error B, and B with error C.
        for (int i = urls.size() - 1; i >= 0; i--) {
            RequestBuilder<Drawable> next = applyOptions(requestManager.load(urls.get(i)));
            // Every mirror gets the same signature, so all of them are cached under it.
            if (signature != null) {
                next = next.signature(new ObjectKey(signature));
            }
            request = request == null ? next : next.error(request);
        }
        if (request == null) {
            // With no url, the request is for a null model. Glide counts that as a failed load, so
            // the view still goes through Glide with the same options.
            request = applyOptions(requestManager.load((String) null));
        }
        if (successListener != null || failureListener != null || loadListener != null) {
            // Added to the outermost request only. Both callbacks return false, so Glide still
            // puts the drawable or its error image into the view itself.
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (failureListener != null) {
                        failureListener.onLoadFailed(e);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (loadListener != null) {
                        loadListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    }
                    if (successListener != null) {
                        successListener.onLoadSucceeded();
                    }
                    return false;
                }
            });
        }
        request.into(imageView);
    }

    /** Gives a request this loader's options, so each mirror loads the way the first one does. */
    private RequestBuilder<Drawable> applyOptions(RequestBuilder<Drawable> request) {
        if (format != null) {
            request = request.format(format);
        }
        if (diskCacheStrategy != null) {
            request = request.diskCacheStrategy(diskCacheStrategy);
        }
        if (placeholder != 0) {
            request = request.placeholder(placeholder);
        }
        // centerCrop can combine with any one of the shape options below.
        if (centerCrop) {
            request = request.centerCrop();
        }
        // Only one of these applies, in this order. Example: circleCrop() with radius(8) gives a
        // circle with no rounded corners.
        if (transformation != null) {
            request = request.transform(transformation);
        } else if (circleCrop) {
            request = request.circleCrop();
        } else if (radius > 0) {
            request = request.transform(new RoundedCorners(radius));
        }
        return request;
    }
}
