/*
 * Presenter callbacks for the player's control and state changes; only onSeek carries data, the
 * positions moved from and to in milliseconds.
 */
package playback;

import base.PresenterBase;

public interface PlayerListener extends PresenterBase {

    void onStop();

    /**
     * 点击了播放
     */
    void onPlay();

    /**
     * 播放完成了
     */
    void onEnd();

    /**
     * 播放暂停
     */
    void onPause();

    /**
     * 播放恢复
     */
    void onResume();

    /**
     * 拖动到指定播放时间点
     */
    void onSeek(long fromMs, long toMs);

    /**
     * 重播
     */
    void onReplay();
    /**
     *  返回按钮被点击
     */
    void onBackPressed();
}
