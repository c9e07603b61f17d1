/*
 * Picks a magnifier by Android version: the builder-configured one on Q and later, the default
 * platform one on exactly P, and a no-op one below P.
 */
package app.magnifier;

import android.os.Build;
import android.view.View;

public class MagnifierProvider {
    public static MagnifierApi provide(View editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new MagnifierV29(editText);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return new MagnifierV28(editText);
        } else {
            // 低版本不提供放大镜
            return new NoOpMagnifier(editText);
        }
    }
}
