/*
 * Shows a preview dialog over a list of images. The Builder wraps the images and loader in one
 * ImagePreviewConfig, and its setters change that config in place. build passes the same config
 * object to a new ImageViewer, which creates its dialog at once, so setters called after build
 * still reach that config. show refuses an empty image list with a warning instead of opening the
 * dialog.
 */
package imageviewer;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.solvilix.biz.wg.base.imageviewer.viewer.dialog.ImageViewerDialog;
import imageloader.ImageLoader;
import app.imagepreview.ImagePreviewConfig;

import java.util.List;

public class ImageViewer<T> {

    private Context context;
    private ImagePreviewConfig<T> config;
    private ImageViewerDialog<T> dialog;

    protected ImageViewer(@NonNull Context context, @NonNull ImagePreviewConfig<T> config) {
        this.context = context;
        this.config = config;
        dialog = new ImageViewerDialog<>(context, config);
    }

    public void show(boolean fade) {
        if (config.getImages().isEmpty()) {
            Log.w("ImageViewer", "Images list cannot be empty! Viewer ignored.");
            return;
        }
        dialog.show(fade);
    }

    public static class Builder<T> {

        private Context context;
        private ImagePreviewConfig<T> config;

        public Builder(Context context, List<T> images, ImageLoader<T> loader) {
            this.context = context;
            config = new ImagePreviewConfig<>(images, loader);
        }

        public ImageViewer<T> build() {
            return new ImageViewer<>(context, config);
        }

        public ImageViewer<T> show() {
            // Uses fade set to true.
            return show(true);
        }

        public ImageViewer<T> show(boolean fade) {
            ImageViewer<T> viewer = build();
            viewer.show(fade);
            return viewer;
        }

        public Builder<T> setShowIndicator(boolean showIndicator) {
            config.setShowIndicator(showIndicator);
            return this;
        }

        public Builder<T> setImageView(ImageView view) {
            config.setImageView(view);
            return this;
        }
    }
}
