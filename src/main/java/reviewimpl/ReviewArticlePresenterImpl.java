/*
 * Fills the base flow's practice step for an article. It keeps the ReviewArticleView delegate that
 * the base passes on, joins all sentences into one text and one translation, and gathers every key
 * word. It then shows these with the English title and the lesson note. The retell round hides the
 * text and shows the hint instead. ShowTextEvent then reveals the title, text or translation on
 * request, but only while the practice page is up.
 */
package reviewimpl;

import com.solvilix.speak.common.model.FeatureWord;
import com.solvilix.speak.common.model.Sentence;
import com.solvilix.speak.learning.standard.event.ShowTextEvent;

import java.util.ArrayList;
import java.util.List;

import learningview.ReviewArticleView;
import mvp.BaseIndicatorPresenter;
import review.ReviewArticlePresenter;

/**
 * The article review's flow: the preview card, the transition card, the article practice page
 * (the lesson's sentences as one text, their translations, the note and the key words), then the
 * summary. Recording, scoring and the sounds (RecordStateEvent, PlaySoundEvent) need the speech
 * engine and are not driven here.
 */
public class ReviewArticlePresenterImpl extends ReviewPresenterBase implements ReviewArticlePresenter {

    private final int courseType;
    private ReviewArticleView article;

    public ReviewArticlePresenterImpl(String lessonId, int courseType, String courseId) {
        super(lessonId, courseId);
        this.courseType = courseType;
    }

    @Override
    void addPage(BaseIndicatorPresenter delegate) {
        // Delegates other than the article page are ignored, so the article page must be among
        // those added before start, which calls setPracticeVisible on it.
        if (delegate instanceof ReviewArticleView) {
            article = (ReviewArticleView) delegate;
        }
    }

    @Override
    void setPracticeVisible(boolean visible) {
        // Also called with false from the base's start, before the lesson has loaded.
        article.setRootVisible(visible);
    }

    @Override
    void showPractice(boolean retell) {
        StringBuilder text = new StringBuilder();
        StringBuilder translation = new StringBuilder();
        List<FeatureWord> words = new ArrayList<>();
        List<String> strWords = new ArrayList<>();
        // Sentences with the contents "Hi." and "How are you?" give the text "Hi. How are you?"; a
        // sentence with null content adds nothing.
        for (Sentence sentence : sentences()) {
            append(text, sentence.content);
            append(translation, sentence.translation);
            // words keeps sentence order and any repeats, and strWords holds the same words as
            // strings, index for index.
            if (sentence.featureWords != null) {
                for (FeatureWord word : sentence.featureWords) {
                    words.add(word);
                    strWords.add(word.word);
                }
            }
        }
        // A lesson without a title passes a null title.
        article.showArticle(lesson.title != null ? lesson.title.en : null, text.toString(),
                translation.toString(), lesson.note, words, strWords);
        // The retell round starts with the text hidden and the hint shown; the imitation round
        // shows the text and hides the hint.
        article.setContentVisible(!retell);
        article.setRetellHintVisible(retell);
        article.setRootVisible(true);
    }

    private static void append(StringBuilder builder, String line) {
        if (line == null) {
            return;
        }
        // The space goes only between non-null pieces, so there is no leading space and a null
        // line leaves no double space.
        if (builder.length() > 0) {
            builder.append(' ');
        }
        builder.append(line);
    }

    @Override
    boolean practiceBackPressed() {
        return article.onBackPressed();
    }

    /** The article page's show buttons: 1 the title, 2 the text, 3 the translation. */
    public void onEventMainThread(ShowTextEvent event) {
        // Taps that arrive on the preview, transition or summary are ignored, because the article
        // page is not showing then.
        if (state != STATE_PRACTICE) {
            return;
        }
        // Type values other than 1, 2 and 3 fall through and change nothing.
        if (event.getType() == 1) {
            article.setTitleVisible(true);
        } else if (event.getType() == 2) {
            article.setContentVisible(true);
        } else if (event.getType() == 3) {
            article.setTranslationVisible(true);
        }
    }
}
