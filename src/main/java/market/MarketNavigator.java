package market;

import android.app.Activity;

/**
 * Opens the app's page in the phone's app store, where the user leaves a rating and comment.
 */
public final class MarketNavigator {

    private MarketNavigator() {
    }

    public static void openComment(Activity activity) {
        MarketUtils.openMarket(activity, activity.getPackageName());
    }

    /** The store's page with its review list shown, for stores that take the flag. */
    public static void openInnerComment(Activity activity) {
        MarketUtils.openMarket(activity, "market://details?id=" + activity.getPackageName() + "&showAllReviews=true");
    }
}
