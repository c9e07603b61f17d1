/*
 * Runs the phone-bind check through CheckinApi on the io scheduler while the given activity shows
 * a progress dialog. It answers through the Callback on the main thread: onContinue on success and
 * onCancel after any failure. Only one subscription is held at a time; handle drops the previous
 * one, and release drops the current one.
 */
package com.solvilix.biz.checkin.diary;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.http.exception.SBRespException;
import com.solvilix.biz.checkin.api.CheckinApi;
import com.solvilix.biz.checkin.utils.PhoneBindUtilsKt;
import com.solvilix.biz.common.BizActivity;

import rx.Subscription;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

/**
 * Decides whether the check-in diary may be written: only with a bound phone. Without one (the
 * server answers 404) the bind prompt is shown and the edit is cancelled.
 */
public class DiaryHandler {

    public interface Callback {
        void onContinue();

        void onCancel();
    }

    private final BizActivity activity;
    private Subscription subscription;

    public DiaryHandler(BizActivity activity) {
        this.activity = activity;
    }

    public void handle(final Callback callback) {
        // A repeated call cancels the earlier check, so that check's callback never fires.
        release();
        activity.showProgressDialog();
        subscription = CheckinApi.get(activity).checkPhoneBind(1)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        activity.dismissProgressDialog();
                        callback.onContinue();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        activity.dismissProgressDialog();
                        // A 404 may come as the service's own status code or as the HTTP code, so
                        // both exception types are checked.
                        if ((e instanceof SBRespException && ((SBRespException) e).getStatusCode() == 404)
                                || (e instanceof HttpRespException && ((HttpRespException) e).getHttpCode() == 404)) {
                            PhoneBindUtilsKt.promptPhoneBind(activity);
                        } else if (!activity.handleCommonException(e)) {
                            activity.showToast(e.getMessage());
                        }
                        // This runs for every failure, after the bind prompt or the error message.
                        callback.onCancel();
                    }
                });
    }

    /**
     * Unsubscribing stops any pending callback. With nothing pending, this does nothing.
     */
    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
