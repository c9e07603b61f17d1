/*
 * Drives the download notification through start, one progress update and a failure. The status
 * text is read each time by applying the notification's remote content view into a throwaway
 * parent. The failure text is read only after the main looper has run 500 ms of posted work.
 */
package com.solvilix.core.appupdate.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UpdateNotificationTest {

    private String status(Application app) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the posted notification by the id the notifier uses. Applying its RemoteViews
        // gives real views whose text can be read.
        Notification n = Shadows.shadowOf(nm).getNotification(-6888);
        View content = n.contentView.apply(app, new FrameLayout(app));
        return ((TextView) content.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void showsDownloadProgressThenTheFailure() {
        Application app = RuntimeEnvironment.getApplication();
        UpdateNotification.INSTANCE.start(app, "Speak", android.R.drawable.stat_sys_download);

        UpdateNotification.INSTANCE.updateProgress(app, 40);
        // A progress value of 40 is shown as "Downloading 40%".
        assertEquals("Downloading 40%", status(app));

        UpdateNotification.INSTANCE.onDownloadFailed(app);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Download failed, tap to retry", status(app));
    }
}
