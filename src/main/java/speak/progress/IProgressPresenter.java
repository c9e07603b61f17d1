/*
 * Progress presenter contract that also receives activity lifecycle callbacks.
 */
package speak.progress;

import lifecycle.ActivityCallbacks;

public interface IProgressPresenter extends ActivityCallbacks {

    /**
     * 加载学习统计
     */
    void loadProgress();

}
