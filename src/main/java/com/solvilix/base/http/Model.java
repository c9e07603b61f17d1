/*
 * One static Gson, built once, does every conversion; model instances add no behaviour of their
 * own. The list helpers build a List type of clazz at runtime because Java erases generic
 * parameters, and fromJsonToMap takes a full Type for the same reason.
 */
package com.solvilix.base.http;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solvilix.base.http.converts.gson.GsonConverterFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Base of the JSON models. Maps fields with the same snake_case naming as the SBClient converters,
 * so a model reads back what the server and toJson wrote.
 */
public class Model {
    private static final Gson GSON = new GsonBuilder()
        .setFieldNamingStrategy(GsonConverterFactory.namingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES))
        .create();

    public static Gson gson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Same as fromJson, but reads a tree that is already parsed, such as SBResponse's errors
     * element.
     */
    public static <T> T create(JsonElement json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> List<T> fromJsonToList(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static <T> List<T> createList(JsonElement json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    /**
     * The caller must pass a map Type, for example one from TypeToken; K and V are not checked
     * against it.
     */
    public static <K, V> Map<K, V> fromJsonToMap(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
