/*
 * Error callback for the hivoice upload subscription. It keeps the engine name, path, size and
 * copied headers and body captured when the upload began. On error it passes them, with the
 * Throwable, to RecordWebListener.onUniSoundUploadFailed, which logs the failure, stores a debug
 * record and notifies the page.
 */
package com.solvilix.biz.web.handler.audio;

import java.util.Map;

import rx.functions.Action1;

final class UniSoundErrorCallback implements Action1 {
    private final RecordWebListener listener;
    private final String engineName;
    private final String filePath;
    private final long fileSize;
    private final Map headers;
    private final Map body;

    UniSoundErrorCallback(RecordWebListener listener,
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
    public void call(Object error) {
        RecordWebListener.onUniSoundUploadFailed(listener, engineName, filePath, fileSize, headers, body, (Throwable) error);
    }
}
