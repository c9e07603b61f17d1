/*
 * Callback through which a player view is driven and queried, covering display mode, mute, cover
 * image, seeking, duration, play state and switching between numbered episodes by position.
 */
package app.share.callback;

import android.graphics.Bitmap;

import presenter.Callback;

public interface MediaPlayerListener extends Callback {
    void setFullscreen(boolean fullscreen); // 全屏/半屏

    void setMuted(boolean muted); // 静音

    void setThumbnail(Bitmap thumbnail); // 封面

    void seekTo(int msec); // 播放指定位置

    int getDuration(); // 总时长

    boolean isPlaying(); // 是否播放

    String getPageTitle(int position); // 第i集名字

    void onPageSelected(int position); // 切换视频

}
