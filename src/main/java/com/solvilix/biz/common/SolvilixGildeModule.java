/*
 * Glide configuration that only changes where Glide keeps its request on a view; no components are
 * registered.
 */
package com.solvilix.biz.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import app.resid.ViewIds;

public class SolvilixGildeModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide then stores its request under this resource id, which leaves the view's plain tag
        // free for other code.
        ViewTarget.setTagId(ViewIds.glide_tag_id);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
