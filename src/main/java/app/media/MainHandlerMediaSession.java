/*
 * Media session whose one-argument setCallback delivers callbacks on the main thread through a
 * handler bound to the main looper.
 */
package app.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

class MainHandlerMediaSession extends MediaSessionCompat {
    private Handler mainHandler;

    public MainHandlerMediaSession(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public synchronized void setCallback(Callback callback) {
        // The handler is created once and reused by later calls.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        super.setCallback(callback, mainHandler);
    }


}
