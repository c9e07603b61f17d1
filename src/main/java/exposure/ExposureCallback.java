/*
 * One callback with no arguments; it reports that exposure happened, not which view.
 */
package exposure;

/** Called once a tracked view is exposed. */
public interface ExposureCallback {
    void onExposed();
}
