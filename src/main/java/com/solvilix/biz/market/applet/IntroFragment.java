/*
 * Builds its view in code: a ScrollView around a vertical LinearLayout with one ImageView per
 * resource id the subclass returns. Subclasses only choose the pictures and their order.
 */
package com.solvilix.biz.market.applet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

/**
 * The intro tab of an applet's purchase screen: the applet's intro pictures, one under another.
 */
public abstract class IntroFragment extends Fragment {

    protected abstract int[] getImageIds();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout images = new LinearLayout(getActivity());
        images.setOrientation(LinearLayout.VERTICAL);
        for (int imageId : getImageIds()) {
            ImageView image = new ImageView(getActivity());
            // The vertical LinearLayout gives each child match_parent width by default. With that
            // width, this makes each picture's height scale so that its aspect ratio is kept.
            image.setAdjustViewBounds(true);
            image.setImageResource(imageId);
            images.addView(image);
        }
        scroll.addView(images);
        return scroll;
    }
}
