/*
 * Copies a file, keeping its name, into an xhs_share folder under the app's external pictures
 * directory and returns the copy. On any read or write error it logs and returns the source file
 * instead.
 */
package com.solvilix.biz.web.handler.share.xhs;

import android.os.Environment;

import com.solvilix.base.android.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import logging.Logger;

/** Puts a captured image where the share app can read it: the app's external pictures folder. */
final class XhsFileHelper {

    private XhsFileHelper() {
    }

    /** The copy, or the file itself when it can't be copied. */
    static File toShareFile(File file) {
        File dir = new File(AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "xhs_share");
        File out = new File(dir, file.getName());
        byte[] buf = new byte[8192];
        // The mkdirs result is not checked: if the folder is missing, opening the output throws
        // and the source is returned. An older copy with the same name is overwritten.
        dir.mkdirs();
        try (InputStream in = new FileInputStream(file); OutputStream os = new FileOutputStream(out)) {
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (IOException e) {
            Logger.error("XhsFileHelper", "copy for share failed", e);
            return file;
        }
    }
}
