/*
 * Adds nothing to BaseIndicatorPresenter and only passes the activity up, so everything it does
 * comes from the superclass.
 */
package tip;

import android.app.Activity;

import mvp.BaseIndicatorPresenter;

/**
 * The review screens' tip page, as the screens hand it to their presenters. Only its constructor
 * is named by any file: its layout and what it shows are in none, so it shows nothing yet.
 */
public class ReviewTipViewDelegate extends BaseIndicatorPresenter {

    public ReviewTipViewDelegate(Activity activity) {
        super(activity);
    }
}
