/*
 * Boot step with one switch: it lets AppCompat inflate vector drawables referenced from resources,
 * such as inside selectors, on older API levels.
 */
package speakboot;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.solvilix.biz.skeleton.boot.module.BootModule;

/**
 * UI setup shared by every screen: vector drawables may be used from resources on all API levels.
 */
public final class SpeakUiModule implements BootModule {
    @Override
    public void init(Context context) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
