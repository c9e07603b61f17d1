/*
 * FileProvider subclass with no added behaviour; its sharing paths come from its manifest
 * configuration.
 */
package com.solvilix.biz.privacy;

import androidx.core.content.FileProvider;

import com.solvilix.lib.anr.mt.MethodTrace;

public class PrivacyFileProvider extends FileProvider {
    public PrivacyFileProvider() {
        MethodTrace.enter(19582);
        MethodTrace.exit(19582);
    }
}
