/*
 * Success callback for the hivoice upload subscription. It holds the engine name, path, size and
 * copied headers and body captured when the upload began, and passes them with the result to
 * RecordWebListener.onUniSoundUploadSucceeded.
 */
package com.solvilix.biz.web.handler.audio;

import com.solvilix.biz.web.handler.audio.unisound.HiVoiceUploadResult;

import java.util.Map;

import rx.functions.Action1;

final class UniSoundSuccessCallback implements Action1 {
    private final RecordWebListener listener;
    private final String engineName;
    private final String filePath;
    private final long fileSize;
    private final Map headers;
    private final Map body;

    UniSoundSuccessCallback(RecordWebListener listener,
                            String engineName, String filePath, long fileSize,
                            Map headers, Map body) {
        this.listener = listener;
        this.engineName = engineName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public void call(Object result) {
        // Action1 is raw, so the emitted item is cast; a null result passes through and is handled
        // there as a failure.
        RecordWebListener.onUniSoundUploadSucceeded(listener, engineName, filePath, fileSize, headers, body, (HiVoiceUploadResult) result);
    }
}
