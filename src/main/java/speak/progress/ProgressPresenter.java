/*
 * Presenter that loads the user's accumulated stats, badges and total points for a progress view.
 * Attaching fetches the view and registers a listener whose onChange reloads, and detaching drops
 * the view. loadProgress combines three model requests into one ProgressState through a
 * TriFunction and renders it, showing an error state on failure.
 */
package speak.progress;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.common.model.UserAccStats;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.common.model.UserStats;

import functions.TriFunction;

import java.util.List;

import mvp.base.BasePresenter;
import repository.ProgressApi;
import rx.c_2;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

/**
 * 用户统计
 */
public class ProgressPresenter extends BasePresenter<ProgressApi, com.solvilix.speak.home.user.progress.view.ProgressView>
        implements IProgressPresenter {

    private com.solvilix.speak.home.user.progress.view.ProgressView view;

    @Override
    protected void onAttach() {
        view = getView(com.solvilix.speak.home.user.progress.view.ProgressView.class);
        view.setEventListener(new ProgressEventListener() {
            @Override
            public void onChange() {
                loadProgress();
            }
        });
    }

    @Override
    protected void onDetach() {
        view = null;
    }

    @Override
    public void loadProgress() {
        // Requires an attached view. Loading shows first and is replaced by content or error when
        // the combined request finishes.
        view.showLoading();
        addSubscription(c_2.s0(
                getModel().fetchUserAccStats(), getModel().fetchUserBadge(),
                getModel().fetchUserStats(), new TriFunction<List<UserAccStats>, UserBadge, UserStats, com.solvilix.speak.home.user.progress.view.ProgressView.ProgressState>() {
            @Override
            public com.solvilix.speak.home.user.progress.view.ProgressView.ProgressState apply(List<UserAccStats> accStats, UserBadge badge, UserStats stats) {
                com.solvilix.speak.home.user.progress.view.ProgressView.ProgressState state = new com.solvilix.speak.home.user.progress.view.ProgressView.ProgressState();
                state.accStats = accStats;
                state.badges = badge.badges;
                state.points = stats.accumulatedNumScore;
                return state;
            }
        }).c0(Schedulers.c()).J(UiSchedulers.mainThread())
                .a0(new SBRespHandler<com.solvilix.speak.home.user.progress.view.ProgressView.ProgressState>() {
                    @Override
                    public void onSuccess(com.solvilix.speak.home.user.progress.view.ProgressView.ProgressState progressState) {
                        // State is rendered before the content is shown, so the content becomes
                        // visible already filled.
                        view.render(progressState);
                        view.showContent();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        // A request failure arrives here as a RespException and only switches the
                        // view to its error state.
                        view.showError();
                    }
                }));
    }

}
