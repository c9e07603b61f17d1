package start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.solvilix.speak.R;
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

/**
 * The screens the home tree opens (mine grid, web handlers, category and cache lists), each started
 * with the intent its caller builds: the manifest resolves it and it shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class DeclaredScreensTest {

    private final List<String> faults = new ArrayList<>();

    private void open(Intent intent, int viewId) {
        Application app = RuntimeEnvironment.getApplication();
        String name = intent.getComponent().getClassName();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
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
    public void screensTheHomeTreeOpensShowTheirLayouts() {
        Application app = RuntimeEnvironment.getApplication();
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
        open(DailyDictationActivity.Companion.newIntent(app, "d1"), R.id.flow_layout);
        open(PdfPreviewActivity.IntentFactory.createIntent(app, "http://localhost/a.pdf", "PDF"), R.id.pdf_view);
        open(ListenLocalCacheActivity.createIntent(app), R.id.tv_local_cached_count);
        open(ListenCourseCachedActivity.newIntent(app, "c1"), R.id.join_container);
        open(ListenDownloadingActivity.createIntent(app), R.id.container_edit);
        open(ExtensiveSectionActivity.newIntent(app,
                Section.to(section, Collections.singletonList(category)), 0), R.id.tab_layout);

        assertEquals(new ArrayList<String>(), faults);
    }
}
