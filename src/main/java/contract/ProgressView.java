/*
 * View contract that receives a Progress snapshot of wrong, correct, current-index and total
 * counts and can be told to refresh.
 */
package contract;

import mvp.BaseView;

public interface ProgressView extends BaseView {

    class Progress {
        public int wrongCount;
        public int correctCount;
        public int currentIndex;
        public int totalCount;
    }

    void refresh();

    void bindProgress(Progress progress);
}
