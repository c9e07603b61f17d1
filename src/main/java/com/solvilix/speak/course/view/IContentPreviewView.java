/*
 * Defines the contract for the course content preview screen. It takes content rows and a type,
 * drives the seek bar progress and per-item sound highlighting, plays the main sound animation,
 * and shows dialogs or opens the next screen.
 */
package com.solvilix.speak.course.view;

import com.solvilix.base.http.Model;
import com.solvilix.biz.common.mvp.IView;

import java.util.List;

public interface IContentPreviewView extends IView {

    static final String TAG = IContentPreviewView.class.getName();

    /**
     * One content row; which of these fields a row must fill depends on the content type passed to
     * showContent.
     */
    public static class Data extends Model{
       public String title;
       public String content;
       public String avatarUrl;
       public String url;
    }

    /**
     * 显示内容
     */
    void showContent(List<Data> data, int contentType, String article);

    void openReview(String listKey,int type,String token);

    void restartToWelcome();

    void setMaxProgress(int max);
    int getMaxProgress();
    int getProgress();
    void setProgress(int progress);
    void highlightSound(int position);
    void stopSound(int position);
    void startSoundAnimation();
    void stopSoundAnimation();

    void dismissDialog();

    void showAddCourseDialog();
}
