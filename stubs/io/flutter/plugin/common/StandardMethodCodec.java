// Stand-in for Flutter's io.flutter.plugin.common.StandardMethodCodec. It encodes calls and reply
// envelopes with Java serialization instead of Flutter's binary format; both ends of this stand-in
// use it, so they understand each other.
package io.flutter.plugin.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

public final class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    /** Maps and lists go as plain HashMap and ArrayList copies, as Flutter's codec writes any Map or List. */
    private static Object plain(Object value) {
        if (value instanceof java.util.Map) {
            java.util.HashMap<Object, Object> map = new java.util.HashMap<>();
            for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) value).entrySet()) map.put(plain(e.getKey()), plain(e.getValue()));
            return map;
        }
        if (value instanceof java.util.List) {
            java.util.ArrayList<Object> list = new java.util.ArrayList<>();
            for (Object o : (java.util.List<?>) value) list.add(plain(o));
            return list;
        }
        return value;
    }

    private static ByteBuffer encode(Object... parts) {
        for (int i = 0; i < parts.length; i++) parts[i] = plain(parts[i]);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            // Any Serializable value is written here, where Flutter's StandardMessageCodec throws
            // IllegalArgumentException on a type it does not support, such as an arbitrary object.
            oos.writeObject(parts);
            oos.close();
            return ByteBuffer.wrap(out.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("value cannot be encoded", e);
        }
    }

    static Object[] decode(ByteBuffer buffer) {
        try {
            byte[] bytes = new byte[buffer.remaining()];
            buffer.duplicate().get(bytes);
            return (Object[]) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (Exception e) {
            throw new IllegalArgumentException("message cannot be decoded", e);
        }
    }

    public ByteBuffer encodeMethodCall(MethodCall call) {
        return encode(call.method, call.arguments);
    }

    public MethodCall decodeMethodCall(ByteBuffer message) {
        Object[] parts = decode(message);
        return new MethodCall((String) parts[0], parts[1]);
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return encode("success", result);
    }

    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return encode("error", code, message, details);
    }
}
