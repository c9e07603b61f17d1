/*
 * The file arrives through an rx Observable, so callers subscribe to get it or its error.
 */
package source;

import android.content.Context;

import java.io.File;

import rx.Observable;

/**
 * Supplies the file (the zipped app logs) that the feedback pages upload; registered in the
 * ObjectRegistry.
 */
public interface FileSource {

    Observable<File> load(Context context);
}
