/*
 * Binds one favourite-sentence row. `inflate` builds it from item_album_favorite_sentence, and
 * `bind` resolves five required children into public final fields through the private constructor.
 * Only the three-argument `inflate` exists here, so callers must always pass a parent, which may
 * be null, and an attach flag.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/**
 * Binding for item_album_favorite_sentence.
 */
public final class ItemAlbumFavoriteSentenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View. `bind` requires only that some view with id `base_line` exists,
   * whatever its class.
   */
  @NonNull
  public final View baseLine;

  @NonNull
  public final ImageView btnExpand;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvTranslation;

  private ItemAlbumFavoriteSentenceBinding(@NonNull LinearLayout rootView, @NonNull View baseLine,
      @NonNull ImageView btnExpand, @NonNull TextView tvContent, @NonNull TextView tvInfo,
      @NonNull TextView tvTranslation) {
    this.rootView = rootView;
    this.baseLine = baseLine;
    this.btnExpand = btnExpand;
    this.tvContent = tvContent;
    this.tvInfo = tvInfo;
    this.tvTranslation = tvTranslation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against the parent without attaching, so the returned root can go straight to `bind`.
   * Attaching happens through `addView`, which throws NullPointerException if `attachToParent` is
   * true and `parent` is null.
   */
  @NonNull
  public static ItemAlbumFavoriteSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_album_favorite_sentence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumFavoriteSentenceBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it names the failing view when control leaves the block
    // early.
    int id;
    // Any null lookup breaks to the single throw after the block. The first missing view, in field
    // order, is the one reported.
    missingId: {
      id = R.id.base_line;
      View baseLine = ViewBindings.findChildViewById(rootView, id);
      if (baseLine == null) {
        break missingId;
      }
      id = R.id.btn_expand;
      ImageView btnExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }
      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }
      id = R.id.tv_translation;
      TextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }
      // The LinearLayout cast fails with ClassCastException if the layout's root is of another
      // type.
      return new ItemAlbumFavoriteSentenceBinding((LinearLayout) rootView, baseLine, btnExpand,
          tvContent, tvInfo, tvTranslation);
    }
    // Converts the int id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
