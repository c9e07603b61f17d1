package speakboot;

import android.content.Context;

import com.solvilix.biz.skeleton.boot.module.BootModule;

/**
 * Registers the app's services where the screens look them up.
 */
public final class SpeakServiceModule implements BootModule {
    @Override
    public void init(Context context) {
    }
}
