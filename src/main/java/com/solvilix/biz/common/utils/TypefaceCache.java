/*
 * Caches typefaces loaded from the assets fonts folder, keyed by asset path and held under weak
 * references.
 */
package com.solvilix.biz.common.utils;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.Map;

public class TypefaceCache {

    private static final Map<String, WeakReference<Typeface>> cache = new ArrayMap<>();

    /** 从缓存中拿 typeface，缓存中没有时从 assets 中创建 */
    public static Typeface getTypeface(Context context, String fileName) {
        String baseDir = "fonts/";
        String path = baseDir + fileName;
        WeakReference<Typeface> typefaceRef = cache.get(path);
        Typeface typeface = null;
        if (typefaceRef != null) {
            typeface = typefaceRef.get();
        }
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            cache.put(path, new WeakReference<>(typeface));
        }
        return typeface;
    }
}
