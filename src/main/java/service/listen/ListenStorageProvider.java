/*
 * Both paths come from StorageUtils for the same package name, using different numeric selectors.
 * getFilePath joins the name that AudioUtils derives from the URL onto the base directory.
 */
package service.listen;

import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.StorageUtils;

import java.io.File;

import contract.ListenStorageModel;
import mvp.BasePresenter;

/**
 * Storage paths for listening audio, resolved under the package directory for
 * "com.solvilix.listen".
 */
public class ListenStorageProvider extends BasePresenter implements ListenStorageModel {

    @Override
    public String getCacheDir() {
        return StorageUtils.getPackageDirByName("com.solvilix.listen", 8);
    }

    @Override
    public String getFilePath(String url) {
        String basePath = StorageUtils.getPackageDirByName("com.solvilix.listen", 1);
        // Only builds an absolute path; no file or directory is created here.
        return new File(basePath, AudioUtils.getDefaultWordAudioPath(url)).getAbsolutePath();
    }
}
