/*
 * Wraps each observer in an ObserverWrapper that records the event version at subscription and
 * forwards only values set after it. A new observer therefore skips the value LiveData would
 * replay. Nulls pass only when allowNullValues is set.
 */
package app.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * Event: 一个消费完后，就不会再接收到了的消息
 *
 * A Lifecycle-aware observable that sends only new updates after subscription.
 * <p>
 * Null values are only delivered when {@code allowNullValues} is set.
 */
public class SingleLiveEvent<T> extends LiveData<T> {
    /**
     * Starts at -1, so an observer added before any setValue holds -1 and receives the first
     * value, which moves the counter to 0.
     */
    private final AtomicInteger version = new AtomicInteger(-1);
    protected boolean allowNullValues;

    private ObserverWrapper wrapObserver(@NonNull Observer<? super T> observer, int version) {
        return new ObserverWrapper(observer, version);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // After two setValue calls the counter is 1, so this wrapper ignores the replayed value
        // and delivers from the next one.
        super.observe(owner, this.wrapObserver(observer, version.get()));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrapObserver(observer, version.get()));
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        // A raw observer is wrapped again with a throwaway version; equals and hashCode compare
        // only the wrapped observer, so it matches the registered wrapper.
        if (observer.getClass().isAssignableFrom(ObserverWrapper.class)) {
            super.removeObserver(observer);
        } else {
            super.removeObserver(this.wrapObserver(observer, -1));
        }
    }

    @Override
    protected void setValue(T value) {
        // Incremented before super.setValue because LiveData dispatches inside that call and the
        // wrappers compare against the new count.
        version.getAndIncrement();
        super.setValue(value);
    }

    class ObserverWrapper implements Observer<T> {

        private final Observer<? super T> observer;

        private int version;

        /**
         * version大于取得的最后一次出现的时候, 算为一次新的
         */
        public ObserverWrapper(@NonNull Observer<? super T> observer, int version) {
            this.observer = observer;
            this.version = version;
        }

        @Override
        public void onChanged(T o) {
            if (SingleLiveEvent.this.version.get() > version) {
                if (o != null || SingleLiveEvent.this.allowNullValues) {
                    observer.onChanged(o);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ObserverWrapper that = (ObserverWrapper) o;
            return Objects.equals(observer, that.observer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(observer);
        }
    }
}
