/*
 * Version-independent magnifier: show it at a point in the view, or dismiss it.
 */
package app.magnifier;

public interface MagnifierApi {
    void show(float xPosInView, float yPosInView);
    void dismiss();
}
