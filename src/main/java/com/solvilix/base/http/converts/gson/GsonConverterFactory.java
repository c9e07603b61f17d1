/*
 * Turns Retrofit request and response bodies into objects and back with one Gson instance, which
 * create rebuilds so every field name first passes through namingStrategy. A response is read
 * whole by the type's adapter and rejected if anything follows the JSON value. A request object is
 * written as UTF-8 JSON into an in-memory buffer and sent as application/json. Adapters are looked
 * up once per type when Retrofit asks for a converter, then reused for every call.
 */
package com.solvilix.base.http.converts.gson;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit's JSON converter on the app's Gson, honouring {@link GsonNamingPolicy} on fields and
 * classes.
 */
public final class GsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        // The caller's Gson keeps its other settings; its own naming strategy becomes the
        // fallback, so names change only where the annotation is present.
        return new GsonConverterFactory(gson.newBuilder()
            .setFieldNamingStrategy(namingStrategy(gson.fieldNamingStrategy()))
            .create());
    }

    /** The given strategy, except where a field or its class carries {@link GsonNamingPolicy}. */
    public static FieldNamingStrategy namingStrategy(final FieldNamingStrategy fallback) {
        return new FieldNamingStrategy() {
            @Override
            public String translateName(Field f) {
                // The field's annotation wins over its class's. The class checked is the declaring
                // one, so an annotated subclass does not rename fields inherited from an
                // unannotated parent.
                GsonNamingPolicy policy = f.getAnnotation(GsonNamingPolicy.class);
                if (policy == null) {
                    policy = f.getDeclaringClass().getAnnotation(GsonNamingPolicy.class);
                }
                return policy != null ? policy.value().translateName(f) : fallback.translateName(f);
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                JsonReader reader = gson.newJsonReader(value.charStream());
                try {
                    Object result = adapter.read(reader);
                    // Trailing content, such as a second value after the first, fails the call
                    // instead of being ignored.
                    if (reader.peek() != JsonToken.END_DOCUMENT) {
                        throw new IOException("JSON document was not fully consumed.");
                    }
                    return result;
                } finally {
                    // Closing in finally frees the response even when reading or the check throws.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        @SuppressWarnings("unchecked")
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                Buffer buffer = new Buffer();
                JsonWriter writer = gson.newJsonWriter(new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8));
                adapter.write(writer, value);
                // Closing flushes the character encoder into the buffer; read before this, the
                // body could miss its last bytes.
                writer.close();
                return RequestBody.create(buffer.readByteString(), JSON);
            }
        };
    }
}
