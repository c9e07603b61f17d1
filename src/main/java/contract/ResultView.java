/*
 * Contract for a fill-in-the-blank result view, parameterized on FillBlankPlayerListener. The
 * presenter binds a ResultData bundle of sentence, blanks, points, hints and audio request, and
 * sets title, duration, loading, answer display and badges. It also queries the view for the
 * score, current index, editability, whether a word id was added and whether another item follows.
 */
package contract;

import android.view.View;

import com.solvilix.speak.common.model.Blank;
import com.solvilix.speak.common.model.UserBadge;

import java.util.List;

import audio.AudioRequest;
import mvp.BaseView;
import callback.FillBlankPlayerListener;
import text.segment.SegmentedText;

public interface ResultView extends BaseView<FillBlankPlayerListener> {

    class ResultData {
        public SegmentedText sentence;
        public List<Blank> blanks;
        public int points;
        public long hints;
        public AudioRequest info;
    }

    int getScore();

    void setDuration(long duration);

    void setTitle(String title);

    boolean hasNext();

    void showPanel(View v);

    void release();

    void bindState(ResultData data);

    void showBadges(List<UserBadge.Badge> badges);

    void setLoading(boolean loading);

    void setShowAnswer(boolean showAnswer);

    boolean isEditable();

    boolean isWordAdded(long id);

    void finish();

    void reset();

    int getCurrentIndex();
}
