/*
 * Final holder of a static reportBlank hook that takes an extended listener and the five
 * blank-check values.
 */
package com.solvilix.core.apm.webview.blankchecker;

public final class BlankCheckReporter {

    public static void reportBlank(
        BlankCheckListener.ExtendedBlankDetectedListener listener,
        String version,
        String url,
        String errMsg,
        String consoleMsg,
        String renderProcessGoneMsg
    ) {
    }
}
