/*
 * Magnifier used below Android P: it ignores the view and does nothing on show or dismiss.
 */
package app.magnifier;

import android.view.View;

public class NoOpMagnifier implements MagnifierApi {

    public NoOpMagnifier(View editText) {
    }

    @Override
    public void show(float xPosInView, float yPosInView) {
        // noop
    }

    @Override
    public void dismiss() {
        // noop
    }
}
