/*
 * Follows the chain of activity starts from the launcher intent, for at most ten screens. It
 * builds each requested activity with Robolectric, then waits in settle for the next start
 * request. A lifecycle callback prints each activity as it resumes. When the chain ends, the last
 * built activity's window is drawn into a bitmap, a showing dialog is drawn centred on top, and
 * the bitmap is written as a PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README "Start"): Robolectric creates the manifest's application, then this
 * sends the launcher intent and starts each activity the app's code asks for, running the main
 * looper (background work goes on in real time) until no new screen is asked for. It prints each
 * activity that showed and saves what the last one shows, with a dialog it shows, to target/start.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs the main looper, letting background work (requests, timers) go on in real time, until
     * a screen is asked for or 10 seconds pass with none.
     */
    private static Intent settle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // 100 rounds of 100 ms looper time plus a 100 ms real sleep. The sleeps give background
        // threads their real time while the looper is not running.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity also removes the intent from the shadow's queue, so each
            // start is followed only once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Only onActivityResumed prints, so the output lists, in order, the screens that reached
        // resume.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                System.out.println("activity shown: " + activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // This is null when the package has no launcher activity. Then the loop never runs and
        // nothing is saved.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        // The ten-step bound ends the chain even if screens keep starting one another.
        for (int i = 0; intent != null && i < 10; i++) {
            ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
            if (resolved == null) {
                System.out.println("asked for, not declared in the manifest: " + intent);
                break;
            }
            ActivityInfo info = resolved.activityInfo;
            // For an activity-alias, targetActivity names the real class to load. Otherwise the
            // resolved name is the class.
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            // setup runs create, start, post-create, resume and visible, so the screen is laid out
            // before settle looks for its next start.
            shown = Robolectric.buildActivity(type, intent).setup().get();
            intent = settle();
        }
        // shown stays null only when the first intent was missing or undeclared. Then there is
        // nothing to draw.
        if (shown == null) {
            return;
        }
        View root = shown.getWindow().getDecorView();
        // Math.max keeps each side at least 1, because createBitmap rejects a zero width or
        // height, as an unmeasured decor view would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog shown: " + dialog.getClass().getName());
            View top = dialog.getWindow().getDecorView();
            // Translating by half the size difference centres the dialog. A 1080 wide screen and a
            // 900 wide dialog give an offset of 90.
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // A relative path, so the file lands under target in the directory the test runs from.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
    }
}
