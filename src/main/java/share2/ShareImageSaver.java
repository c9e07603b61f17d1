/*
 * Turns an image path into what the WeChat share needs: a FileProvider URI string scoped to
 * WeChat's package when saveBox is true, otherwise a path from ShareFileHelper. Callers treat a
 * null result as a save failure.
 */
package share2;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;

import webshare.FileProviderHelper;
import webshare.ShareFileHelper;

public class ShareImageSaver {

    /**
     * 保存分享图片
     */
    @Nullable
    public static String saveImage(Context context, String imagePath, boolean saveBox) {
        if (saveBox) {
            return FileProviderHelper.getUriString(context, new File(imagePath), "com.tencent.mm");
        } else {
            return ShareFileHelper.getSharePath(context, imagePath);
        }
    }
}
