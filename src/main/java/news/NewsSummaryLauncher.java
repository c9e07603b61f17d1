/*
 * Presenter that opens the news summary screen for a given id.
 */
package news;

import android.app.Activity;

import mvp.BaseIndicatorPresenter;

import com.solvilix.speak.learning.intensive.news.activity.ListenNewsSummaryActivity;

import summary.NewsSummaryView;

public class NewsSummaryLauncher extends BaseIndicatorPresenter implements NewsSummaryView {

    public NewsSummaryLauncher(Activity view) {
        super(view);
    }

    @Override
    public void openSummary(long id) {
        Activity activity = getActivity();
        activity.startActivity(ListenNewsSummaryActivity.createIntent(activity, id));
        activity.finish();
    }
}
