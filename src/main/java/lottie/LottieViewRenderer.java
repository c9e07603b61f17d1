/*
 * Renders a Lottie animation directly on a LottieAnimationView, configured from the builder the
 * same way as the drawable-based renderer.
 */
package lottie;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.solvilix.tools.lottie.BayLottie;

public class LottieViewRenderer extends BaseLottieRenderer<LottieAnimationView> {

    public LottieViewRenderer(BayLottie.Builder builder) {
        // The builder's view must be a LottieAnimationView; any other view makes this cast throw
        // ClassCastException.
        super(((LottieAnimationView) builder.view), builder);
        logMessage("create lottie renderer");
        view.setImageAssetsFolder(builder.assetsDir);
        view.setSpeed(options.speed);
        view.setRepeatCount(options.loop ? LottieDrawable.INFINITE : 0);
        view.setProgress(options.startTime);
        view.addAnimatorListener(new LottieAnimationStateListener());
        view.addAnimatorUpdateListener(new LottieUpdateListener());
    }

    @Override
    public void setComposition(LottieComposition composition) {
        view.setComposition(composition);
        view.setMaxProgress(options.maxProgress);
        view.playAnimation();
    }
}
