/*
 * Callback a progress view fires to ask for its statistics to reload.
 */
package speak.progress;

import com.solvilix.tools.mvp.MvpEventListener;

public interface ProgressEventListener extends MvpEventListener {

    void onChange();

}
