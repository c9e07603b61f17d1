/*
 * Wraps a Sentry transaction that is started in the constructor, and hands out PerformanceSpan
 * objects for timed child spans, which can nest further through their own startSpan. Callers
 * finish the spans and then the transaction; tags and throwables go straight to the transaction.
 * The TransactionContext is kept so that setSampled2 can change the sampling flags afterward,
 * including on spans already created.
 */
package app.trace;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.sentry.CustomSamplingContext;
import io.sentry.ISpan;
import io.sentry.ITransaction;
import io.sentry.Sentry;
import io.sentry.Span;
import io.sentry.TraceContext;
import io.sentry.TransactionContext;

import java.util.List;

public class PerformanceTransaction {

    private final TransactionContext context;
    private final ITransaction transaction;

    public PerformanceTransaction(@NonNull String label, @NonNull String measurement) {
        this(label, measurement, -1.0);
    }

    /**
     * A percent of zero or less starts the transaction with default sampling. A positive percent
     * is placed in a custom sampling context under key_custom_sample_rate, where a traces sampler
     * can read it. The two-argument constructor passes -1.0, so it takes the default path.
     */
    public PerformanceTransaction(@NonNull String label, @NonNull String measurement, double percent) {
        context = new TransactionContext(label, measurement);
        if (percent <= 0) {
            transaction = Sentry.startTransaction(context);
        } else {
            CustomSamplingContext customSamplingContext = new CustomSamplingContext();
            customSamplingContext.set("key_custom_sample_rate", percent);
            transaction = Sentry.startTransaction(context, customSamplingContext);
        }
    }

    /**
     * Wraps one span; finish and setThrowable act on that span alone, not on its children.
     */
    public static class PerformanceSpan {
        private final ISpan span;

        private PerformanceSpan(ISpan span) {
            this.span = span;
        }

        public PerformanceSpan startSpan(String description) {
            return new PerformanceSpan(span.startChild(description));
        }

        public void finish() {
            span.finish();
        }

        public void setThrowable(Throwable throwable) {
            span.setThrowable(throwable);
        }
    }

    public PerformanceSpan startSpan(String description) {
        return new PerformanceSpan(transaction.startChild(description));
    }

    public void finish() {
        transaction.finish();
    }

    @Nullable
    public String getTraceId() {
        TraceContext traceContext = transaction.traceContext();
        // Without a trace context there is no id to return, so callers must handle null.
        if (traceContext == null) {
            return null;
        }
        return traceContext.getTraceId().toString();
    }

    public ITransaction getTransaction() {
        return transaction;
    }

    public boolean isSampled() {
        Boolean isSampled = transaction.isSampled();
        // A null, undecided sampling state counts as not sampled.
        return isSampled != null && isSampled;
    }

    /**
     * Sets both context flags to the given value. For false it stops there; for true it also marks
     * every recorded span whose context is present.
     */
    public void setSampled2(boolean sampled) {
        context.setSampled(sampled, sampled);
        if (!sampled) {
            return;
        }
        List<Span> spans = transaction.getSpans();
        if (spans == null || spans.size() <= 0) {
            return;
        }
        for (Span span : spans) {
            if (span.getSpanContext() == null) {
                continue;
            }
            span.getSpanContext().setSampled(sampled, sampled);
        }
    }

    public void setTag(String key, String value) {
        transaction.setTag(key, value);
    }

    public void setThrowable(Throwable throwable) {
        transaction.setThrowable(throwable);
    }
}
