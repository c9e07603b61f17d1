/*
 * Shows a preview page found by id card_preview_page. It binds a list, a next button and a shadow
 * image, feeds two string lists into a PreviewAdapter, and after layout shows or hides the shadow
 * depending on whether the list's last row is on screen. The next button posts a NextEvent rather
 * than acting itself.
 */
package com.solvilix.speak.learning.standard.view.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import views.ReviewPreviewView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bun.miitmdid.R;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.learning.standard.adapter.PreviewAdapter;

import java.util.List;

import com.solvilix.speak.learning.standard.event.NextEvent;

import com.solvilix.biz.common.utils.EventBusHelper;

import mvp.BaseIndicatorPresenter;

public class ReviewPreviewViewDelegate extends BaseIndicatorPresenter implements ReviewPreviewView {

    @BindView(R.id.lv_preview)
    ListView mListView;

    @BindView(R.id.btn_next)
    Button mBtnNext;

    @BindView(R.id.iv_shadow)
    ImageView mIvShadow;

    /**
     * Created once in the constructor and reused; each setPreviewData call hands it new lists.
     */
    private PreviewAdapter adapter;

    private View rootView;

    public ReviewPreviewViewDelegate(Activity activity) {
        super(activity);
        MethodTrace.enter(6843);

        rootView = activity.getWindow().getDecorView().findViewById(R.id.card_preview_page);

        ButterKnife.bind(this, rootView);

        adapter = new PreviewAdapter(rootView.getContext());
        MethodTrace.exit(6843);
    }

    @Override
    public void setVisible(boolean visible) {
        MethodTrace.enter(6845);
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
        MethodTrace.exit(6845);
    }

    /**
     * If either list is null, the whole page is hidden and the method returns before the adapter
     * or the listener is touched.
     */
    @Override
    public void setPreviewData(final List<String> enList, final List<String> cnList) {
        MethodTrace.enter(6844);
        if (enList == null || cnList == null) {
            setVisible(false);
            MethodTrace.exit(6844);
            return;
        }

        // Registered before the adapter is set, so it runs at the first draw after the new rows
        // are laid out.
        mListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            {
                MethodTrace.enter(6882);
                MethodTrace.exit(6882);
            }

            @Override
            public boolean onPreDraw() {
                MethodTrace.enter(6883);
                // Removes itself first, so the check runs for a single draw; a later
                // setPreviewData call registers a fresh listener.
                mListView.getViewTreeObserver().removeOnPreDrawListener(this);

                // hide the shadow once the whole list fits on screen
                if (mListView.getLastVisiblePosition() == enList.size() - 1) {
                    // Example: with 5 rows, seeing position 4 means every row fits and the shadow
                    // hides; if only rows 0 to 2 show, the shadow stays visible. Only enList's
                    // size is compared.
                    mIvShadow.setVisibility(View.GONE);

                } else {
                    mIvShadow.setVisibility(View.VISIBLE);
                }

                MethodTrace.exit(6883);
                // Returning false cancels this drawing pass.
                return false;
            }
        });

        mListView.setAdapter(adapter);
        adapter.setData(enList, cnList);
        MethodTrace.exit(6844);
    }

    @OnClick(R.id.btn_next)
    void onNext() {
        MethodTrace.enter(6847);
        EventBusHelper.post(new NextEvent());
        MethodTrace.exit(6847);
    }
}
