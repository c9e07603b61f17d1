/*
 * Sums the sizes of the internal and external cache folders into the row's label. A tap empties
 * both folders and then measures the disk again for the label, so the row shows what is actually
 * left rather than an assumed zero.
 */
package w8;

import android.content.Context;
import android.text.format.Formatter;

import com.solvilix.speak.R;

import java.io.File;

import settings.TextSettingItem;

/**
 * Settings row showing the size of the app's cache folders; a tap deletes what is in them.
 */
public class CleanupItem extends TextSettingItem {

    public CleanupItem(final Context context) {
        super(context);
        show(context);
        // The size is measured again after deleting, so files that could not be deleted still show
        // in the label.
        getView().setOnClickListener(v -> {
            delete(context.getCacheDir());
            delete(context.getExternalCacheDir());
            show(context);
        });
    }

    private static long size(File file) {
        // An absent external cache folder arrives as null and counts as 0 bytes.
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or an unreadable folder, so that entry counts
        // its own length; a folder counts only the sizes of its children.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    /** Deletes what is inside dir, leaving dir itself. */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Works depth first: a child folder is emptied before its own delete, because
            // File.delete fails on a folder that is not empty. A failed delete leaves the file in
            // place and is not reported.
            delete(child);
            child.delete();
        }
    }

    private void show(Context context) {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        setData(new Data(context.getString(R.string.setting_clean_cache,
                Formatter.formatShortFileSize(context, size))));
    }
}
