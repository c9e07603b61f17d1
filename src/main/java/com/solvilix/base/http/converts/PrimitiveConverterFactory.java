/*
 * Retrofit asks each factory in turn, and returning null declines the type. This factory must
 * therefore be added before a JSON one for plain-text values to reach it. Responses are read as
 * trimmed text and parsed to the requested boxed type. Requests send String.valueOf of the value
 * as UTF-8 text/plain.
 */
package com.solvilix.base.http.converts;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Plain-text bodies for String and the boxed primitives; other types go on to the JSON converter.
 */
public final class PrimitiveConverterFactory extends Converter.Factory {
    private static final MediaType TEXT = MediaType.get("text/plain; charset=UTF-8");

    public static PrimitiveConverterFactory create() {
        return new PrimitiveConverterFactory();
    }

    private static boolean isPrimitive(Type type) {
        // Only the exact boxed classes match, so int.class and other Number types are declined.
        return type == String.class || type == Boolean.class || type == Integer.class
            || type == Long.class || type == Double.class || type == Float.class;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!isPrimitive(type)) {
            return null;
        }
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws java.io.IOException {
                // Trimming drops surrounding whitespace and newlines, so a body of " 42\n" parses
                // as Integer 42.
                String text = value.string().trim();
                if (type == String.class) {
                    return text;
                } else if (type == Boolean.class) {
                    // Boolean.valueOf never throws: any text other than "true", in any letter
                    // case, gives false.
                    return Boolean.valueOf(text);
                } else if (type == Integer.class) {
                    // Malformed text makes valueOf throw NumberFormatException, which fails the
                    // call.
                    return Integer.valueOf(text);
                } else if (type == Long.class) {
                    return Long.valueOf(text);
                } else if (type == Double.class) {
                    return Double.valueOf(text);
                }
                // After isPrimitive and the checks above, Float is the only type left.
                return Float.valueOf(text);
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!isPrimitive(type)) {
            return null;
        }
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                return RequestBody.create(String.valueOf(value), TEXT);
            }
        };
    }
}
