/*
 * Keeps its own copy of the list, replaced wholesale by setData, and sizes each cell to a third of
 * the grid's width. Position 0 is always a freshly made camera cell. Every other position reuses
 * an ImageView that Glide fills from the entry's uri: fully opaque when isSelected is true, at 0.4
 * alpha otherwise.
 */
package com.solvilix.biz.misc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvilix.biz.common.model.UploadImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture grid: the first cell takes a photo, the others show the device's pictures (dimmed when
 * they are not valid uploads).
 */
public class ImageAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Count and positions come straight from this list, so its first entry only holds the camera
     * cell's place and is never drawn as a picture.
     */
    private final List<UploadImageInfo> images = new ArrayList<>();

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<UploadImageInfo> data) {
        images.clear();
        images.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A 1080px wide grid gives 360px cells. Before the grid is laid out its width is 0, and so
        // are the cells.
        int size = parent.getWidth() / 3;
        if (position == 0) {
            TextView camera = new TextView(context);
            camera.setText("拍照");
            camera.setGravity(android.view.Gravity.CENTER);
            camera.setBackgroundColor(Color.LTGRAY);
            camera.setLayoutParams(new AbsListView.LayoutParams(size, size));
            return camera;
        }
        // A recycled camera TextView is not an ImageView, so a new ImageView is made in its place.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        UploadImageInfo info = images.get(position);
        image.setAlpha(info.isSelected() ? 1f : 0.4f);
        Glide.with(context).load(info.getUri()).into(image);
        return image;
    }

    /** Lets go of the loaded pictures. */
    public void release() {
        images.clear();
    }
}
