/*
 * Wraps a Typeface in a TypefaceSpan, a constructor available only from API 28.
 */
package com.solvilix.speak.learning.grammy.utils;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public final class TypefaceSpanUtils {

    public static TypefaceSpan createTypefaceSpan(Typeface typeface){
        return new TypefaceSpan(typeface);
    }

}
