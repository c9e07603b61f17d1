/*
 * Binds a series heading row in the story course list. Its Data holds only the name, fixed at
 * construction, and the row has no tap handling.
 */
package listitem;

import android.view.View;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.course.story.StoryCourseListAdapter;
import com.solvilix.speak.course.story.StoryCourseListListener;

/** A series' name above its courses. */
public class SeriesTitleItem extends StoryCourseListAdapter.ItemType<SeriesTitleItem.Data, StoryCourseListListener> {

    public static class Data implements StoryCourseListAdapter.Item {
        /**
         * Final, so a heading's text can't change after the item is built.
         */
        public final String name;

        public Data(String name) {
            this.name = name;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.sp_item_story_series_title;
    }

    @Override
    public void bind(View view, Data data, StoryCourseListListener listener) {
        ((TextView) view.findViewById(R.id.tv_story_series_title)).setText(data.name);
    }
}
