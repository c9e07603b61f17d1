/*
 * Builds a ViewHandler around one given view. of only stores the view. build makes a new frame on
 * that view's own context and adds the view as its only child, once per call.
 */
package viewkit;

import android.view.View;

/** Wraps a view in a {@link ViewHandler}: {@code AppInitializer.of(view).build()}. */
public final class AppInitializer {
    private final View content;

    private AppInitializer(View content) {
        this.content = content;
    }

    public static AppInitializer of(View content) {
        return new AppInitializer(content);
    }

    public ViewHandler build() {
        ViewHandler handler = new ViewHandler(content.getContext());
        // addView throws when the view already has a parent, so a second build with the same view
        // needs the view removed from the first frame first.
        handler.addView(content);
        return handler;
    }
}
