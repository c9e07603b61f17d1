/*
 * Supplies files for one fixed page id: each load call passes the stored id and the given context
 * to FileLoader.loadFile and returns that Observable unchanged.
 */
package app.components;

import android.content.Context;

import java.io.File;

import loader.FileLoader;
import rx.Observable;
import source.FileSource;

class FileSourceImpl implements FileSource {

    private final int pageId;

    public FileSourceImpl(int pageId) {
        this.pageId = pageId;
    }

    @Override
    public Observable<File> load(Context context) {
        return FileLoader.loadFile(context, pageId);
    }
}
