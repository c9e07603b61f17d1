/*
 * Exposes a React Native bridge module that lets script code raise app events on the native side.
 * sendEvent converts the incoming ReadableMap into a Gson JsonObject, recursing through nested
 * maps and arrays with the two converters. Only the bookPurchased id is forwarded, as a
 * BookPurchasedEvent posted through EventBusHelper; other ids are converted and then dropped.
 */
package com.solvilix.base.react;

import android.support.annotation.NonNull;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.solvilix.base.event.BookPurchasedEvent;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.lib.rn.core.BaseModule;
import com.solvilix.lib.rn.core.ContextProvider;

public class AppEventModule extends BaseModule {

    protected AppEventModule(@NonNull ContextProvider contextProvider) {
        super(contextProvider);
    }

    @Override
    public String getName() {
        // Script code reaches this module under this name.
        return "AppEventModule";
    }


    @ReactMethod
    public void sendEvent(String id, ReadableMap data) {
        // Conversion happens before the id check, so every call walks the whole map even when the
        // id is ignored.
        JsonObject event = toJsonObject(data);
        if ("bookPurchased".equals(id)) {
            EventBusHelper.post(new BookPurchasedEvent(event));
        }

    }

    /**
     * Convert ReadableMap to JsonObject
     */
    private static JsonObject toJsonObject(ReadableMap readableMap) {
        JsonObject jsonObject = new JsonObject();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);
            switch (type) {
                case Map:
                    // Nested maps recurse, so the output keeps the same nesting as the input.
                    jsonObject.add(key, toJsonObject(readableMap.getMap(key)));
                    break;
                case Array:
                    jsonObject.add(key, toJsonArray(readableMap.getArray(key)));
                    break;
                case String:
                    jsonObject.addProperty(key, readableMap.getString(key));
                    break;
                case Number:
                    // Map numbers are always stored as doubles, so a script value 3 arrives as
                    // 3.0, unlike array elements, which become longs when whole.
                    jsonObject.addProperty(key, readableMap.getDouble(key));
                    break;
                case Boolean:
                    jsonObject.addProperty(key, readableMap.getBoolean(key));
                    break;
                case Null:
                    // Gson stores JsonNull when given null, so the key stays present with a null
                    // value.
                    jsonObject.add(key, null);
                    break;
                // Any other type leaves the key out of the output.
                default:
                    break;
            }

        }
        return jsonObject;
    }

    /**
     * Convert ReadableArray to JsonArray
     */
    private static JsonArray toJsonArray(ReadableArray readableArray) {
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType type = readableArray.getType(i);
            switch (type) {
                case Map:
                    jsonArray.add(toJsonObject(readableArray.getMap(i)));
                    break;
                case Array:
                    jsonArray.add(toJsonArray(readableArray.getArray(i)));
                    break;
                case String:
                    jsonArray.add(readableArray.getString(i));
                    break;
                case Number:
                    Double value = readableArray.getDouble(i);
                    // A whole, finite value such as 5.0 is added as long 5, while 2.5 stays a
                    // double; NaN fails the equality, and infinity equals its own floor, so it
                    // needs the explicit check.
                    if (value == Math.floor(value) && !Double.isInfinite(value)) {
                        // Javascript only has a number type.  We attempt to convert the
                        // number to an integer if it does not lose precision.
                        jsonArray.add(value.longValue());
                    } else {
                        jsonArray.add(value);
                    }
                    break;
                case Boolean:
                    jsonArray.add(readableArray.getBoolean(i));
                    break;
                case Null:
                    // Arrays add JsonNull explicitly so the element keeps its index position.
                    jsonArray.add(JsonNull.INSTANCE);
                    break;
                default:
                    break;
            }
        }
        return jsonArray;
    }
}
