/*
 * Owns an active media session that receives hardware media button intents and forwards their key
 * events to a single replaceable listener. The constructor creates the session, gives it its
 * callback and flags, and activates it; release deactivates and frees it only once.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.startup4.MediaButtonListener;
import eq.MediaLog;

@RestrictTo
public class MediaButtonManager {
    private final MainHandlerMediaSession session;
    private Context context;
    private MediaButtonListener buttonListener;

    public MediaButtonManager(@NonNull Context context) {
        this.context = context;
        session =  new MainHandlerMediaSession(context, "bay-media-session");
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                return handleMediaButtonEvent(mediaButtonEvent);
            }
        });
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setActive(true);
    }

    /**
     * Returns false, reporting the event as not handled, when the intent carries no key event or
     * no listener is set; otherwise it returns the listener's answer.
     */
    private boolean handleMediaButtonEvent(Intent mediaButtonEvent) {
        MediaLog.debug("on media button event");
        final KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent != null && buttonListener != null) {
            return buttonListener.onMediaButtonEvent(keyEvent);
        }
        return false;
    }

    @CallSuper
    public void release() {
        // A null context marks the manager as released, so later calls return at once instead of
        // touching the freed session.
        if (context == null) {
            return;
        }
        session.setActive(false);
        session.release();
        buttonListener = null;
        context = null;
    }

    public void setButtonListener(MediaButtonListener listener) {
        this.buttonListener = listener;
    }
}
