/*
 * Keeps one asset path and starts an asynchronous Lottie load from it each time load is called.
 */
package assets;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;

import composition.LottieCompositionCallback;
import logging.Logger;

/**
 * Loads a Lottie animation from the app's assets, off the main thread, and hands it on there.
 */
public class LottieCompositionLoader {
    private final String assetsPath;

    public LottieCompositionLoader(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public void load(Context context, LottieCompositionCallback callback) {
        // A loaded composition goes to the callback, but a failure is only logged, so the callback
        // never hears of it.
        LottieCompositionFactory.fromAsset(context, assetsPath)
                .addListener(callback::onCompositionLoaded)
                .addFailureListener(e -> Logger.e("BayLottie", "load failed: " + assetsPath, e));
    }
}
