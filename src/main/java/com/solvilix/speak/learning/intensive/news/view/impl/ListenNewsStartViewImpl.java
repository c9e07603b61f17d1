/*
 * Drives the start screen of a news listening lesson. It binds views under listen_news_root and
 * shows the cover, title, source, duration and task counts that the presenter sends. Start, retry
 * and purchase actions go back to that presenter, and each of these calls is guarded by a null
 * check, so nothing happens when no presenter is attached. startQuiz replaces this screen with the
 * quiz. There are two trial-end paths: a bottom dialog fragment, and a modal alert with a buy
 * button.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mvp.BaseIndicatorPresenter;
import mvp.BaseView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsQuizActivity;

import java.util.Locale;

import dialog.DialogFactory;

import dialog.TrialEndDialogFragment;

import util.ViewHelper;

import presenter.ListenNewsStartPresenter;

import contract.ListenNewsStartView;

public class ListenNewsStartViewImpl extends BaseIndicatorPresenter<ListenNewsStartPresenter>
        implements ListenNewsStartView {

    @BindView(R.id.listen_news_title_bg)
    ImageView mIvTitleBg;
    @BindView(R.id.listen_news_title)
    TextView mTvTitle;
    @BindView(R.id.listen_news_source)
    TextView mTvSource;
    @BindView(R.id.listen_news_duration)
    TextView mTvDuration;
    @BindView(R.id.listen_news_subtitle)
    TextView mTvSubtitle;

    private RequestManager glideManager;

    public ListenNewsStartViewImpl(Activity activity) {
        super(activity);
        // Glide.with(activity) ties image requests to the activity's lifecycle, so loads stop when
        // the activity is destroyed.
        glideManager = Glide.with(activity);
        ButterKnife.bind(this, activity.findViewById(R.id.listen_news_root));
        ViewHelper.applyFont(mTvTitle);
        // When the base view reports a failure, the retry is passed on to the presenter.
        setFailureListener(new BaseView.FailureListener() {
            @Override
            public void onFailure() {
                if (getPresenter() != null) {
                    getPresenter().retry();
                }
            }
        });
    }

    @Override
    public void showNewsInfo(NewsInfo newsInfo) {
        GlideImageLoader.with(glideManager).into(mIvTitleBg).load(newsInfo.imageUrl).show();
        mTvSource.setText(String.format("来源：%s", newsInfo.source));
        mTvDuration.setText(String.format("时长：%s", newsInfo.duration));
        mTvTitle.setText(newsInfo.title);
        // Locale.US keeps both counts in ASCII digits; for example, 5 questions and 2 sentences
        // fill the two slots with 5 and 2, in that order.
        mTvSubtitle.setText(String.format(Locale.US, "仔细听这篇新闻，边听边回答 %d 个问题，并在听完后听写 %d 个句子。",
                newsInfo.questionCount, newsInfo.sentenceCount));
    }

    @Override
    protected int getIndicatorId() {
        return R.id.indicator_wrapper;
    }

    @Override
    public void startQuiz(long newsId) {
        getActivity().startActivity(ListenNewsQuizActivity.createIntent(getActivity(), newsId));
        // Finishing after the start removes this screen from the back stack.
        getActivity().finish();
    }

    @OnClick(R.id.listen_news_start)
    void onStartClicked() {
        if (getPresenter() != null) {
            getPresenter().startLearning();
        }
    }

    @Override
    public void showTrialEndDialog() {
        TrialEndDialogFragment dialogFragment = new TrialEndDialogFragment();
        // The host must be a FragmentActivity to supply the support fragment manager; any other
        // activity makes this cast throw.
        FragmentActivity activity = (FragmentActivity) getActivity();
        dialogFragment.setMessage("购买后即可继续使用噢~");
        dialogFragment.show(activity.getSupportFragmentManager(), "bottomDialogFragment");
    }

    @Override
    public void showTrialEndAlert() {
        DialogFactory.createBuilder(getActivity())
                .setMessage("抱歉,\u3000试用已结束,\u3000购买后即可每日使用~")
                .setPositiveButton("购买", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (getPresenter() != null) {
                            getPresenter().buy();
                        }
                        // The tap is reported to the analytics helper even when no presenter is
                        // attached and buy is skipped.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

}
