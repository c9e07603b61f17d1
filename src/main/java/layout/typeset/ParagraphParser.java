/*
 * Builds Paragraph objects on a Worker and reports them back through a Messenger. A ParseRequest
 * pairs a LazyValue source with a listener, and parse or parseAndWait hands it to the worker
 * together with the shared callback task, whose doWork evaluates the source. onResult and onError
 * wrap the request and its outcome into a type 1 or type 2 message. handleMessage, registered with
 * the messenger in the constructor, unpacks those messages, calls the listener and finishes the
 * request.
 */
package layout.typeset;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.text.Paragraph;
import com.solvilix.lib.texas.utils.concurrency.Worker;

import lazy.LazyValue;
import messaging.Messenger;
import util.ObjectPool;
import util.Recyclable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ParagraphParser {

    private final Worker worker;
    private final Messenger messenger;

    public ParagraphParser(Worker worker, Messenger messenger) {
        this.worker = worker;
        this.messenger = messenger;
        this.messenger.register((token, message) -> handleMessage(token, message));
    }

    private final Worker.Task<ParseRequest, Paragraph> callback = new Worker.Task<ParseRequest, Paragraph>() {

        @Override
        public void onError(Worker.Token token, ParseRequest request, Throwable error) {
            Log.w("ParseWorker", error);
            // The request itself is the message tag, which is how handleMessage finds the
            // listener; a type 2 message carries the error instead of a payload.
            final Messenger.Message message = Messenger.Message.of(2, request, error);
            messenger.send(token, message);
        }

        @Override
        protected Paragraph doWork(Worker.Token token, ParseRequest request) throws Throwable {
            // Calling get() here means whatever work the LazyValue does runs inside the worker
            // task rather than in the caller.
            return request.source.get();
        }

        @Override
        public void onResult(Worker.Token token, ParseRequest request, Paragraph result) {
            final Messenger.Message message = Messenger.Message.of(1, request, result);
            messenger.send(token, message);
        }
    };

    private static boolean handleMessage(Worker.Token token, Messenger.Message message) {
        // The tag's class decides ownership: a message whose tag is not a ParseRequest yields
        // false and is left untouched.
        final ParseRequest request = message.getTag(ParseRequest.class);
        if (request == null) {
            return false;
        }
        switch (message.getType()) {
            case 1:
                if (request.listener != null) {
                    request.listener.onParsed((Paragraph) message.getPayload());
                }
                break;
            case 2:
                if (request.listener != null) {
                    request.listener.onError(message.getError());
                }
                break;
        }
        // Reached for every handled message, including types other than 1 and 2, and only after
        // the listener has been called.
        request.finish();

        return true;
    }


    public void parse(Worker.Token token, ParseRequest request) {
        worker.post(token, request, callback);
    }

    public Paragraph parseAndWait(Worker.Token token, ParseRequest request) throws Throwable {
        // Unlike parse, this hands the paragraph from the same callback straight back to the
        // caller, declared as able to throw any Throwable.
        return worker.execute(token, request, callback);
    }

    /**
     * Pooled request: the private constructor means instances come only from obtain, which reuses
     * a pooled object when one is available.
     */
    public static class ParseRequest extends Recyclable {

        private static final ObjectPool<ParseRequest> pool = new ObjectPool<>(32);

        private LazyValue<Paragraph> source;
        private ParseListener listener;

        private ParseRequest() {
        }

        public static ParseRequest obtain(@NonNull LazyValue<Paragraph> source, @NonNull ParseListener listener) {
            ParseRequest request = pool.obtain();
            if (request == null) {
                request = new ParseRequest();
            }
            request.source = source;
            request.listener = listener;
            // The fields are set before prepare() so that a recycled request never carries the
            // previous source or listener.
            request.prepare();
            return request;
        }

        @Override
        protected void reset() {
            // Both references are cleared before recycling, so a pooled request does not keep a
            // paragraph source or listener reachable.
            listener = null;
            source = null;
            pool.recycle(this);
        }
    }

    public interface ParseListener {

        void onParsed(Paragraph paragraph);

        void onError(Throwable error);
    }
}
