/*
 * Gives script code two navigation entry points: route opens a URL and routeRN starts a new React
 * screen. URLs matching the track, h10 track or short link patterns are first resolved on an IO
 * thread through TrackApi into a mobile URL, with a progress dialog shown until the result arrives
 * on the main thread. Other URLs open directly through BizUtils. Pending lookups are held in one
 * CompositeSubscription that onRelease unsubscribes, and routeRN converts the props map into a
 * Bundle, with nested maps as Bundles and arrays as Object arrays.
 */
package com.solvilix.base.react;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.solvilix.api.track.TrackApi;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.SolvilixReactActivity;
import com.solvilix.biz.common.utils.BizUtils;
import com.solvilix.biz.videoword.VideoWordHelper;
import com.solvilix.lib.rn.core.BaseModule;
import com.solvilix.lib.rn.core.ContextProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import dialog.ProgressDialog;
import mvp.ErrorToaster;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RouteModule extends BaseModule {

	/**
	 * These patterns are used with find, so each only has to occur somewhere in the URL, and the
	 * unescaped dots match any character.
	 */
	private final Pattern trackPattern = Pattern.compile("(http|https)://www.app.example/track/");
	private final Pattern h10TrackPattern = Pattern.compile("(http|https)://h10.app.example/s/track");
	private final Pattern shortLinkPattern = Pattern.compile("(http|https)://s.app.example");
	/**
	 * hideLoading nulls this, so the next showLoading builds a fresh dialog on the activity
	 * current at that time.
	 */
	private ProgressDialog loadingDialog;
	private CompositeSubscription subscriptions = new CompositeSubscription();
	/**
	 * Created lazily the first time the videoword URL is routed.
	 */
	private VideoWordHelper videoWordHelper;

	public RouteModule(ContextProvider contextProvider) {

		super(contextProvider);
	}

	@Override
	public String getName() {

		return "RouteModule";
	}

	@ReactMethod
	public void route(String url) {
		// Null, empty or whitespace-only URLs are ignored.
		if (StringUtils.isBlank(url)) {
			return;
		}
		if (trackPattern.matcher(url).find()) {
			routeTrack(url);
			return;
		} else if (h10TrackPattern.matcher(url).find()) {
			routeTrack(url);
			return;
		} else if (shortLinkPattern.matcher(url).find()) {
			routeTrack(url);
			return;
		}
		// Only this exact URL prepares the video word helper, and it is then opened like any other
		// URL.
		if(TextUtils.equals("https://www.app.example/bdc/videoword", url)){
			getVideoWordHelper().prepare();
		}
		// The cast requires the current activity to be a BizActivity.
		BizUtils.openUrl((BizActivity) getCurrentActivity(), url);
	}

	@ReactMethod
	public void routeRN(String moduleName, ReadableMap props) {

		// Without an activity there is nothing to start the screen from, so the call is dropped.
		if (getCurrentActivity() == null) {
			return;
		}

		Bundle args = toBundle(props);
		getCurrentActivity().startActivity(SolvilixReactActivity.createIntent(getCurrentActivity(), moduleName, args));

	}


	private void routeTrack(String url) {

		// The dialog is shown before subscribing and hidden in both the success and failure
		// callbacks.
		showLoading();
		TrackApi trackApi = TrackApi.getInstance(getCurrentActivity());
		Observable<String> observable = trackApi.fetchMobileUrl(url);
		// Adding the subscription here lets onRelease cancel a lookup still in flight so its
		// callbacks no longer run.
		subscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SBRespHandler<String>() {
			@Override
			public void onSuccess(String mobileUrl) {
				hideLoading();
				BizUtils.openUrl((BizActivity) getCurrentActivity(), mobileUrl);
			}

			@Override
			public void onFailure(RespException exception) {
				hideLoading();
				// ErrorToaster gets the first chance to report the error; a plain toast with the
				// message appears only when it returns false.
				if (!ErrorToaster.handleError(exception)) {
					showToast(exception.getMessage());
				}
			}
		}));
	}

	@Override
	protected void onRelease() {
		// Once a CompositeSubscription is unsubscribed, any subscription added to it later is
		// unsubscribed at once, so routeTrack lookups after release are cancelled immediately.
		subscriptions.unsubscribe();
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void showLoading() {
		showLoadingDialog(null);
	}

	private void showLoadingDialog(String msg) {

		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(getCurrentActivity());
		}
		loadingDialog.show(msg);
	}

	private void showToast(String msg) {

		Toast.makeText(getCurrentActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 视频单词辅助类
	 */
	synchronized private VideoWordHelper getVideoWordHelper() {
		if (videoWordHelper == null) {
			videoWordHelper = new VideoWordHelper(getReactApplicationContext());
		}
		return videoWordHelper;
	}


	/**
	 * Convert ReadableMap to Bundle
	 */
	private static Bundle toBundle(ReadableMap readableMap) {
		Bundle bundle = new Bundle();
		ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
		while (iterator.hasNextKey()) {
			String key = iterator.nextKey();
			ReadableType type = readableMap.getType(key);
			switch (type) {
				case Map:
					bundle.putBundle(key, toBundle(readableMap.getMap(key)));
					break;
				case Array:
					// Arrays are stored as a serializable Object array whose elements follow the
					// rules in toObjectArray.
					bundle.putSerializable(key, toObjectArray(readableMap.getArray(key)));
					break;
				case String:
					bundle.putString(key, readableMap.getString(key));
					break;
				case Number:
					// Map numbers always go in as double, unlike array elements.
					bundle.putDouble(key, readableMap.getDouble(key));
					break;
				case Boolean:
					bundle.putBoolean(key, readableMap.getBoolean(key));
					break;
				case Null:
					// The key is stored with a null value, so the Bundle still contains it.
					bundle.putSerializable(key, null);
					break;
				default:
					break;
			}

		}
		return bundle;
	}

	/**
	 * Convert ReadableArray to an Object array
	 */
	private static Object[] toObjectArray(ReadableArray readableArray) {
		List<Object> jsonArray = new ArrayList<>();
		for (int i = 0; i < readableArray.size(); i++) {
			ReadableType type = readableArray.getType(i);
			switch (type) {
				case Map:
					jsonArray.add(toBundle(readableArray.getMap(i)));
					break;
				case Array:
					jsonArray.add(toObjectArray(readableArray.getArray(i)));
					break;
				case String:
					jsonArray.add(readableArray.getString(i));
					break;
				case Number:
					Double value = readableArray.getDouble(i);
					// Same whole-number rule as the JSON converter: 4.0 becomes Long 4 and 4.5
					// stays Double.
					if (value == Math.floor(value) && !Double.isInfinite(value)) {
						// Javascript only has a number type.  We attempt to convert the
						// number to an integer if it does not lose precision.
						jsonArray.add(value.longValue());
					} else {
						jsonArray.add(value);
					}
					break;
				case Boolean:
					jsonArray.add(readableArray.getBoolean(i));
					break;
				case Null:
					// Null elements keep their slot so later indexes do not shift.
					jsonArray.add(null);
					break;
				default:
					break;
			}
		}
		return jsonArray.toArray();
	}

}
