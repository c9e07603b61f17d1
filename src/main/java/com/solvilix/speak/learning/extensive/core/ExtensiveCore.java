/*
 * Binder-style interface of the extensive lesson player. It covers listener registration, lesson
 * loading, transport control (toggle, pause, resume, seek, speed, next and previous), a timed
 * shut-off, and display settings such as surface, night mode, repeat and subtitle mode. Events
 * travel back through registered ExtensiveListener objects. Stub attaches itself under DESCRIPTOR,
 * and asInterface recovers the implementing object with queryLocalInterface rather than building a
 * proxy.
 */
package com.solvilix.speak.learning.extensive.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.Surface;

import com.solvilix.speak.learning.extensive.model.Lesson;

/**
 * The player core ExtensiveReviewService hands out from onBind. The service runs in the app's own
 * process, so callers reach the core object itself through Stub.asInterface.
 */
public interface ExtensiveCore extends IInterface {

    void addListener(ExtensiveListener listener) throws RemoteException;

    void removeListener(ExtensiveListener listener) throws RemoteException;

    void prepare(Lesson lesson) throws RemoteException;

    void nextLesson(String lessonId) throws RemoteException;

    void startTimingOff(int selectedPosition, long seconds) throws RemoteException;

    void shutDownTimingOff() throws RemoteException;

    boolean isResourceCached() throws RemoteException;

    void tryNext() throws RemoteException;

    void next() throws RemoteException;

    void prev() throws RemoteException;

    void toggle() throws RemoteException;

    boolean isLoading() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void stop() throws RemoteException;

    boolean isEnded() throws RemoteException;

    Lesson getLesson() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    boolean isIdling() throws RemoteException;

    void seek(long timestamp) throws RemoteException;

    float getSpeed() throws RemoteException;

    void setSpeed(float rate) throws RemoteException;

    void setSurface(Surface surface) throws RemoteException;

    void setNightMode(boolean nightMode) throws RemoteException;

    void setPlaybackWhenAutoNextReady(boolean playback) throws RemoteException;

    void setDisableNext(boolean disable) throws RemoteException;

    long getPosition() throws RemoteException;

    long getDuration() throws RemoteException;

    boolean isRepeatModeEnable() throws RemoteException;

    void setRepeatModeEnable(boolean enable) throws RemoteException;

    int getSubtitleMode() throws RemoteException;

    void setSubtitleMode(int subtitleMode) throws RemoteException;

    abstract class Stub extends Binder implements ExtensiveCore {
        /**
         * The same string is attached by the constructor and looked up by asInterface; if the two
         * differed, asInterface would always return null.
         */
        private static final String DESCRIPTOR = "com.solvilix.speak.learning.extensive.core.ExtensiveCore";

        public Stub() {
            // attachInterface makes queryLocalInterface on this binder return this object for
            // DESCRIPTOR.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder or one that does not carry this interface in this process.
         */
        public static ExtensiveCore asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns the attached object only for a binder living in this
            // process; a proxy from another process yields null. The instanceof check also turns
            // an object of another type into null instead of a ClassCastException.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ExtensiveCore ? (ExtensiveCore) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so asBinder and the IBinder handed out are the same
            // object.
            return this;
        }

        public boolean isAlive() {
            // For a local Binder object, isBinderAlive reports true while the hosting process
            // runs.
            return isBinderAlive();
        }
    }
}
