/*
 * Inflater factory that swaps plain ImageView tags for NightThemeImageView unless the tag sets the
 * app-namespace attribute ignore_night_theme to true. For any other tag, including fully qualified
 * ImageView names, it returns null so the inflater falls back to its normal creation.
 */
package app.nightmode;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.solvilix.nightmode.cview.NightThemeImageView;

public class NightThemeInflaterFactory implements LayoutInflater.Factory2 {

    private static boolean isNightThemeIgnored(AttributeSet attrs) {
        if (attrs == null) {
            return false;
        } else {
            return attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "ignore_night_theme", false);
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View viewToReturn = null;

        if (TextUtils.equals(name, "ImageView") && !isNightThemeIgnored(attrs)) {
            viewToReturn = new NightThemeImageView(context, attrs);
        }

        return viewToReturn;
    }

    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        // The parent is ignored, so both factory entry points behave the same.
        return onCreateView(name, context, attrs);
    }

}
