package app.livedata;

/**
 * A {@link SingleLiveEvent} whose postValue and setValue are public.
 */
public class LiveEvent<T> extends SingleLiveEvent<T> {
    /**
     * Widens visibility only. Both calls still pass through the version counting.
     */
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T t) {
        super.setValue(t);
    }
}
