/*
 * Opens the patch file as a zip, loads the meta entry as a properties file and copies four keys
 * into a new TinkerPatch, which is returned in every case.
 */
package com.solvilix.biz.hotfix;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads a patch's details from the meta file the patch build writes into the patch archive
 * (assets/package_meta.txt, keys app, version, flavor and id).
 */
final class TinkerPatchParser {
    private TinkerPatchParser() {
    }

    static TinkerPatchApi.TinkerPatch parse(String rawPatchFilePath) {
        TinkerPatchApi.TinkerPatch patch = new TinkerPatchApi.TinkerPatch();
        Properties meta = new Properties();
        try (ZipFile zip = new ZipFile(rawPatchFilePath)) {
            ZipEntry entry = zip.getEntry("assets/package_meta.txt");
            // A patch without the meta entry loads nothing, so all four fields end up null.
            if (entry != null) {
                try (InputStream in = zip.getInputStream(entry)) {
                    meta.load(in);
                }
            }
        } catch (IOException e) {
            // an unreadable patch has no details
        }
        // getProperty gives null for a missing key, so a partial meta file, or an IOException
        // above, leaves those fields null.
        patch.app = meta.getProperty("app");
        patch.version = meta.getProperty("version");
        patch.flavor = meta.getProperty("flavor");
        patch.id = meta.getProperty("id");
        return patch;
    }
}
