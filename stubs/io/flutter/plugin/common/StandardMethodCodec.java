// Stand-in for Flutter's io.flutter.plugin.common.StandardMethodCodec. It encodes calls and reply
// envelopes with Java serialization instead of Flutter's binary format; both ends of this stand-in
// use it, so they understand each other.
package io.flutter.plugin.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

public final class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    private static ByteBuffer encode(Object... parts) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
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
        return encode(call.method, (Serializable) call.arguments);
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
