/*
 * Binds a list of string items to rows that are a single view each. createViewHolder inflates
 * item_grammy_intro_image, and onBindViewHolder hands the item at that position to one ImageLoader
 * built with the adapter. The holder adds nothing to its base, because the row view itself is the
 * load target.
 */
package app.speak.grammy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.solvilix.speak.R;
import com.solvilix.speak.misc.image.ImageLoader;

import adapter.AdapterEvents;

/**
 * The images of a grammar course introduction, one full-width row per url.
 */
public class IntroImageAdapter extends AdapterEvents<IntroImageAdapter.ImageHolder, AdapterEvents.AdapterListener, String> {
    private final ImageLoader imageLoader;

    public IntroImageAdapter(Context context) {
        super(context);
        imageLoader = new ImageLoader(context);
    }

    @Override
    protected ImageHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(inflater.inflate(R.layout.item_grammy_intro_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // The cast requires the root of item_grammy_intro_image to be an ImageView; any other root
        // throws ClassCastException on the first bind.
        imageLoader.load(getItem(position)).into((ImageView) holder.itemView);
    }

    static class ImageHolder extends BaseViewHolder<AdapterListener> {
        ImageHolder(android.view.View itemView) {
            super(itemView);
        }
    }
}
