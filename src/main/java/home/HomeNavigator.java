/*
 * CLEAR_TOP with SINGLE_TOP finishes the screens above a running home screen and hands it the
 * intent instead of creating a new one.
 */
package home;

import android.content.Context;
import android.content.Intent;

import com.solvilix.speak.home.thiz.activity.HomeActivity;

/** Opens the home screen, closing the screens above it. */
public class HomeNavigator {

    public static void openHome(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
