package com.solvilix.biz.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.solvilix.res.AppIds;

public class SolvilixGildeModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide stores its request on views under this tag id, which leaves the view's plain
        // setTag free for app code.
        ViewTarget.setTagId(AppIds.glide_tag_id);
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
    }
}
