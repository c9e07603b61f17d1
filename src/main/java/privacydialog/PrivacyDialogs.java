/*
 * Each builder pairs a title resource with HTML text whose placeholders are filled with the two
 * urls from PrivacyManager.
 */
package privacydialog;

import android.app.Activity;
import android.text.Html;

import com.solvilix.speak.R;

import privacy.PrivacyManager;

/**
 * Builders of the first-run privacy notice and of the policy-update prompt; both link the policy
 * and the list of outside SDKs.
 */
public final class PrivacyDialogs {

    /**
     * No instances: the class only offers static builders.
     */
    private PrivacyDialogs() {
    }

    public static PrivacyDialog.Builder noticeBuilder(Activity activity) {
        return new PrivacyDialog.Builder(activity, R.string.privacy_notice_title, content(activity, R.string.privacy_notice_content));
    }

    public static PrivacyDialog.Builder updateBuilder(Activity activity) {
        return new PrivacyDialog.Builder(activity, R.string.privacy_update_title, content(activity, R.string.privacy_update_content));
    }

    private static CharSequence content(Activity activity, int textRes) {
        // The string resource takes the policy url first and the SDK list url second as format
        // arguments. The result is parsed as HTML, so its links become spans.
        return Html.fromHtml(activity.getString(textRes,
                PrivacyManager.getContentUrl(activity), PrivacyManager.getSdkListUrl(activity)));
    }
}
