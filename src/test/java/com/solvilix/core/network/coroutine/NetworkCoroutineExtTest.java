/*
 * Tests awaitResult, a suspend function, from Java. runBlocking with an empty context runs it to
 * completion on the test thread, and the lambda passes runBlocking's continuation as the hidden
 * last parameter. An Observable emitting "upload" then "later" yields "upload", and an empty one
 * ends in NoSuchElementException.
 */
package com.solvilix.core.network.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.NoSuchElementException;

import org.junit.Test;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import rx.Observable;

/** Awaiting an Observable from a coroutine (the network usage report's experiment lookup). */
public class NetworkCoroutineExtTest {

    private static <T> T await(Observable<T> observable) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> NetworkCoroutineExtKt.awaitResult(observable, continuation));
    }

    /**
     * The timeout fails the test instead of hanging if the await never resumes.
     */
    @Test(timeout = 10_000)
    public void theFirstValueIsTheResultAndAnObservableWithoutOneEndsInAnError() throws Exception {
        assertEquals("upload", await(Observable.just("upload", "later")));
        try {
            await(Observable.<String>empty());
            fail("an empty Observable gives no value");
        } catch (NoSuchElementException expected) {
        }
    }
}
