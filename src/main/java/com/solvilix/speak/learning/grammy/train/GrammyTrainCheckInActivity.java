/*
 * Shows the end-of-training screen. It fetches the user's topic stats and bundle state together,
 * fills four stat tiles and a progress bar, and offers a check-in page or a landing page. loadData
 * zips two service calls into one CheckInResult, runs them on the io scheduler, delivers on the
 * main thread, and unsubscribes on destroy. A failure shows the indicator's failure view, whose
 * retry calls loadData again. The check-in button's action depends on checkInTip's visibility,
 * which showResult sets from userBundle.available. A check-in click also sets pendingNavigation,
 * so returning to this screen later navigates away in onRestart.
 */
package com.solvilix.speak.learning.grammy.train;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.common.model.UserBundle;
import com.solvilix.speak.common.model.UserTopic;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.learning.grammy.GrammyBaseActivity;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity;
import com.solvilix.speak.learning.grammy.model.ExtIntensiveInfo;
import com.solvilix.speak.learning.grammy.view.GrammyCheckInProcessBar;
import com.solvilix.speak.misc.cview.UpMarqueeTextView;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.functions.Func2;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;

import java.util.Locale;

import rx.Observable;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import tracking.EventBuilder;
import tracking.EventTracker;

public class GrammyTrainCheckInActivity extends GrammyBaseActivity implements View.OnClickListener {

	private IndicatorWrapper indicatorWrapper;
	private GrammyCheckInProcessBar processBar;
	private UpMarqueeTextView processCurrent;
	private TextView processTotal;
	private TextView nextStepText;
	private TextView checkInTip;
	private View timeView;
	private View scoreView;
	private View averageScoreView;
	private View percentView;
	private TextView tipView;
	private TextView backgroundTextView;
	private TopicInfoRes topicInfo;
	private ExtIntensiveInfo extInfo;

	/**
	 * Set on a check-in click and never cleared here, so every restart after that click navigates
	 * back.
	 */
	private boolean pendingNavigation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grammy_train_check_in);
		indicatorWrapper = findViewById(R.id.indicator_wrapper);
		processBar = findViewById(R.id.process);
		processCurrent = findViewById(R.id.process_current);
		processTotal = findViewById(R.id.process_total);
		nextStepText = findViewById(R.id.tv_next_step);
		checkInTip = findViewById(R.id.checkin_tip);
		timeView = findViewById(R.id.time);
		scoreView = findViewById(R.id.score);
		averageScoreView = findViewById(R.id.average_score);
		percentView = findViewById(R.id.percent);
		tipView = findViewById(R.id.tip);
		backgroundTextView = findViewById(R.id.tv_background);
		TextView tvFinishTitle = findViewById(R.id.finish_title);
		tvFinishTitle.setTypeface(TypefaceCache.getTypeface(this, "NotoSans-Medium.otf"));
		findViewById(R.id.grammy_iv_close_page).setOnClickListener(this);
		findViewById(R.id.check_in).setOnClickListener(this);
		// Retry from the failure view reruns the whole load, both requests included.
		indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
			@Override
			public void onHandleFailure() {
				loadData();
			}
		});
		Intent intent = getIntent();
		// With no Intent, topicInfo stays null and loadData goes straight to the failure view.
		if (intent != null) {
			topicInfo = intent.getParcelableExtra("extra_topic_info");
			extInfo = intent.getParcelableExtra("extra_ext_info");
		}
		loadData();
	}

	private void loadData() {
		indicatorWrapper.showLoading(); // start loading
		if (topicInfo == null) {
			indicatorWrapper.showFailure(); // error
			return;
		}
		// Both texts are set before the requests, so they show even if loading fails.
		tipView.setText(topicInfo.checkinText);
		backgroundTextView.setText(topicInfo.checkinText);
		// zip emits one result only after both requests emit. An error from either one fails the
		// pair and reaches onFailure.
		Observable.zip(fetchUserTopic(), fetchUserBundle(), new Func2<UserTopic, UserBundle, CheckInResult>() {
			@Override
			public CheckInResult call(UserTopic t1, UserBundle t2) {
				CheckInResult result = new CheckInResult();
				result.userBundle = t2;
				result.userTopic = t1;
				return result;
			}
		})
				.compose(this.<CheckInResult>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribeOn(Schedulers.io())
				.observeOn(UiSchedulers.mainThread())
				.subscribe(new SBRespHandler<CheckInResult>() {
					@Override
					public void onSuccess(CheckInResult result) {
						indicatorWrapper.showContent(); // success
						// The content is shown first, then filled. If userTopic is null,
						// showResult leaves the tiles unfilled.
						showResult(result);
					}

					@Override
					public void onFailure(RespException error) {
						indicatorWrapper.showFailure(); // error
						// The message is toasted only when handleCommonException returns false.
						if (!handleCommonException(error)) {
							showToast(error.getMessage());
						}
					}
				});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs when the user comes back from the opened page. With the flag set, the
		// screen routes back instead of showing again.
		if (pendingNavigation) {
			navigateBack();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.grammy_iv_close_page) {
			navigateBack();
		} else if (id == R.id.check_in) {
			// The flag is set before either page opens, so both paths navigate back on return.
			pendingNavigation = true;
			// checkInTip visibility doubles as the bundle-available flag set in showResult.
			if (checkInTip.getVisibility() == View.VISIBLE) {
				trackCheckIn(ProgressDispatchActivity.bundleTitle, topicInfo.title);
				openCheckInWeb();
			} else {
				// The bundle id and the topic title are filled into the landing URL's id and
				// utm_content parameters.
				openWebUrl(String.format("https://web.learnapp.example/grammy/landing/union-sale?id=%s&utm_campaign=听力口语会员&utm_source=示例应用&utm_medium=App&utm_term=%s&utm_content=%s",
						topicInfo.bundleId, "精品课试用结束", topicInfo.title));
			}
		}
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

	private void navigateBack() {
		if (extInfo.isFromDispatch) {
			startActivity(ProgressDispatchActivity.newIntent(this));
		} else {
			startActivity(GrammyTopicDetailActivity.newIntent(this));
		}
	}

	private void openCheckInWeb() {
		// Bundle and topic ids fill the path's query. The Uri builder then appends and encodes two
		// page-display parameters.
		String url = Uri.parse(String.format("https://web.learnapp.example/grammy/checkin?bundle_id=%s&topic_id=%s", topicInfo.bundleId, topicInfo.id))
				.buildUpon().appendQueryParameter("solvilix_immersive_mode", "true")
				.appendQueryParameter("solvilix_statusbar_style", "1")
				.build().toString();
		startActivity(new com.solvilix.biz.web.WebPageIntentBuilder(this)
				.setHandler(GrammyWebViewListener.class)
				.setUrl(url)
				.build());
	}


	private void showResult(CheckInResult result) {
		UserTopic userTopic = result.userTopic;
		UserBundle userBundle = result.userBundle;
		if (userTopic == null) {
			return;
		}
		// usedTime / 60 is rounded up, so 61 gives 2 and 120 gives 2.
		int time = (int) Math.ceil(userTopic.usedTime / 60f);
		setStatItem(timeView, R.string.grammy_train_finish_learn_time, String.valueOf(time), R.string.grammy_train_finish_learn_time_unit);
		setStatItem(scoreView, R.string.grammy_train_finish_learn_score, String.valueOf(userTopic.trainedScore), R.string.grammy_train_finish_learn_score_unit);
		// Two decimals, e.g. 87.456 becomes "87.46". The fixed locale keeps the decimal point
		// independent of the device locale.
		setStatItem(averageScoreView, R.string.grammy_train_finish_learn_average_score, String.format(Locale.CHINA, "%.2f", userTopic.avgTrainedScore), R.string.grammy_train_finish_learn_score_unit);
		// The fraction becomes a truncated percent, e.g. 0.876 gives 87.
		setStatItem(percentView, R.string.grammy_train_finish_learn_percent, String.valueOf((int) (userTopic.scoreRank * 100.0)), R.string.grammy_train_finish_learn_percent_unit);
		// Without a bundle its availability is unknown, so the next-step state is left as it is.
		if (userBundle == null) {
			return;
		}
		// Unavailable bundle: the progress comes from extInfo. For example, index 2 with
		// topicCount 10 scrolls 2→3 and fills the bar to 3 of 10.
		if (!userBundle.available) {
			nextStepText.setText(R.string.grammy_train_unlock);
			checkInTip.setVisibility(View.GONE);
			processCurrent.scrollText(String.valueOf(extInfo.index), String.valueOf(extInfo.index + 1));
			processTotal.setText(String.valueOf(extInfo.topicCount));
			processBar.setTotalProcess(extInfo.topicCount);
			processBar.setProcess(extInfo.index + 1);
		} else {
			nextStepText.setText(R.string.grammy_train_check_in);
			checkInTip.setVisibility(View.VISIBLE);
			// Available bundle: the progress comes from the server. For example, finishedCount 5
			// scrolls 4→5 and fills the bar to 5 of topicCount.
			processCurrent.scrollText(String.valueOf(userBundle.finishedCount - 1), String.valueOf(userBundle.finishedCount));
			processTotal.setText(String.valueOf(userBundle.topicCount));
			processBar.setTotalProcess(userBundle.topicCount);
			processBar.setProcess(userBundle.finishedCount);
		}
	}

	private void openWebUrl(String url) {
		NativeUrlRouter.route(this, url);
	}

	private void setStatItem(View statItemView, int titleTextId, String numString, int unitId) {
		// Each stat view must contain title, num and unit children.
		TextView titleView = statItemView.findViewById(R.id.title);
		TextView numView = statItemView.findViewById(R.id.num);
		TextView unitView = statItemView.findViewById(R.id.unit);
		titleView.setText(titleTextId);
		numView.setText(numString);
		unitView.setText(unitId);
	}

	public Observable<UserTopic> fetchUserTopic() {
		// The request starts only when subscribed in loadData, so each retry issues a new call.
		return ListenService.getInstance(this).fetchUserTopic(topicInfo.id);
	}

	public Observable<UserBundle> fetchUserBundle() {
		return ListenService.getInstance(this).fetchUserBundle(topicInfo.bundleId);
	}

	private void trackCheckIn(String bundleTitle, String topicTitle) {
        // Sends one event carrying the bundle and topic names.
        EventBuilder builder = EventTracker.getInstance().newEvent("Grammy_Checkin");
        builder.put("bundle_name", bundleTitle);
        builder.put("topic_name", topicTitle);
        builder.send();
    }

	public static Intent createIntent(Context context, TopicInfoRes topicInfo, ExtIntensiveInfo extInfo) {
		// The extra keys must match the ones read in onCreate.
		Intent intent = new Intent(context, GrammyTrainCheckInActivity.class);
		intent.putExtra("extra_topic_info", topicInfo);
		intent.putExtra("extra_ext_info", extInfo);
		return intent;
	}

	@Override
	public void onBackPressed() {
		// Back never finishes this screen; it opens the routed screen instead.
		navigateBack();
	}

	/**
	 * Holds the zipped pair so both results reach the main thread together.
	 */
	static class CheckInResult {
		UserTopic userTopic;
		UserBundle userBundle;
	}

}
