/*
 * Carries the outcome of one speech step as an event: a type and, for scoring events, per-word
 * results with a count. Timing and an optional payload are attached later through setters, and
 * enabled can be switched after creation. getWords hands back the very list given to the
 * constructor. So SpeechRules.markWeakWords changes results that every holder of that list sees.
 */
package com.solvilix.speak.learning.standard.event;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.learning.common.speech.SpeechResult.WordResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import speechpayload.SpeechPayload;

import com.solvilix.biz.common.BaseEvent;

public class SpeechEvent extends BaseEvent {
    private int eventType;
    private List<WordResult> words;
    private int count;
    private long timestamp;
    private long duration;
    /**
     * Under both constructors index starts at -1, enabled at true and payload at null.
     */
    private int index = -1;

    private boolean enabled = true;
    private SpeechPayload payload = null;

    /**
     * Leaves words null and count at 0, so an event built this way must not reach code that walks
     * getWords.
     */
    public SpeechEvent(int eventType) {
        MethodTrace.enter(5799);
        this.eventType = eventType;
        this.words = null;
        MethodTrace.exit(5799);
    }

    /**
     * The list is stored as given, so later changes by the caller show through getWords.
     */
    public SpeechEvent(int eventType, List<WordResult> words1, int count) {
        MethodTrace.enter(5800);
        this.eventType = eventType;
        this.words = words1;
        this.count = count;
        MethodTrace.exit(5800);
    }

    public int getEventType() {
        MethodTrace.enter(5801);
        int i = eventType;
        MethodTrace.exit(5801);
        return i;
    }

    public List<WordResult> getWords() {
        MethodTrace.enter(5802);
        List<WordResult> list = words;
        MethodTrace.exit(5802);
        return list;
    }

    public int getCount() {
        MethodTrace.enter(5803);
        int i = count;
        MethodTrace.exit(5803);
        return i;
    }

    public long getTimestamp() {
        MethodTrace.enter(5804);
        long j = timestamp;
        MethodTrace.exit(5804);
        return j;
    }

    /**
     * timestamp and duration stay 0 until their setters are called.
     */
    public void setTimestamp(long timestamp) {
        MethodTrace.enter(5805);
        this.timestamp = timestamp;
        MethodTrace.exit(5805);
    }

    public long getDuration() {
        MethodTrace.enter(5811);
        long j = duration;
        MethodTrace.exit(5811);
        return j;
    }

    public void setDuration(long duration) {
        MethodTrace.enter(5810);
        this.duration = duration;
        MethodTrace.exit(5810);
    }

    public SpeechPayload getPayload() {
        MethodTrace.enter(5812);
        SpeechPayload value = payload;
        MethodTrace.exit(5812);
        return value;
    }

    public void setPayload(SpeechPayload payload) {
        MethodTrace.enter(5813);
        this.payload = payload;
        MethodTrace.exit(5813);
    }

    public void setEnabled(boolean enabled) {
        MethodTrace.enter(5808);
        this.enabled = enabled;
        MethodTrace.exit(5808);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SPEECH_EVENT_TYPE {
    }
}
