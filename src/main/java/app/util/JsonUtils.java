/*
 * Parses JSON into a single object or a list through the Model helpers, returning null or an empty
 * list instead of throwing. For lists, an empty or unparseable input also deletes the file at the
 * given path, ignoring any failure of that delete.
 */
package app.util;

import android.text.TextUtils;

import com.solvilix.base.http.Model;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static void deleteFileQuietly(String filePath) {
        try {
            FileUtils.deleteFile(filePath);
        } catch (Exception e) {
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return Model.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String json, String filePath, Class<T> clazz, String typeName) {
        // This empty list is what callers get back when json is empty or when parsing throws.
        List<T> list = new ArrayList();
        if (TextUtils.isEmpty(json)) {
            deleteFileQuietly(filePath);
        } else {
            try {
                list = Model.fromJsonToList(json, clazz);
            } catch (Exception e) {
                deleteFileQuietly(filePath);
            }
        }
        return list;
    }
}
