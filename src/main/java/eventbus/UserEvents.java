/*
 * Posts the loaded user on EventBus, then ends the sign-in flow for the given activity.
 */
package eventbus;

import android.app.Activity;

import accounthelper.Navigation;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;

/**
 * The signed-in user has been loaded by a sign-in screen: a UserLoadedEvent goes to the app's
 * subscribers and the sign-in flow ends (Navigation.finishLogin).
 */
public final class UserEvents {

    /** Posted on the main thread once a sign-in has loaded its user. */
    public static final class UserLoadedEvent implements Event {
        public final UserV3 user;

        /**
         * Package-private, so only code in this package can create the event.
         */
        UserLoadedEvent(UserV3 user) {
            this.user = user;
        }
    }

    private UserEvents() {
    }

    public static void postUserLoaded(Activity activity, UserV3 user) {
        // Posting first puts the event on the bus before the sign-in flow is asked to finish.
        EventBus.post(new UserLoadedEvent(user));
        Navigation.finishLogin(activity);
    }
}
