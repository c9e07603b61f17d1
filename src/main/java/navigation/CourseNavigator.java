package navigation;

import android.app.Activity;
import android.content.Intent;

import com.solvilix.biz.sharing.sdk.manager.SharingManager;

/**
 * A learning screen's share handler: it holds the screen's sharing, to which the screen hands its
 * results and new intents, and releases it when the screen goes.
 */
public class CourseNavigator {

    private final SharingManager sharingManager;

    public CourseNavigator(Activity activity) {
        this.sharingManager = new SharingManager(activity, "speak");
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        sharingManager.onActivityResult(requestCode, resultCode, data);
    }

    public void handleNewIntent(Intent intent) {
        sharingManager.onNewIntent(intent);
    }

    public void release() {
        sharingManager.release();
    }

    /** The review screens' names for the same three. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        handleNewIntent(intent);
    }

    public void onDestroy() {
        release();
    }
}
