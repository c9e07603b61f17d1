/*
 * Opens a list of screens through their own intent builders and collects each failure in faults
 * instead of stopping at the first, so one run reports every broken screen. open asks the package
 * manager to resolve the intent, builds the activity through Robolectric's full setup, and looks
 * for one view id from its layout. All network loads go to a fresh shared ExtensiveTestServer with
 * fail-fast on. Afterwards the test drains the recorded requests and turns fail-fast off before
 * comparing faults with an empty list.
 */
package start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.model.ExtensiveCategory;
import com.solvilix.speak.common.model.ExtensiveSection;
import com.solvilix.speak.home.main.activity.MembershipIntensiveActivity;
import com.solvilix.speak.home.main.activity.TodayHotspotActivity;
import com.solvilix.speak.home.user.favorite.UserFavoriteListActivity;
import com.solvilix.speak.home.user.favorite.UserFavoriteListV2Activity;
import com.solvilix.speak.home.user.history.UserHistoryListActivity;
import com.solvilix.speak.learning.extensive.dictation.DailyDictationActivity;
import com.solvilix.speak.learning.extensive.dictation.pdf.PdfPreviewActivity;
import com.solvilix.speak.learning.extensive.download.activity.ListenCourseCachedActivity;
import com.solvilix.speak.learning.extensive.download.activity.ListenDownloadingActivity;
import com.solvilix.speak.learning.extensive.download.activity.ListenLocalCacheActivity;
import com.solvilix.speak.learning.extensive.model.Section;
import com.solvilix.speak.learning.extensive.section.ExtensiveSectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/**
 * The screens the home tree opens (mine grid, web handlers, the category page), each started
 * with the intent its caller builds: the manifest resolves it and it shows its layout. The mine grid's
 * local cache opens the cached course and downloading screens (LessonDownloadCacheTest drives their lists).
 */
@RunWith(RobolectricTestRunner.class)
public class DeclaredScreensTest {

    /**
     * open adds one "class: reason" entry per failing screen. The test expects the list to be
     * empty at the end.
     */
    private final List<String> faults = new ArrayList<>();

    private void open(Intent intent, int viewId) {
        Application app = RuntimeEnvironment.getApplication();
        // The class name comes from the intent's explicit component, so every intent passed here
        // must name one.
        String name = intent.getComponent().getClassName();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // A null result means no declared activity matches, so building it is skipped.
        if (info == null) {
            faults.add(name + ": not declared");
            return;
        }
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                    .setup().get();
            if (activity.findViewById(viewId) == null) {
                faults.add(name + ": layout not shown");
            }
        } catch (Throwable e) {
            faults.add(name + ": " + e);
            e.printStackTrace();
        }
    }

    @Test
    public void screensTheHomeTreeOpensShowTheirLayouts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The services keep the client of their first call: build them on the shared local server,
        // answer the screens' loads at once and take their requests off before other tests use it.
        MockWebServer server = ExtensiveTestServer.fresh();
        QueueDispatcher dispatcher = (QueueDispatcher) server.getDispatcher();
        // With fail-fast on and nothing queued, the QueueDispatcher answers each request at once
        // with its fail-fast response instead of blocking until something is enqueued.
        dispatcher.setFailFast(true);
        // The section and category carry only ids and titles, with a single category in the
        // section.
        ExtensiveSection section = new ExtensiveSection();
        section.id = "s1";
        section.title = "Section";
        ExtensiveCategory category = new ExtensiveCategory();
        category.id = "c1";
        category.title = "Category";

        open(MembershipIntensiveActivity.createIntent(app, "code1"), R.id.summary);
        open(TodayHotspotActivity.createIntent(app), R.id.loading_recycler_view);
        open(UserFavoriteListActivity.Launcher.createIntent(app), R.id.rc_favorite);
        open(UserFavoriteListV2Activity.Companion.newIntent(app), R.id.rc_favorite_sentence);
        open(UserHistoryListActivity.Companion.newIntent(app), R.id.rc_history);
        open(ListenLocalCacheActivity.createIntent(app), R.id.recycler_view);
        open(ListenCourseCachedActivity.newIntent(app, "c1"), R.id.recycler_view);
        open(ListenDownloadingActivity.createIntent(app), R.id.recycler_view);
        open(DailyDictationActivity.Companion.newIntent(app, "d1"), R.id.flow_layout);
        // The PDF address points at the local server, so the preview's download is answered there
        // rather than going out to the network.
        open(PdfPreviewActivity.IntentFactory.createIntent(app, server.url("/a.pdf").toString(), "PDF"), R.id.pdf_view);
        open(ExtensiveSectionActivity.newIntent(app,
                Section.to(section, Collections.singletonList(category)), 0), R.id.tab_layout);
        // Takes recorded requests until 2 seconds pass with none, so late loads are consumed
        // before fail-fast is turned off.
        while (server.takeRequest(2, TimeUnit.SECONDS) != null) {
        }
        dispatcher.setFailFast(false);

        // Comparing with an empty list, rather than asserting emptiness, puts every collected
        // fault in the failure message.
        assertEquals(new ArrayList<String>(), faults);
    }
}
