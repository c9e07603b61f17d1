/*
 * Binds the exam preparation banner holder outside any list and taps its banner, checking that the
 * link is routed to the course screen. A plain Activity supplies the inflater's context, and the
 * test expects that activity's shadow to record the started intent.
 */
package courseui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.solvilix.speak.databinding.ItemTodayExamPreparationAdvBinding;
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The exam preparation banner opens its page link (here a course) when tapped. */
@RunWith(RobolectricTestRunner.class)
public class ExamPrepBannerHolderTest {

    @Test
    public void tappingTheBannerOpensItsLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItemTodayExamPreparationAdvBinding binding =
                ItemTodayExamPreparationAdvBinding.inflate(LayoutInflater.from(activity), new FrameLayout(activity), false);
        ExamPrepBannerHolder holder = new ExamPrepBannerHolder(binding);
        // The test depends only on the second argument, the link; its course/detail path with
        // courseId c7 must resolve to ExtensiveCourseActivity.
        holder.bind(new ExamPrepBannerHolder.ExamPreparationData("", "com.solvilix.speak:///course/detail?courseId=c7", 0, "CET-4"));

        binding.ivBanner.performClick();
        // getNextStartedActivity returns null if nothing was started, and that would fail here
        // with a NullPointerException.
        assertEquals(ExtensiveCourseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
