/*
 * Contract for the review analysis screen: seek bar range and position, whole-text and
 * per-sentence play animations, rendered content, finish label and visibility.
 */
package com.solvilix.speak.review.view;

import com.solvilix.base.http.Model;
import com.solvilix.biz.common.mvp.IBaseView;

import java.util.List;

public interface IAnalysisView extends IBaseView {

    void setMax(int duration);
    int getMaxValue();
    void setProgress(int current);
    int getProgress();
    void startSoundAnimation();
    void stopSoundAnimation();
    void startSentenceAnimation(int pos);
    void stopSentenceAnimation(int pos);
    /**
     * type selects the layout in ReviewAnalysisViewDelegate: 1 article text, 2 analysis sentences,
     * 3 playable sentences, 4 conversation.
     */
    void showAnalysis(List<Data> datas, String note, int type, String articleTitle,
                      String articleEn);
    void setFinishText(String text);
    void setContentVisible(boolean visible);

    public static class Data extends Model {
        public String url;
        public String avatarUrl;
        public String content;
        public String title;
        public List<Integer> highlightWordOffset;
    }
}
