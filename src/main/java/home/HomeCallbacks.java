/*
 * Events an activity forwards to its home screen: lifecycle steps, new intents, activity and
 * permission results, saved and restored state, and back-press checks. It also carries commands to
 * apply a page config, refresh applets, select a tab and release web containers.
 */
package home;

import android.content.Intent;
import android.os.Bundle;

import com.solvilix.speak.common.api.ExtensiveApi;

import lifecycle.ActivityCallbacks;

public interface HomeCallbacks extends ActivityCallbacks {

    void initServices();

    void onCreated();

    void onPause();

    void onFocus();

    void onStart();

    void onStop();

    void applyPageConfig(ExtensiveApi.HomePageConfig homePageConfig);

    boolean canGoBack();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onSaveState(Bundle outState);

    void onRestoreState(Bundle state);

    void onResume();

    void refreshApplets();

    void selectTab(int position);

    void dispatchIntent(Intent intent, Bundle outBundle);

    /**
     * HomeFragment releases its web containers here but keeps them listed.
     */
    void releaseContainers();

    /** The server's count of the user's unread messages, fetched on each start. */
    void onUnreadCountChanged(int count);
}
