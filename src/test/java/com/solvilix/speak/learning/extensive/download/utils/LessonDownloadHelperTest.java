/*
 * Checks two cases where LessonDownloadHelper.startDownload refuses before starting any download:
 * no network, and a member-only lesson. In each case one toast is shown and no service start is
 * recorded on the activity.
 */
package com.solvilix.speak.learning.extensive.download.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.fragment.app.FragmentActivity;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserLessonSlim;
import com.solvilix.speak.learning.extensive.model.Lesson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LessonDownloadHelperTest {

    /**
     * A lesson l1 in course c1 built from a UserLessonSlim; memberOnly is passed to Lesson.to
     * unchanged.
     */
    private static Lesson lesson(boolean memberOnly) {
        UserLessonSlim slim = new UserLessonSlim();
        slim.id = "l1";
        slim.courseId = "c1";
        return Lesson.to(slim, null, "course", memberOnly, false);
    }

    @Test
    public void withoutNetworkNothingStartsAndTheUserIsTold() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the default-network flag and the active network info are cleared, so the helper
        // finds no network.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);

        LessonDownloadHelper.startDownload(activity, lesson(false), true);

        assertEquals(activity.getString(R.string.common_no_network_style_1), ShadowToast.getTextOfLatestToast());
        // No intent was sent, so no download service was started.
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void aMemberOnlyLessonIsRefusedBeforeTheQueueIsRead() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Wi-Fi is made the active network so that the network check passes and the refusal can
        // only come from the lesson being member-only.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        LessonDownloadHelper.startDownload(activity, lesson(true), false);

        assertEquals(activity.getString(R.string.listen_local_cache_cached_only_vip_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
