/*
 * Subscribes to the JSON response of the sentence-like upload that ListenPracticeFragment starts
 * from its like button, and takes no action on the result or on an error.
 */
package listen2;

import com.google.gson.JsonElement;

import rx.Subscriber;

class FavoriteSubscriber extends Subscriber<JsonElement> {
    final ListenPracticeFragment fragment;

    FavoriteSubscriber(ListenPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(JsonElement element) {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
