/*
 * The JsonObject is stored as given and returned by getData, so all subscribers share the same
 * object.
 */
package com.solvilix.base.event;

import com.google.gson.JsonObject;

/**
 * Posted on the event bus when a script reports that a book was bought; carries what it sent.
 */
public class BookPurchasedEvent {
    private final JsonObject data;

    public BookPurchasedEvent(JsonObject data) {
        this.data = data;
    }

    public JsonObject getData() {
        return data;
    }
}
