/*
 * Fills the base flow's practice step for a conversation. It keeps the IConversationView delegate
 * and builds one row per sentence: its text, translation, key words and their word positions, an
 * empty wrong-word list and the speaker's avatar. It then hands the rows to the view and enables
 * input. The retell flag is not read here, so both rounds show the same rows.
 */
package reviewimpl;

import com.solvilix.speak.common.model.FeatureWord;
import com.solvilix.speak.common.model.OffsetWord;
import com.solvilix.speak.common.model.Sentence;
import com.solvilix.speak.learning.standard.view.IConversationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import images.ImageUrls;
import mvp.BaseIndicatorPresenter;
import review.ReviewConversationPresenter;

/**
 * The conversation review's flow: the preview card, the transition card, the conversation practice
 * page (one line a sentence: its text, translation, key words and speaker's avatar), then the
 * summary. Recording, scoring and the sounds (ActionEvent, RecordStateEvent, PlaySoundEvent) need
 * the speech engine and are not driven here.
 */
public class ReviewConversationPresenterImpl extends ReviewPresenterBase implements ReviewConversationPresenter {

    private IConversationView conversation;

    public ReviewConversationPresenterImpl(String lessonId, String courseId) {
        super(lessonId, courseId);
    }

    @Override
    void addPage(BaseIndicatorPresenter delegate) {
        if (delegate instanceof IConversationView) {
            conversation = (IConversationView) delegate;
        }
    }

    @Override
    void setPracticeVisible(boolean visible) {
        // Here hiding the practice only disables input; the rows stay set in the view.
        conversation.setInputEnabled(visible);
    }

    @Override
    void showPractice(boolean retell) {
        List<IConversationView.Data> items = new ArrayList<>();
        for (Sentence sentence : sentences()) {
            IConversationView.Data item = new IConversationView.Data();
            item.content = sentence.content;
            item.translation = sentence.translation;
            item.featureWords = sentence.featureWords;
            item.featureWordsPosList = wordPositions(sentence);
            // No line has been scored on this page yet: no word is marked wrong.
            item.wrongWordsPosList = new ArrayList<>();
            // A sentence without a dubber gets a null avatar URL; otherwise ImageUrls.pickUrl
            // chooses among the dubber's URLs.
            item.avatarUrl = sentence.dubber != null ? ImageUrls.pickUrl(sentence.dubber.avatarUrls) : null;
            items.add(item);
        }
        conversation.setItems(items);
        conversation.setInputEnabled(true);
    }

    /** The key words' places in the line as word indexes (the server gives character offsets), ascending. */
    private static List<Integer> wordPositions(Sentence sentence) {
        List<Integer> positions = new ArrayList<>();
        // Without key words or text there is nothing to map, so the result is an empty list, never
        // null.
        if (sentence.featureWords == null || sentence.content == null) {
            return positions;
        }
        for (FeatureWord word : sentence.featureWords) {
            if (word.offsetWords == null) {
                continue;
            }
            for (OffsetWord place : word.offsetWords) {
                // Offsets outside the text are skipped; an offset equal to the length is kept and
                // counts every space in the line.
                if (place.offset < 0 || place.offset > sentence.content.length()) {
                    continue;
                }
                int index = 0;
                for (int i = 0; i < place.offset; i++) {
                    if (sentence.content.charAt(i) == ' ') {
                        index++;
                    }
                }
                positions.add(index);
            }
        }
        // Sorting merges the places of all key words, so the list keeps no word identity, and two
        // places of one word both appear.
        Collections.sort(positions);
        return positions;
    }

    @Override
    boolean practiceBackPressed() {
        return conversation.onBackPressed();
    }
}
