/*
 * Turns the Rx subscriber callbacks into onSuccess for each emitted list and onFailure for an
 * error. Completion is ignored, so a load whose result was filtered out calls neither.
 */
package audio;

import java.util.List;

import rx.Subscriber;

/** Receives a loaded list of audio items, or the failure to load them. */
public abstract class AudioSubscriber extends Subscriber<List<AudioItem>> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(List<AudioItem> audioItems) {
        onSuccess(audioItems);
    }

    protected abstract void onSuccess(List<AudioItem> audioItems);

    protected abstract void onFailure(Throwable throwable);
}
