/*
 * Exercises the RxJava 1 stages of the speech pipeline one at a time, each composed onto a small
 * hand-made stream and read through toBlocking or a TestSubscriber. The stages regroup sample
 * buffers, write bytes to a file with progress, encode AAC, recognise a sentence, turn RMS levels
 * into silence durations and time items. For the encoder and recognizer, the tests check only that
 * each ends with an error when run here. RxFileWriter and RxSentenceRecognizer emit inner streams,
 * so those tests subscribe to the inner one and wait on it.
 */
package com.solvilix.speechengine.library.rx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.solvilix.speechengine.library.recognizer.Sentence;
import com.solvilix.speechengine.library.recognizer.SentenceRecognizer;
import com.solvilix.speechengine.library.rx.resource.RxFileWriter;
import com.solvilix.speechengine.library.rx.resource.RxSentenceRecognizer;
import com.solvilix.speechengine.library.rx.resource.RxVoAACEncoder;
import com.solvilix.speechengine.library.rx.transformer.RxDuration;
import com.solvilix.speechengine.library.rx.transformer.RxRMS2Silence;
import com.solvilix.speechengine.library.rx.transformer.RxRegroupShortArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;
import rx.observers.TestSubscriber;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class RxSpeechPipelineTest {

    /**
     * TemporaryFolder creates a fresh directory per test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void regroupKeepsThePartialTailOnlyWithoutTruncation() {
        // Two buffers holding 2 and 5 samples, 7 in all.
        Observable<short[]> voice = Observable.just(new short[]{1, 2}, new short[]{3, 4, 5, 6, 7});

        // Chunks of 3 give [1,2,3], [4,5,6] and a partial [7]. With the flag false the partial
        // tail is kept (3 chunks); with true it is dropped (2 chunks).
        List<short[]> kept = voice.compose(new RxRegroupShortArray(3, false)).toList().toBlocking().single();
        List<short[]> cut = voice.compose(new RxRegroupShortArray(3, true)).toList().toBlocking().single();

        assertEquals(3, kept.size());
        assertArrayEquals(new short[]{1, 2, 3}, kept.get(0));
        assertArrayEquals(new short[]{4, 5, 6}, kept.get(1));
        assertArrayEquals(new short[]{7}, kept.get(2));
        assertEquals(2, cut.size());
    }

    @Test
    public void fileWriterReportsRunningTotalsAndCompletesOnceTheFileIsClosed() throws Exception {
        File target = tmp.newFile("voice.aac");
        final TestSubscriber<Integer> progress = new TestSubscriber<>();

        // compose yields a stream of progress streams; each inner one is subscribed into the same
        // TestSubscriber.
        Observable.just(new byte[100], new byte[60]).compose(new RxFileWriter(target))
                .subscribe(p -> p.subscribe(progress));

        progress.awaitTerminalEvent(5, TimeUnit.SECONDS);
        // Running totals: 100 after the first buffer, then 100 + 60 = 160.
        progress.assertValues(100, 160);
        progress.assertCompleted();
        // All 160 bytes are on disk once the progress stream has completed.
        assertEquals(160, Files.size(target.toPath()));
    }

    @Test
    public void fileWriterHandsOnAnUnopenableFileAsTheProgressError() {
        // The "missing" directory is never created, so the file cannot be opened.
        File target = new File(tmp.getRoot(), "missing/voice.aac");
        final TestSubscriber<Integer> progress = new TestSubscriber<>();

        Observable.just(new byte[8]).compose(new RxFileWriter(target)).subscribe(p -> p.subscribe(progress));

        progress.awaitTerminalEvent(5, TimeUnit.SECONDS);
        // No progress at all, and exactly one error, delivered on the inner progress stream.
        progress.assertNoValues();
        assertEquals(1, progress.getOnErrorEvents().size());
    }

    @Test
    public void encoderWithoutItsNativeLibraryEndsTheStreamWithAnError() {
        TestSubscriber<byte[]> sub = new TestSubscriber<>();
        Observable.just(new short[]{1, 2, 3}).compose(new RxVoAACEncoder()).subscribe(sub);

        sub.awaitTerminalEvent(5, TimeUnit.SECONDS);
        // The stream must end with an IllegalStateException specifically.
        sub.assertError(IllegalStateException.class);
    }

    @Test
    public void recognizerWithoutItsDecoderReportsTheTaskError() {
        SentenceRecognizer recognizer = new SentenceRecognizer(RuntimeEnvironment.getApplication());
        try {
            Single<Sentence.Result> result = Observable.just(new short[]{1, 2, 3})
                    .compose(new RxSentenceRecognizer(recognizer, "Don't stop")).toBlocking().first();
            TestSubscriber<Sentence.Result> sub = new TestSubscriber<>();
            result.subscribe(sub);

            sub.awaitTerminalEvent(5, TimeUnit.SECONDS);
            // Compares the exact message of the first error.
            assertEquals("SentenceRecognizer.Task.onError()", sub.getOnErrorEvents().get(0).getMessage());
        } finally {
            // Released in finally so the recognizer is freed even when an assertion fails.
            recognizer.release();
        }
    }

    @Test
    public void silenceStartsBelowTheGeometricMeanAndALoudValueEndsIt() {
        // A PublishSubject lets the test push one RMS value at a time and inspect the output after
        // each.
        PublishSubject<Double> rms = PublishSubject.create();
        TestSubscriber<Long> sub = new TestSubscriber<>();
        rms.compose(new RxRMS2Silence()).subscribe(sub);

        // last() here expects the stage to emit a null for 100.0.
        rms.onNext(100.0);
        assertNull(last(sub));
        // 4.0 is below 100 alone and below the geometric mean of both, sqrt(100 × 4) = 20, so a
        // non-negative duration is expected.
        rms.onNext(4.0);
        assertNotNull(last(sub));
        assertTrue(last(sub) >= 0);
        // A loud 200.0 ends the silence, so the latest value is null again.
        rms.onNext(200.0);
        assertNull(last(sub));
    }

    @Test
    public void durationIsMeasuredFromTheFirstItem() {
        // Each item maps to the time since the first one, so three items give three durations.
        List<Long> durations = Observable.just("a", "b", "c").compose(new RxDuration<String>())
                .toList().toBlocking().single();

        assertEquals(3, durations.size());
        assertEquals(0L, (long) durations.get(0));
        // Durations never go down from one item to the next.
        assertTrue(durations.get(2) >= durations.get(1));
    }

    /**
     * Throws IndexOutOfBoundsException when nothing was emitted yet, so each call relies on the
     * stage emitting for every input.
     */
    private static Long last(TestSubscriber<Long> sub) {
        List<Long> values = sub.getOnNextEvents();
        return values.get(values.size() - 1);
    }
}
