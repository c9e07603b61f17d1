/*
 * Public final class with no members, so it offers nothing to call.
 */
package com.talvobex.speaking.biz.selvodex.speech;

public final class SpeechEngineStub {
}
