/*
 * Implements NewsCache. getCacheDir and getCachePath resolve locations under a package directory
 * looked up by name, and fetchNewsArticleById delegates to ListenApiService.
 */
package service;

import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.NewsArticle;

import java.io.File;

import mvp.BasePresenter;
import repository.NewsCache;
import rx.Observable;

public class NewsCacheImpl extends BasePresenter implements NewsCache {

    @Override
    public String getCacheDir() {
        return StorageUtils.getPackageDirByName("com.solvilix.listen", 8);
    }

    @Override
    public String getCachePath(String audioUrl) {
        // getCachePath joins the directory returned for second argument 1 with a file name that
        // AudioUtils derives from the audio URL, and returns the absolute path. getCacheDir asks
        // for a different argument, so the two may differ.
        String path = StorageUtils.getPackageDirByName("com.solvilix.listen", 1);
        String filename = AudioUtils.getDefaultWordAudioPath(audioUrl);
        File file = new File(path, filename);
        return file.getAbsolutePath();
    }


    @Override
    public Observable<NewsArticle> fetchNewsArticleById(long id) {
        return ListenApiService.getInstance(AppContext.get()).fetchNewsArticle(id);
    }
}
