/*
 * Builds the course summary screen inside the activity's fragment container. A click on the
 * retrospect button goes to the presenter and is then reported to the analytics tracker. setSaving
 * shows or hides the whole inflated view, and showScore fills the succeeded and failed counts and
 * switches between the all-done state and the retrospect state.
 */
package app.listen.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.speak.view.ScoreView;

import mvp.BaseIndicatorPresenter;

import app.listen.presenter.CourseSummaryPresenter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;

public class CourseSummaryView extends BaseIndicatorPresenter<CourseSummaryPresenter> implements ScoreView {

    private View rootView;
    private RelativeLayout allDoneContainer;
    private TextView failedText;
    private TextView succeedText;
    private TextView retrospectText;

    public CourseSummaryView(Activity activity) {
        super(activity);

        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.fragment_container);
        // The layout is inflated without attaching, so the parent only supplies layout params, and
        // the view is added explicitly on the next line.
        rootView = inflater.inflate(R.layout.layout_course_summary, parent, false);
        parent.addView(rootView);

        RelativeLayout goToRetrospect = (RelativeLayout) rootView.findViewById(R.id.container_go_to_retrospect);
        allDoneContainer = (RelativeLayout) rootView.findViewById(R.id.container_all_done);
        failedText = (TextView) rootView.findViewById(R.id.failed);
        succeedText = (TextView) rootView.findViewById(R.id.succeed);
        retrospectText = (TextView) rootView.findViewById(R.id.go_to_retrospect);

        goToRetrospect.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getPresenter().goToRetrospect();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getIndicatorId() {
        // This indicator id comes from the com.arialyy.aria R class, not from the app R class used
        // for the layout above.
        return com.arialyy.aria.R.id.indicator_wrapper;
    }

    @Override
    public void setSaving(boolean saving) {
        rootView.setVisibility(saving ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showScore(ScoreInfo score) {
        // succeedText shows score and failedText the rest of the total.
        succeedText.setText(String.valueOf(score.score));
        // Example: a score of 7 out of a total of 10 shows 7 succeeded and 3 failed.
        failedText.setText(String.valueOf(score.total - score.score));
        // All-done needs score to equal bonus exactly, for example 10 and 10. Any other value,
        // above or below, shows the retrospect text and hides the all-done container.
        if (score.score == score.bonus) {
            retrospectText.setText(getActivity().getResources().getString(R.string.text_all_done));
            allDoneContainer.setVisibility(View.VISIBLE);
        } else {
            retrospectText.setText(getActivity().getResources().getString(R.string.text_restrospect));
            allDoneContainer.setVisibility(View.GONE);
        }
    }

}
