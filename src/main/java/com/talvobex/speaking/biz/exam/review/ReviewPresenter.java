/*
 * Loads one word's translation off the main thread and reports start, result or error to a
 * ReviewCallback on the main thread. loadTranslation cancels any earlier request first, so
 * callbacks for a previous word stop arriving once a new word is requested. The live subscription
 * doubles as the loading flag read by isLoading. It is cleared on completion, on error or by
 * cancel, and it is also bound to the page's DESTROY state.
 */
package com.talvobex.speaking.biz.exam.review;

import androidx.annotation.UiThread;

import com.solvilix.lib.runtime.ui.Renderable;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import schedulers.UiSchedulers;

/**
 * 单词翻译的加载
 */
public class ReviewPresenter {

    public interface ReviewCallback {
        // 开始加载, 用于更新UI
        void onStart(String word, ReviewType type);

        // 加载结果, 依次为英文和中文
        void onResult(String en, String zh, ReviewType type);

        void onError2(String word, ReviewType type, Throwable e);
    }

    private Subscription subscription;

    @UiThread
    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public boolean isLoading() {
        return subscription != null;
    }

    /**
     * 翻译
     */
    @UiThread
    public void loadTranslation(
            ReviewEnvironment reviewEnvironment,
            String dialogId,
            String word,
            ReviewType type,
            ReviewCallback callback
    ) {
        // Cancelling first keeps a single request in flight, so a slower earlier response cannot
        // overwrite this one.
        cancel();
        callback.onStart(word, type);
        // The target language is the opposite of the trigger type: an EN word is translated to
        // "zh", and a ZH word to "en".
        String dst = type == ReviewType.EN ? "zh" : "en";
        subscription = reviewEnvironment.requestAudioUrl(word, dst).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread()).subscribe(
                new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Clearing the field on completion makes isLoading report false once the
                        // request has finished.
                        subscription = null;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        subscription = null;
                        // request translate failed
                        callback.onError2(word, type, throwable);
                    }

                    @Override
                    public void onNext(String s) {
                        String enWords = s;
                        String zhWords = word;
                        // onNext receives the translated text. For ZH the input word is Chinese,
                        // so it becomes zh and the result becomes en; for EN the input is English
                        // and the result is Chinese.
                        if (type != ReviewType.ZH) {
                            enWords = word;
                            zhWords = s;
                        }
                        callback.onResult(enWords, zhWords, type);
                    }
                });
        // Hands the subscription to the page as a SubscriptionAction tied to its DESTROY state.
        reviewEnvironment.getActivityPage().bindState(Renderable.State.DESTROY, new Renderable.SubscriptionAction(subscription));
    }
}
