/*
 * Re-chunks a stream of short arrays into arrays of exactly size elements, however the input
 * lengths line up. Samples are put into a pending ShortBuffer that stays on the instance between
 * inputs, and each full buffer's backing array is emitted before a new buffer starts. In truncate
 * mode a partial tail is dropped when the source ends. Otherwise the stream is materialized, so
 * the completion notification can flush the tail as a shorter array, and an error clears the
 * buffer before it is rethrown.
 */
package com.solvilix.speechengine.library.rx.transformer;

import rx.Notification;
import rx.Observable;
import rx.functions.Func1;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RxRegroupShortArray implements Observable.Transformer<short[], short[]> {

    public final int size;
    public final boolean truncate;
    /**
     * Holds samples not yet emitted, with null meaning nothing is pending. Every subscription
     * through the same transformer instance uses this one field.
     */
    ShortBuffer currentBuffer = null;

    public RxRegroupShortArray(int size, boolean truncate) {
        // A buffer of zero capacity would overflow on its first put.
        if (size <= 0) {
            throw new IllegalArgumentException(
                    "size <= 0, size is: " + size
            );
        }
        this.size = size;
        this.truncate = truncate;
    }

    /**
     * With size 4, an input of 6 shorts emits one array of the first four and leaves 2 pending. A
     * following input of 2 fills the buffer, which is then emitted after the loop.
     */
    final Iterable<? extends short[]> transform(short[] input) {
        List<short[]> result = new ArrayList<>();
        for (short item : input) {
            if (currentBuffer == null) {
                currentBuffer = ShortBuffer.allocate(size);
            }
            // Fullness is tested before each put, so a buffer filled by the last item of an input
            // is caught by the check after the loop instead.
            if (currentBuffer.remaining() <= 0) {
                // array() hands out the buffer's backing array itself; it is not written again
                // because a fresh buffer replaces it.
                result.add(currentBuffer.array());
                currentBuffer = ShortBuffer.allocate(size);
            }
            currentBuffer.put(item);
        }
        // Emitting a just-filled buffer now means it does not wait for the next input. It also
        // leaves currentBuffer null, so completion adds nothing.
        if (currentBuffer != null && currentBuffer.remaining() <= 0) {
            result.add(currentBuffer.array());
            currentBuffer = null;
        }
        return result;
    }

    @Override
    public Observable<short[]> call(Observable<short[]> input) {
        // Without truncation the trailing partial chunk is emitted when the source completes
        return truncate ? input.concatMapIterable(new TruncatingRegroup(this)) : input.materialize().concatMapIterable(new TailKeepingRegroup(this));
    }

    private static class TruncatingRegroup implements Func1<short[], Iterable<? extends short[]>> {
        final RxRegroupShortArray regroup;

        TruncatingRegroup(RxRegroupShortArray rxregroupshortarray) {
            regroup = rxregroupshortarray;
        }

        public Iterable<? extends short[]> call(short input[]) {
            return regroup.transform(input);
        }
    }

    private static class TailKeepingRegroup implements Func1<Notification<short[]>, Iterable<? extends short[]>> {

        final RxRegroupShortArray regroup;

        TailKeepingRegroup(RxRegroupShortArray rxregroupshortarray) {
            regroup = rxregroupshortarray;
        }

        public Iterable<? extends short[]> call(final Notification<short[]> input) {
            if (input.isOnNext()){
                return regroup.transform(input.getValue());
            }else if(input.isOnError()){
                // The buffer is cleared before rethrowing, so a later subscription through this
                // instance starts with no pending samples.
                regroup.currentBuffer = null;
                throw rx.exceptions.Exceptions.propagate(input.getThrowable());
            }else if(regroup.currentBuffer == null){
                return new ArrayList<short[]>();
            }else{
                // position() is the number of samples written so far, so only those are copied
                // into the shorter tail array.
                final short[] pendingData = Arrays.copyOf(regroup.currentBuffer.array(), regroup.currentBuffer.position());
                regroup.currentBuffer = null;
                return new ArrayList<short[]>(1){
                    {
                        add(pendingData);
                    }
                };
            }
        }
    }
}
