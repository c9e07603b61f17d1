/*
 * Each method looks a typeface up in TypefaceCache by its asset file name with the view's own
 * context and sets it on the view; setup reuses applyStyle.
 */
package util;

import android.widget.TextView;

import com.solvilix.biz.common.utils.TypefaceCache;

/**
 * Gives reading text the app's fonts from assets/fonts: body text Noto Sans, titles its bold cut.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void applyStyle(TextView view) {
        view.setTypeface(TypefaceCache.getTypeface(view.getContext(), "NotoSans-Regular.otf"));
    }

    public static void applyFont(TextView view) {
        view.setTypeface(TypefaceCache.getTypeface(view.getContext(), "NotoSans-Bold.otf"));
    }

    /** A selectable article text: the body font. */
    public static void setup(TextView view) {
        applyStyle(view);
    }
}
