/*
 * Binds one course row of the story course list: the title, the progress as a whole percentage,
 * and a row tap that passes the course id to the list listener.
 */
package listitem;

import android.view.View;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.course.story.StoryCourseListAdapter;
import com.solvilix.speak.course.story.StoryCourseListListener;

import java.util.List;

/** A story course: its title and progress; a tap opens the course. */
public class CourseItem extends StoryCourseListAdapter.ItemType<CourseItem.Data, StoryCourseListListener> {

    public static class Data implements StoryCourseListAdapter.Item {
        public String id;
        public List<String> coverUrls;
        /**
         * A fraction of the course completed; bind multiplies it by 100 and rounds, so 0.456 shows
         * as 46.
         */
        public double progress;
        public int status;
        public String title;
    }

    @Override
    public int getLayout() {
        return R.layout.sp_item_story_course;
    }

    @Override
    public void bind(View view, final Data data, final StoryCourseListListener listener) {
        ((TextView) view.findViewById(R.id.tv_story_course_item_title)).setText(data.title);
        ((TextView) view.findViewById(R.id.tv_story_course_item_progress)).setText(
                view.getContext().getString(R.string.sp_story_course_progress, (int) Math.round(data.progress * 100)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets only the id, not the Data object.
                listener.onCourseClick(data.id);
            }
        });
    }
}
