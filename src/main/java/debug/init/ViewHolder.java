/*
 * Plain holder that pairs a View with a ViewCallback click listener; both stay null until their
 * setters are called.
 */
package debug.init;

import android.view.View;

public class ViewHolder {

    public interface ViewCallback {
        void onClick();
    }

    private View view;
    private ViewCallback listener;

    public ViewCallback getListener() {
        return listener;
    }

    public void setListener(ViewCallback listener) {
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
