/*
 * Each outcome names the ImageLoader it came from, so one callback can serve several loaders.
 */
package imaging;

import com.solvilix.speak.misc.image.ImageLoader;

/**
 * Result of ImageLoader's intoBitmap / intoBytes, delivered on the main thread.
 */
public interface ImageLoadCallback<T> {

    void onLoadFailed(ImageLoader loader);

    void onLoaded(ImageLoader loader, T result);
}
