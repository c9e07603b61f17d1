/*
 * Reports a view alive only while its activity exists and is neither finishing nor destroyed; the
 * loaders check this before they deliver audio.
 */
package audio;

import android.app.Activity;

import com.solvilix.biz.common.mvp3.SBMvpView;

/** Ties an audio load to the view that asked for it: once its screen is closing, the audio is not delivered. */
public class AudioLifecycle {

    private final SBMvpView<?> view;

    public AudioLifecycle(SBMvpView<?> view) {
        this.view = view;
    }

    public boolean isAlive() {
        Activity activity = view.getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
