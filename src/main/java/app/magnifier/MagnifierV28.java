/*
 * Wraps a default platform Magnifier for Android P and forwards show and dismiss to it unchanged;
 * MagnifierProvider creates it only when SDK_INT equals P.
 */
package app.magnifier;

import android.os.Build;
import android.view.View;
import android.widget.Magnifier;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(value = Build.VERSION_CODES.P)
public class MagnifierV28 implements MagnifierApi {
    private final Magnifier magnifier;

    public MagnifierV28(@NonNull View editText) {
        magnifier = MagnifierFactory.createMagnifier(editText);
    }

    @Override
    public void show(float xPosInView, float yPosInView) {
        // The coordinates are relative to the view the magnifier was created for.
        magnifier.show(xPosInView, yPosInView);
    }

    @Override
    public void dismiss() {
        magnifier.dismiss();
    }
}
