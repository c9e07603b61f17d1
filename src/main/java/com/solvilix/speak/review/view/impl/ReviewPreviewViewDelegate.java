/*
 * Shows a list built from two string lists in the view with id R.id.preview, and posts a NextEvent
 * when the next button is tapped. The constructor binds the fields to that view and creates one
 * adapter, which showPreview later attaches and fills.
 */
package com.solvilix.speak.review.view.impl;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.biz.common.event.EventBusHelper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.delegate.ActivityViewBase;
import com.solvilix.speak.review.adapter.PreviewAdapter;
import com.solvilix.speak.review.event.NextEvent;
import com.solvilix.speak.review.view.ReviewPreviewView;

import java.util.List;

public class ReviewPreviewViewDelegate extends ActivityViewBase implements ReviewPreviewView {
    @Bind(R.id.list)
    ListView mListView;

    @Bind(R.id.btn_next)
    Button mBtnNext;

    @Bind(R.id.list_shadow)
    ImageView mIvShadow;

    private View rootView;
    private PreviewAdapter adapter;

    public ReviewPreviewViewDelegate(Activity activity) {
        super(activity);

        rootView = activity.getWindow().getDecorView().findViewById(R.id.preview);
        ButterKnife.bind(this, rootView);

        adapter = new PreviewAdapter(rootView.getContext());
    }

    @Override
    public void showPreview(List<String> enList, List<String> cnList) {
        // If either list is null, the whole section is hidden and no adapter or listener is
        // attached.
        if (enList == null || cnList == null) {
            setVisible(false);
        } else {
            // The pre-draw listener is registered before the adapter and contents are set, so it
            // is in place for the first draw of the filled list. It is given only enList.
            mListView.getViewTreeObserver().addOnPreDrawListener(new PreviewPreDrawListener(this, enList));
            mListView.setAdapter(adapter);
            adapter.setContents(enList, cnList);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // GONE takes the section out of layout entirely rather than just hiding it.
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_next)
    void onNext() {
        EventBusHelper.post(new NextEvent());
    }
}
