/*
 * View contract for a preview screen that renders either plain text or a list of Data items
 * according to a mode, reports playback progress on a seek bar, animates whole-content and
 * per-item sound icons, and opens login, an add-course prompt or a review screen.
 */
package com.solvilix.speak.course.thiz.view;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

import mvp.BaseView;

public interface IContentPreviewView extends BaseView {

    void setMax(int max);

    void resetSoundIcon(int courseUnitId);

    void startSoundIcon(int courseUnitId);

    void openLogin();

    void showNotAddedDialog();

    void startPlaying();

    void stopPlaying();

    void openReview(String activityId, int subMode, String activityType);

    void release();

    void setProgress(int progress);

    int getProgress();

    int getMax();

    void showContent(List<Data> data, int mode, String text);

    /**
     * One preview item: avatar image URL, body text, title and a URL.
     */
    class Data extends Model {
        public String avatarUrl;
        public String content;
        public String title;
        public String url;

        public Data() {
            MethodTrace.enter(2500);
            MethodTrace.exit(2500);
        }
    }
}
