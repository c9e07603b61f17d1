/*
 * A caller sets a name and properties through chained calls that all return this builder, and send
 * then passes the builder itself to EventTracker.enqueue. The aliases only forward: every name
 * setter goes to event, every property setter to put, and track, report and commit to send.
 */
package tracking;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics event: its name and properties, handed to EventTracker by send (or its other
 * names track and report).
 */
public class EventBuilder {
    private String mName;
    private final JSONObject mProperties = new JSONObject();

    public EventBuilder event(String name) {
        mName = name;
        return this;
    }

    public EventBuilder name(String name) {
        return event(name);
    }

    public EventBuilder setName(String name) {
        return event(name);
    }

    public EventBuilder setEvent(String name) {
        return event(name);
    }

    public EventBuilder put(String key, Object value) {
        try {
            // The usual org.json rules apply: a repeated key keeps its last value, and a null
            // value removes the key.
            mProperties.put(key, value);
        } catch (JSONException e) {
            // A NaN or infinite number: the property is left out.
        }
        return this;
    }

    public EventBuilder addProperty(String key, Object value) {
        return put(key, value);
    }

    public EventBuilder putString(String key, String value) {
        return put(key, value);
    }

    public EventBuilder putInt(String key, int value) {
        return put(key, value);
    }

    public EventBuilder param(String key, Object value) {
        return put(key, value);
    }

    public EventBuilder property(String key, Object value) {
        return put(key, value);
    }

    public EventBuilder addParam(String key, Object value) {
        return put(key, value);
    }

    /**
     * Null until one of the name setters has run.
     */
    public String getName() {
        return mName;
    }

    public JSONObject getProperties() {
        // This is the live object, not a copy, so changes made to it change the event.
        return mProperties;
    }

    public void send() {
        EventTracker.enqueue(this);
    }

    public void track() {
        send();
    }

    public void report() {
        send();
    }

    public void commit() {
        send();
    }
}
