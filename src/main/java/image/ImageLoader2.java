/*
 * Loads images into ImageView widgets with Glide. load turns a Uri, or a string parsed into one,
 * into a single-use ImageRequest; override sets a size, and into starts the load.
 */
package image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

@RestrictTo
public class ImageLoader2 {

    /**
     * One Glide request manager per loader, obtained for the context given to the constructor.
     */
    private final RequestManager requestManager;
    private final Handler mainHandler;

    public ImageLoader2(@NonNull Context context) {
        requestManager = Glide.with(context);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public ImageRequest load(Uri uri) {
        return new ImageRequest(uri);
    }

    /**
     * URLs and paths are both parsed with Uri.parse; no scheme is added to a bare path.
     */
    public ImageRequest load(String urlOrPath) {
        Uri uri = Uri.parse(urlOrPath);
        return load(uri);
    }

    public class ImageRequest {
        private final Object model;
        private final RequestOptions options;
        /**
         * Set by into; calling into a second time on the same request throws
         * IllegalStateException.
         */
        private volatile boolean started = false;

        @SuppressLint("CheckResult")
        public void into(@NonNull ImageView imageView) {
            if (started) {
                throw new IllegalStateException("call one request twice");
            }
            started = true;

            // 先清理该 view 上之前的请求
            requestManager.clear(imageView);

            RequestBuilder<Drawable> builder = requestManager.load(model);
            builder.apply(options);

            builder.into(imageView).o();
        }

        /**
         * Changes this request's options, so call it before into, which applies the options when
         * it builds the Glide request.
         */
        @SuppressLint("CheckResult")
        public ImageRequest override(int width, int height) {
            options.override(width, height);
            return this;
        }

        private ImageRequest(Object model) {
            this.model = model;
            options = new RequestOptions();
        }
    }
}
