/*
 * Serves one activity for sharing and for opening links. The SharingManager made in the
 * constructor gets the activity's results and new intents through handleActivityResult and
 * handleNewIntent, or their on-prefixed twins, and is released through release or onDestroy. The
 * three share fields are plain state: setShare writes them, the getters read them, and share
 * builds a plain-text send intent from them and opens the system chooser. The open methods either
 * start the topic detail screen or hand a link to WebLinkHandler.
 */
package navigation;

import android.app.Activity;
import android.content.Intent;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.WebLinkHandler;
import com.solvilix.biz.sharing.sdk.manager.SharingManager;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;

/**
 * A learning screen's share handler: it holds the screen's sharing, to which the screen hands its
 * results and new intents, and releases it when the screen goes.
 */
public class CourseNavigator {

    private final SharingManager sharingManager;
    private final Activity activity;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    public CourseNavigator(Activity activity) {
        this.activity = activity;
        // The sharing manager is bound to this activity from construction, so one navigator serves
        // one screen.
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

    /** What the review header's share dialog shares; nothing sets them yet, so the dialog gets nulls. */
    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /** The unit page's names for the share's content and link. */
    public String getShareSummary() {
        // getShareSummary reads the same field as getShareContent, and getShareLink the same as
        // getShareUrl.
        return shareContent;
    }

    public String getShareLink() {
        return shareUrl;
    }

    /** What the screen shares: its presenter sets it once it knows the shared thing. */
    public void setShare(String title, String content, String url) {
        // All three are overwritten together, so a null argument clears that part of the share;
        // the getters and share always read the latest values.
        this.shareTitle = title;
        this.shareContent = content;
        this.shareUrl = url;
    }

    /** Shares a course's unit: its share text and link, by the system's share sheet. */
    public void share(String courseId, String unitId) {
        // With no content the title is used as the text. Example: title "T", content null, url "U"
        // gives the text "T U"; with a null title as well, concatenation prints "null U".
        String text = shareContent == null ? shareTitle : shareContent;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareTitle)
                .putExtra(Intent.EXTRA_TEXT, shareUrl == null ? text : text + " " + shareUrl);
        // The title also heads the chooser, which lists every app that takes a plain-text send.
        activity.startActivity(Intent.createChooser(send, shareTitle));
    }

    /** A unit's share card; no card image is in any file, so it sends the same text and link. */
    public void showShareCard(String courseId, String shareId, String unitId, String imageUrl) {
        share(courseId, unitId);
    }

    /** A unit's image share; no image share is in any file, so it sends the same text and link. */
    public void shareImage(String courseId, String unitId, boolean toFriends) {
        share(courseId, unitId);
    }

    /** A topic's detail screen (the review header's detail of a word's topic); the last argument is its landing link. */
    public void openDetail(String title, String name, String topicId, String landingUrl) {
        // The new screen opens over this activity; the topic id, title and landing link reach it
        // through newIntentWithLanding.
        activity.startActivity(GrammyTopicDetailActivity.newIntentWithLanding(activity, topicId, null, title, landingUrl, 0, 0));
    }

    /** A web page, through the app's link handlers. */
    public void openWeb(String title, String url, boolean external) {
        // The activity must be a BizActivity, or this cast throws ClassCastException, as it does
        // in openPage.
        WebLinkHandler.openLink((BizActivity) activity, url);
    }

    /** A page of the app by its link. */
    public void openPage(String name, String link) {
        WebLinkHandler.openLink((BizActivity) activity, link);
    }
}
