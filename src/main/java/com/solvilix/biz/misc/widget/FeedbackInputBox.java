/*
 * Inflates its layout into the given container on construction and forwards the send and picture
 * taps to one listener. The listener is read at tap time, so it can be set or replaced later. show
 * and hide toggle the box together with the soft keyboard on its text field. refreshImages
 * rebuilds the picture strip from ImageUploader's list, while getText and clear work only on the
 * text field and the views.
 */
package com.solvilix.biz.misc.widget;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvilix.biz.common.utils.ImageUploader;
import com.solvilix.biz.common.utils.KeyboardUtils;
import com.solvilix.speak.R;

/**
 * The reply box laid over a feedback page: text, the pictures picked for it, a picture button and
 * a send button (both handed to the listener).
 */
public class FeedbackInputBox {

    public interface InputBoxListener {
        /** Send was tapped. */
        void onSend();

        /** The picture button was tapped. */
        void onPickImages();
    }

    private final Activity activity;
    private final View view;
    private final EditText input;
    private final LinearLayout images;
    private InputBoxListener listener;

    public FeedbackInputBox(Activity activity, ViewGroup container) {
        this.activity = activity;
        // attachToRoot is false so the container's layout parameters are used, and the view is
        // added explicitly on the next line.
        this.view = LayoutInflater.from(activity).inflate(R.layout.biz_misc_layout_feedback_input_box, container, false);
        container.addView(view);
        input = view.findViewById(R.id.feedback_input_text);
        images = view.findViewById(R.id.feedback_input_images);
        // Taps before setListener, or after a null listener is set, do nothing.
        view.findViewById(R.id.feedback_input_send).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSend();
            }
        });
        view.findViewById(R.id.feedback_input_pick).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPickImages();
            }
        });
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setListener(InputBoxListener listener) {
        this.listener = listener;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(input);
    }

    public void hide() {
        KeyboardUtils.hideKeyboard(input);
        view.setVisibility(View.GONE);
    }

    /**
     * Returns the current text as a String, empty when nothing was typed.
     */
    public String getText() {
        return input.getText().toString();
    }

    public void clear() {
        input.setText("");
        // Only the thumbnails are removed. ImageUploader is not touched, so whatever its getImages
        // returns appears again on the next refreshImages.
        images.removeAllViews();
    }

    /** Shows the pictures picked so far. */
    public void refreshImages() {
        images.removeAllViews();
        // 48 dp converted to pixels, for example 96 px at density 2.0; the cast drops any
        // fraction.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        for (Uri uri : ImageUploader.getImages()) {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageURI(uri);
            images.addView(image, new LinearLayout.LayoutParams(size, size));
        }
    }
}
