/*
 * Supplies the five "collins" intro pictures to IntroFragment, which stacks them in this array's
 * order.
 */
package com.solvilix.biz.market.applet;

import com.solvilix.biz.res.R;

/**
 * The intro tab of the "collins" applet.
 */
public class CollinsIntroFragment extends IntroFragment {

    @Override
    protected int[] getImageIds() {
        // A new array is built on each call, and its order is the top-to-bottom order on screen.
        return new int[]{
                R.drawable.biz_market_applet_img_collins_introduction_1,
                R.drawable.biz_market_applet_img_collins_introduction_2,
                R.drawable.biz_market_applet_img_collins_introduction_3,
                R.drawable.biz_market_applet_img_collins_introduction_4,
                R.drawable.biz_market_applet_img_collins_introduction_5
        };
    }
}
