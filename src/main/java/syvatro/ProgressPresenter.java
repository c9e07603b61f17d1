package syvatro;

import android.app.Activity;

import com.arialyy.aria.R;
import com.solvilix.speak.misc.cview.ProgressBarView;

import contract.ProgressView;

import mvp.BaseIndicatorPresenter;

/**
 * Finds the progress bar in the activity at construction and drives it: bindProgress copies a
 * Progress's fields into the bar and redraws it, while refresh only redraws it.
 */
public class ProgressPresenter extends BaseIndicatorPresenter implements ProgressView {

    private ProgressBarView progressBar;

    public ProgressPresenter(Activity activity) {
        super(activity);
        progressBar = (ProgressBarView) activity.findViewById(R.id.progressbar);
    }

    @Override
    public void refresh() {
        progressBar.invalidate();
    }

    @Override
    public void bindProgress(Progress progress) {
        progressBar.setBackgroundColor(getActivity().getResources().getColor(progress.correctCount));
        progressBar.setCount(progress.wrongCount);
        progressBar.setWrongCount(progress.totalCount);
        progressBar.setRightCount(progress.currentIndex);
        progressBar.invalidate();
    }
}
