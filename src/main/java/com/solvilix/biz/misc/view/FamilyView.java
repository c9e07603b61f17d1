/*
 * Finds the loading view and the row container once from the root. showFamilies rebuilds the rows
 * from scratch on each call. Each row's tap goes to whatever callback is set at tap time, and the
 * presenter sets that callback and drives loading and rows.
 */
package com.solvilix.biz.misc.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvilix.R;

import java.util.List;

/**
 * The family list of SolvilixFamilyActivity: one row (icon, title, description) per app.
 */
public class FamilyView implements ISolvilixFamilyView {

    private final View loading;
    private final ViewGroup list;
    private FamilyCallback callback;

    public FamilyView(View root) {
        loading = root.findViewById(R.id.family_loading);
        list = (ViewGroup) root.findViewById(R.id.family_list);
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showFamilies(List<FamilyData> familyList) {
        // Old rows are removed first, so an empty list leaves the container empty.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        for (final FamilyData family : familyList) {
            // Inflated against the list with attachToRoot false, so the row gets the list's layout
            // parameters; it is added explicitly below.
            View item = inflater.inflate(R.layout.biz_item_solvilix_family, list, false);
            ((TextView) item.findViewById(R.id.family_title)).setText(family.title);
            ((TextView) item.findViewById(R.id.family_description)).setText(family.description);
            ImageView icon = (ImageView) item.findViewById(R.id.family_icon);
            // Glide's request is tied to the icon view, and load fills the image from the URL
            // asynchronously.
            Glide.with(icon).load(family.imageUrl).into(icon);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read when the row is tapped, so one set after the rows were
                    // built still gets the tap; with none set, the tap is ignored.
                    if (callback != null) {
                        callback.onSelected(family.identifier);
                    }
                }
            });
            list.addView(item);
        }
    }

    @Override
    public void setCallback(FamilyCallback callback) {
        this.callback = callback;
    }
}
