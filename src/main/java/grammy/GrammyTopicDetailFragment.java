/*
 * Shows one topic's detail page: it loads the topic description and the user's progress on that
 * topic, then unlocks or blocks the video, training, mic-bar, article-practice and comment entries
 * according to that progress. onCreateView builds the view binding, and onActivityCreated then
 * reads the arguments and starts loadTopic, which fetches both responses in parallel and binds
 * them together. The fields topicInfo and status hold the last bound responses, and every open*
 * method reads them when a click arrives. onResume calls loadUserTopic, which refetches only the
 * progress so the gates reflect work done in other screens.
 */
package grammy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.common.model.UserTopic;
import com.solvilix.speak.databinding.FragmentGrammyTopicDetailBinding;
import com.solvilix.speak.learning.grammy.activity.GrammyArticlePracticeOverviewActivity;
import com.solvilix.speak.learning.grammy.activity.GrammyCommentListActivity;
import com.solvilix.speak.learning.grammy.activity.GrammyMicBarActivity;
import com.solvilix.speak.learning.grammy.model.ExtIntensiveInfo;
import com.solvilix.speak.learning.grammy.model.UserTopicInfoRes;
import com.solvilix.speak.learning.grammy.progress.GrammyVideoActivity;
import com.solvilix.speak.learning.grammy.train.GrammyListenTestActivity;
import com.solvilix.speak.misc.image.ImageLoader;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.functions.Func2;
import rx.functions.Func1;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import tracking.EventBuilder;
import tracking.EventTracker;

/**
 * A single click listener serves five views; onClick tells them apart by comparing the clicked
 * view with each binding field.
 */
public class GrammyTopicDetailFragment extends SpeakFragment implements View.OnClickListener {

    /**
     * Argument keys that newInstanceWithLanding writes and onActivityCreated reads back into the
     * fields below.
     */
    private static final String EXTRA_TOPIC_ID = "extra_topic_id";
    private static final String EXTRA_BUNDLE_TITLE = "extra_bundle_title";
    private static final String EXTRA_BUNDLE_LANDING_URL = "extra_bundle_landing_url";
    private static final String EXTRA_INDEX = "extra_topic_index";
    private static final String EXTRA_TOPIC_COUNT = "extra_topic_count";
    private static final String EXTRA_FROM_DISPATCH = "extra_is_from_dispatch";

    private String bundleTitle;
    private String landingUrl;
    private String topicId;
    private int topicIndex;
    private int topicCount;
    /**
     * The true default survives only when the fragment has no arguments bundle, because getBoolean
     * returns false for a missing key.
     */
    private boolean fromDispatch = true;

    private FragmentGrammyTopicDetailBinding binding;

    /**
     * Stays null until a successful topic response is bound, so every caller that reads a field
     * from it checks for null first.
     */
    private TopicInfoRes topicInfo = null;
    /**
     * Progress code from UserTopic, with 0 used when there is no progress record;
     * updateStatusViews and the open* gates switch on the values 0, 1, 2 and 3.
     */
    private int status = 0;

    private ImageLoader imageLoader;

    /**
     * Zip emits only once both requests have emitted. The progress stream turns its errors into
     * null, so only a failure of the topic request reaches onFailure and shows the retry
     * indicator.
     */
    private void loadTopic() {
        binding.indicatorContainer.showProgress();
        // With no topic id the failure indicator appears at once, and a retry through the
        // indicator comes back here and fails again, because topicId does not change.
        if (topicId == null){
            binding.indicatorContainer.showFailure();
            return;
        }
        Observable<TopicInfoRes> infoObservable =
                ListenService.getInstance(getActivity())
                        .fetchTopic(topicId)
                        .subscribeOn(Schedulers.io());
        // A failed progress request is treated as no progress yet
        Observable<UserTopic> userTopicObservable =
                ListenService.getInstance(getActivity())
                        .fetchUserTopic(topicId)
                        .subscribeOn(Schedulers.io())
                        .onErrorReturn(new Func1<Throwable, UserTopic>() {
                            @Override
                            public UserTopic call(Throwable throwable) {
                                return null;
                            }
                        });
        Observable.zip(infoObservable, userTopicObservable, new Func2<TopicInfoRes, UserTopic, UserTopicInfoRes>() {
            @Override
            public UserTopicInfoRes call(TopicInfoRes topicInfoRes, UserTopic userTopic) {
                UserTopicInfoRes res = new UserTopicInfoRes();
                res.topicInfoRes = topicInfoRes;
                res.userTopic = userTopic;
                return res;
            }
        })
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<UserTopicInfoRes>() {
                    @Override
                    public void onSuccess(UserTopicInfoRes res) {
                        binding.indicatorContainer.showContent();
                        bindTopicInfo(res);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        binding.indicatorContainer.showFailure();
                        // The error message is shown as a toast only when handleCommonException2
                        // returns false.
                        if (!handleCommonException2(error)) showToastText(error.getMessage());
                    }
                });
    }

    /**
     * Runs on every resume. A failed request is ignored, so the status from the last successful
     * bind stays in place and the views keep their state.
     */
    private void loadUserTopic() {
        if (topicId == null){
            return;
        }
        ListenService.getInstance(getActivity())
                .fetchUserTopic(topicId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<UserTopic>() {
                    @Override
                    public void onSuccess(UserTopic userTopic) {
                        bindUserTopic(userTopic);
                    }

                    @Override
                    public void onFailure(RespException error) {
                    }
                });
    }

    /**
     * Sets the shared topicInfo before any other step, so the click handlers can use it as soon as
     * this returns.
     */
    private void bindTopicInfo(UserTopicInfoRes infoRes) {
        if (infoRes == null || infoRes.topicInfoRes == null) {
            return;
        }
        topicInfo = infoRes.topicInfoRes;

        // The day label is 1-based: an index of 0 shows day 1, and any negative index hides the
        // label.
        if (topicIndex < 0) {
            binding.day.setVisibility(View.GONE);
        } else {
            binding.day.setVisibility(View.VISIBLE);
            binding.day.setText(getString(R.string.grammy_train_dispatch_title_day, topicIndex + 1));
        }

        // A permission value of exactly 0 disables the feature, and any other value enables it.
        boolean micBarDisabled = topicInfo.spokenUgcPermission == 0;
        boolean commentDisabled = topicInfo.commentUgcPermission == 0;

        binding.micBar.setVisibility(micBarDisabled ? View.GONE : View.VISIBLE);
        binding.tvOwner.setVisibility(micBarDisabled ? View.GONE : View.VISIBLE);

        binding.comment.setEnabled(!commentDisabled);
        // The notice text is visible only when comments are disabled, although its text is set in
        // both cases.
        binding.tvTip.setVisibility(commentDisabled ? View.VISIBLE : View.GONE);

        binding.tvTip.setText(infoRes.topicInfoRes.ugcNotice);
        binding.title.setText(topicInfo.title);
        imageLoader.load(topicInfo.videoCover).into(binding.head);
        // Progress is bound last, from the same zipped response, so the status views update
        // together with the topic content.
        bindUserTopic(infoRes.userTopic);

    }

    private void bindUserTopic(UserTopic userTopic) {
        // A null progress record maps to 0, which updateStatusViews renders as the locked state.
        status = userTopic == null ? 0 : userTopic.status;
        updateStatusViews();
    }

    public static GrammyTopicDetailFragment newInstance(String topicId, String bundleTitle, int index, boolean fromDispatch) {
        // Creates the fragment without a landing URL and with a topic count of 0.
        return newInstanceWithLanding(topicId, bundleTitle, null, index, 0, fromDispatch);
    }

    public static GrammyTopicDetailFragment newInstanceWithLanding(String topicId, String bundleTitle, String landingUrl, int index, int topicCount, boolean fromDispatch) {
        GrammyTopicDetailFragment fragment = new GrammyTopicDetailFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TOPIC_ID, topicId);
        args.putString(EXTRA_BUNDLE_TITLE, bundleTitle);
        args.putString(EXTRA_BUNDLE_LANDING_URL, landingUrl);
        args.putInt(EXTRA_INDEX, index);
        args.putInt(EXTRA_TOPIC_COUNT, topicCount);
        args.putBoolean(EXTRA_FROM_DISPATCH, fromDispatch);
        fragment.setArguments(args);
        return fragment;
    }

    private void openMicBar() {
        if (topicInfo != null) {
            // The tracking event is sent before the gate is checked, so blocked taps are counted
            // too.
            trackStartSpeaking(bundleTitle, topicInfo.title);
        }
        // The mic bar opens only for status 2 or 3. Every other value, including 1, shows a toast
        // instead.
        if (status != 2 && status != 3) {
            showToastRes(R.string.grammy_train_dispatch_mic_bar_toast);
        } else {
            ExtIntensiveInfo info = new ExtIntensiveInfo(fromDispatch, topicIndex, topicCount, status, landingUrl);
            startActivity(GrammyMicBarActivity.createIntent(getActivity(), topicInfo, 0, info));
        }
    }

    private void openTrain() {
        if (topicInfo != null) {
            trackStartTraining(bundleTitle, topicInfo.title);
        }
        // Training is blocked only when status is 0, so any non-zero status opens the listening
        // test.
        if (status == 0) {
            showToastRes(R.string.grammy_train_dispatch_train_toast);
        } else {
            ExtIntensiveInfo info = new ExtIntensiveInfo(fromDispatch, topicIndex, topicCount, status, landingUrl);
            startActivity(GrammyListenTestActivity.createIntent(getActivity(), topicInfo, 1, info));
        }
    }

    private void openVideo() {
        if (topicInfo != null) {
            trackStartVideo(bundleTitle, topicInfo.title);
        }
        // The video has no status gate, because it is the first step; it opens on every tap.
        startActivity(GrammyVideoActivity.newIntent(getActivity(), topicInfo, fromDispatch));
    }

    private void openComments() {
        // A tap before topic info has bound does nothing.
        if (topicInfo == null) {
            return;
        }
        startActivity(GrammyCommentListActivity.createIntent(getActivity(), topicInfo.id, topicInfo.commentUgcPermission));
    }

    private void openArticlePractice() {
        if (topicInfo != null) {
            trackContentTraining(bundleTitle, topicInfo.title);
        }
        // Article practice uses the same status 2 or 3 gate and the same toast text as the mic
        // bar.
        if (status != 2 && status != 3) {
            showToastRes(R.string.grammy_train_dispatch_mic_bar_toast);
        } else {
            startActivity(GrammyArticlePracticeOverviewActivity.createIntent(getActivity(), topicInfo, fromDispatch));
        }
    }

    /**
     * Four tracking helpers share this shape and differ only in the event name; each sends the
     * bundle title and the topic title.
     */
    private void trackStartVideo(String bundleTitle, String title) {
        EventBuilder builder = EventTracker.get().event("Grammy_StartVideo");
        builder.put("bundle_name", bundleTitle);
        builder.put("topic_name", title);
        builder.send();
    }

    private void trackStartTraining(String bundleTitle, String title) {
        EventBuilder builder = EventTracker.get().event("Grammy_StartTraining");
        builder.put("bundle_name", bundleTitle);
        builder.put("topic_name", title);
        builder.send();
    }

    private void trackStartSpeaking(String bundleTitle, String title) {
        EventBuilder builder = EventTracker.get().event("Grammy_Startspeaking");
        builder.put("bundle_name", bundleTitle);
        builder.put("topic_name", title);
        builder.send();
    }

    private void trackContentTraining(String bundleTitle, String title) {
        EventBuilder builder = EventTracker.get().event("Grammy_ContentTraining");
        builder.put("bundle_name", bundleTitle);
        builder.put("topic_name", title);
        builder.send();
    }

    /**
     * Sets the two step indicators, the lock icon and the selected state of the two later titles
     * from status. The breath views and the marks are switched together, so that each step shows
     * exactly one of them.
     */
    private void updateStatusViews() {
        switch (status) {
            // Status 1 marks the video step done and animates the training step, removes the lock,
            // and leaves the later titles unselected.
            case 1:
                binding.processStatus.setVisibility(View.VISIBLE);
                binding.processBreathView.setVisibility(View.GONE);
                binding.trainStatus.setVisibility(View.GONE);
                binding.trainBreathView.setVisibility(View.VISIBLE);
                imageLoader.loadResource(R.drawable.icon_grammy_dispatch_finish_mark).into(binding.processStatus);
                binding.trainBreathView.startBreathing();

                binding.lock.setVisibility(View.GONE);
                binding.articlePracticeTitle.setSelected(false);
                binding.micTitle.setSelected(false);

                break;
            // Statuses 2 and 3 mark both steps done and select the mic-bar and article-practice
            // titles, matching the gate in openMicBar.
            case 2:
            case 3:
                binding.processStatus.setVisibility(View.VISIBLE);
                binding.processBreathView.setVisibility(View.GONE);
                binding.trainStatus.setVisibility(View.VISIBLE);
                binding.trainBreathView.setVisibility(View.GONE);

                imageLoader.loadResource(R.drawable.icon_grammy_dispatch_finish_mark).into(binding.processStatus);
                imageLoader.loadResource(R.drawable.icon_grammy_dispatch_finish_mark).into(binding.trainStatus);


                binding.lock.setVisibility(View.GONE);
                binding.articlePracticeTitle.setSelected(true);
                binding.micTitle.setSelected(true);

                break;
            // Status 0 and any unknown value animate the video step, show the training step as
            // inactive and show the lock.
            case 0:
            default:
                binding.processStatus.setVisibility(View.GONE);
                binding.processBreathView.setVisibility(View.VISIBLE);
                binding.trainStatus.setVisibility(View.VISIBLE);
                binding.trainBreathView.setVisibility(View.GONE);

                binding.processBreathView.startBreathing();
                imageLoader.loadResource(R.drawable.icon_grammy_dispatch_circular_inactive).into(binding.trainStatus);

                binding.lock.setVisibility(View.VISIBLE);
                binding.articlePracticeTitle.setSelected(false);
                binding.micTitle.setSelected(false);

                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The image loader must exist before loadTopic runs, because the bind path loads the cover
        // and the status icons through it.
        imageLoader = new ImageLoader(getActivity());
        if (getArguments() != null) {
            topicId = getArguments().getString(EXTRA_TOPIC_ID);
            bundleTitle = getArguments().getString(EXTRA_BUNDLE_TITLE);
            landingUrl = getArguments().getString(EXTRA_BUNDLE_LANDING_URL);
            topicIndex = getArguments().getInt(EXTRA_INDEX);
            topicCount = getArguments().getInt(EXTRA_TOPIC_COUNT);
            fromDispatch = getArguments().getBoolean(EXTRA_FROM_DISPATCH);
        }
        // The binding already exists here, because onCreateView runs before onActivityCreated.
        loadTopic();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == binding.process) {
            openVideo();
        } else if (v == binding.train) {
            openTrain();
        } else if (v == binding.micBar) {
            openMicBar();
        } else if (v == binding.articlePractice) {
            // Article practice needs loaded topic info with a non-zero sentence count. That check
            // comes before the status gate, so an empty topic shows its own error toast whatever
            // the status is.
            if (topicInfo != null && topicInfo.sentencesCount != 0) {
                openArticlePractice();
            } else {
                showToastRes(R.string.grammy_article_practice_overview_error_toast);
            }
        } else if (v == binding.comment) {
            openComments();
        }
        // The analytics helper is called for every click, after the matching action has been
        // dispatched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGrammyTopicDetailBinding.inflate(inflater);
        binding.micBar.setOnClickListener(this);
        binding.comment.setOnClickListener(this);
        binding.process.setOnClickListener(this);
        binding.train.setOnClickListener(this);
        binding.articlePractice.setOnClickListener(this);
        // Retrying from the failure indicator reruns the whole parallel load, both the topic and
        // the progress.
        binding.indicatorContainer.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadTopic();
            }
        });
        // The day label uses a bundled font that is looked up through TypefaceCache.
        binding.day.setTypeface(TypefaceCache.getTypeface(getActivity(), "Oswald-Medium.otf"));
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume this runs alongside loadTopic, and whichever progress response binds
        // last sets status.
        loadUserTopic();
    }
}
