/*
 * Contract for a window whose state is set and read as a WindowAttribute and whose background is a
 * Drawable.
 */
package app.wordselect.window;

import android.graphics.drawable.Drawable;

import com.solvilix.biz.ws.window.WindowAttribute;

/**
 * Window that hosts a FloatPanel's collapsed or expanded view.
 */
public interface FloatWindow {

    void setAttribute(WindowAttribute attribute);

    WindowAttribute getAttribute();

    void setBackgroundDrawable(Drawable background);
}
