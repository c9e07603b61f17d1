/*
 * A one-method callback that hands over a parsed LottieComposition, so it can be written as a
 * lambda.
 */
package composition;

import com.airbnb.lottie.LottieComposition;

/**
 * Receives an animation once it has been parsed.
 */
public interface LottieCompositionCallback {
    void onCompositionLoaded(LottieComposition composition);
}
