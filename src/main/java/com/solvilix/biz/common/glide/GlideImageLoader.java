package com.solvilix.biz.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;


/**
 * Small builder over Glide: with(...).load(url).into(view), optional crops, then start().
 */
public class GlideImageLoader {

    private final RequestManager requestManager;
    private String url;
    private ImageView imageView;
    private boolean circleCrop;
    private boolean centerCrop;
    private int radius;

    private GlideImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(Glide.with(context));
    }

    public static GlideImageLoader with(RequestManager requestManager) {
        return new GlideImageLoader(requestManager);
    }

    public GlideImageLoader load(String url) {
        this.url = url;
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

    public GlideImageLoader radius(int radius) {
        this.radius = radius;
        return this;
    }

    public void start() {
        if (imageView == null) {
            throw new IllegalStateException("no target image view");
        }
        RequestBuilder<Drawable> request = requestManager.load(url);
        if (centerCrop) {
            request = request.centerCrop();
        }
        if (circleCrop) {
            request = request.circleCrop();
        } else if (radius > 0) {
            request = request.transform(new RoundedCorners(radius));
        }
        request.into(imageView);
    }
}
