/*
 * Every toast is short and is built on the application context, so it does not hold the calling
 * screen.
 */
package toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from a string resource or a text; an empty text shows nothing.
 */
public class ToastUtil {

    public static void show(Context context, int resId) {
        // The resource is resolved first and then goes through the text check, so an empty string
        // resource also shows nothing.
        show(context, context.getString(resId));
    }

    public static void show(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId, int gravity) {
        Toast toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        // Placed by gravity, with no extra x or y offset.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showWithGravity(Context context, int resId, int gravity) {
        show(context, resId, gravity);
    }
}
