// Stand-in for the Flutter embedding (not served by any registry). Unlike Flutter's binary format, this one writes Java-serialized values,
// which both ends of this in-process messenger read.
package io.flutter.plugin.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

public final class StandardMethodCodec implements MethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    public static class FlutterException extends RuntimeException {
        public final String code;
        public final Object details;

        FlutterException(String code, String message, Object details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall call) {
        return write(call.method, call.arguments);
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer message) {
        Object[] v = read(message);
        return new MethodCall((String) v[0], v[1]);
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return write(0, result);
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return write(1, code, message, details);
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        Object[] v = read(envelope);
        if ((Integer) v[0] == 0) return v[1];
        throw new FlutterException((String) v[1], (String) v[2], v[3]);
    }

    private static ByteBuffer write(Object... values) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(values);
            out.close();
            byte[] b = bytes.toByteArray();
            ByteBuffer buffer = ByteBuffer.allocateDirect(b.length);
            buffer.put(b).flip();
            return buffer;
        } catch (Exception e) {
            throw new IllegalArgumentException("Unsupported value", e);
        }
    }

    private static Object[] read(ByteBuffer buffer) {
        try {
            byte[] b = new byte[buffer.remaining()];
            buffer.duplicate().get(b);
            return (Object[]) new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
        } catch (Exception e) {
            throw new IllegalArgumentException("Message corrupted", e);
        }
    }
}
