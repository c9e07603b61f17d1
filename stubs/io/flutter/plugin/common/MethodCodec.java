// Stand-in for the Flutter embedding (not served by any registry). Turns method calls and their answers into bytes and back.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodCall call);

    MethodCall decodeMethodCall(ByteBuffer message);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String code, String message, Object details);

    /** The result of a success envelope; an error envelope is thrown as a FlutterException. */
    Object decodeEnvelope(ByteBuffer envelope);
}
