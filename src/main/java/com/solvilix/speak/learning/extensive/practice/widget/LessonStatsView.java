/*
 * Fills the practice screen's four lesson-statistics text views (sentence count, word count, speed
 * and estimated minutes) from a Lesson. The constructor finds the views through the wrapped
 * activity, so its layout must already contain them. bindLesson can then run repeatedly and
 * ignores a null lesson.
 */
package com.solvilix.speak.learning.extensive.practice.widget;

import android.widget.TextView;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.misc.cview.ActivityWrapper;

/**
 * 练习界面的课文统计信息
 * 课文句子数、词汇数
 *
 */
public class LessonStatsView extends ActivityWrapper {

    private final TextView sentenceCountView;

    private final TextView wordCountView;

    private final TextView speedView;

    private final TextView timeView;

    public LessonStatsView(BizActivity activity) {
        super(activity);
        sentenceCountView = (TextView) findView(R.id.sentence_count);
        wordCountView = (TextView) findView(R.id.word_count);
        speedView = (TextView) findView(R.id.speed);
        timeView = (TextView)findView(R.id.time);
    }

    public void bindLesson(Lesson lesson) {
        if (lesson == null) {
            return;
        }
        sentenceCountView.setText(String.valueOf(lesson.sentencesCount));
        wordCountView.setText(String.valueOf(lesson.wordsCount));
        // A density of 0 means none is supplied, so speed is derived as words per minute from the
        // lesson length. For example, 300 words over 120 seconds is 2 minutes, which shows 150.
        if (lesson.wordsDensity == 0) {
            float minutes = lesson.lengthSec/60.f;
            float words = lesson.wordsCount;
            int wordSpeed = Math.round(words/minutes);
            speedView.setText(String.valueOf(wordSpeed));
        } else {
            speedView.setText(String.valueOf(lesson.wordsDensity));
        }
        //预估用时，每句20秒
        float estimate = lesson.sentencesCount * 20.f/60;
        // The estimate is shown in whole minutes. For example, 10 sentences gives 200/60 = 3.33,
        // which rounds to 3, and 0 sentences shows 0.
        timeView.setText(String.valueOf(Math.round(estimate)));

    }
}
