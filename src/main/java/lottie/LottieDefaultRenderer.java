/*
 * Renders a Lottie animation on any view by wrapping it in a LottieDrawable. The drawable becomes
 * the image of an ImageView or the background of any other view.
 */
package lottie;

import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.solvilix.tools.lottie.BayLottie;

public class LottieDefaultRenderer extends BaseLottieRenderer<View> {
    private LottieDrawable drawable = new LottieDrawable();

    public LottieDefaultRenderer(BayLottie.Builder builder) {
        super(builder.view, builder);
        logMessage("create default renderer");

        drawable.setImagesAssetsFolder(builder.assetsDir);
        drawable.setSpeed(builder.speed);
        // Looping repeats without end; otherwise a repeat count of 0 plays the animation once.
        drawable.setRepeatCount(builder.loop ? LottieDrawable.INFINITE : 0);
        drawable.setProgress(builder.startTime);

        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }

        drawable.addAnimatorUpdateListener(new LottieUpdateListener());
        drawable.addAnimatorListener(new LottieAnimationStateListener());
    }

    @Override
    public void setComposition(LottieComposition composition) {
        drawable.setComposition(composition);
        drawable.setMaxProgress(options.maxProgress);
        drawable.playAnimation();
    }
}
