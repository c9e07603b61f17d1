/*
 * prepare starts one Glide load of url, sized to the element's box. When the bitmap arrives it is
 * stored, and the TextLayout request is told that the layout changed.
 */
package textelement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solvilix.speak.common.text.TextLayout;

import element.BlockElement;
import element.Element;

/** An inline picture (a speaker's avatar) loaded from its url, drawn once it has arrived. */
public class ImageElement extends BlockElement implements ContentElement {
    private String url;
    private boolean requested;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void prepare(Context context, final TextLayout.ItemRequest request) {
        // Nothing loads without a url or before the box has a size. requested is still false in
        // those cases, so a later prepare once the size is set starts the load.
        if (requested || url == null || url.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        requested = true;
        // Loading through the application context keeps the request from holding on to an
        // activity.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                setBitmap(resource);
                if (request != null) {
                    request.onLayoutChanged();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // When Glide clears the target the bitmap is dropped; requested stays true, so
                // prepare does not load it again.
                setBitmap(null);
            }
        });
    }

    @Override
    public Element asElement() {
        return this;
    }
}
