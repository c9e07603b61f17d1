package app.ui.transition;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 渐显渐隐
 */

public class FadePageTransformer implements ViewPager.PageTransformer {

    private static float minAlpha = 0.7f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
            view.setTranslationX(0f);

        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when
            // moving to the left page
            view.setAlpha(1f);
            view.setTranslationX(0);
            view.setScaleX(1f);
            view.setScaleY(1f);

        } else if (position <= 1) { // [0,1]
            // Fade the page out.
            view.setAlpha(minAlpha + (1 - minAlpha) * (1 - Math.abs(position)));//透明度逐渐变淡
            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position * 0.5f);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }

}
