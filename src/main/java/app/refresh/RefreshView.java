/*
 * Contract for a view that can be told to refresh and given an integer page state.
 */
package app.refresh;

import com.solvilix.tools.mvp.MvpEventListener;

public interface RefreshView extends MvpEventListener {
    void onRefresh();
    void setPageState(int state);
}
