/*
 * Subclasses FileProvider and adds only trace calls to its constructor.
 */
package com.solvilix.lib.jiguang.push;

import androidx.core.content.FileProvider;

import com.solvilix.lib.anr.mt.MethodTrace;

public class JPushFileProvider extends FileProvider {
    public JPushFileProvider() {
        MethodTrace.enter(21444);
        MethodTrace.exit(21444);
    }
}
