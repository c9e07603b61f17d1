/*
 * Boot step that sets up the storage folders and installs a global RxJava error hook.
 */
package speakboot;

import android.content.Context;
import android.util.Log;

import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.skeleton.boot.module.BootModule;

import rx.plugins.RxJavaHooks;

/**
 * The app's core: the app's storage folders (StorageUtils); an error no subscriber takes (thrown
 * after the subscriber left, say a finished screen) is logged rather than ending the process.
 */
public final class SpeakCoreModule implements BootModule {
    @Override
    public void init(Context context) {
        StorageUtils.init(context);
        // This replaces RxJava's default handling, which hands an undelivered error to the
        // thread's uncaught-exception handler. Every such error is now only logged at warning
        // level.
        RxJavaHooks.setOnError(e -> Log.w("SpeakCore", "undelivered rx error", e));
    }
}
