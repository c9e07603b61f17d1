/*
 * Shows an article page's header and a dimming mask on behalf of an MVP presenter. The constructor
 * wraps the activity's header views in a HeaderWidget and binds the mask view. The view methods
 * then forward the title, color and visibility changes to those two pieces.
 */
package com.solvilix.speak.learning.tradition.article.thiz.view;

import android.app.Activity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvilix.base.http.R;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.tools.mvp.MvpEventListener;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.learning.tradition.common.widget.HeaderWidget;

public class ArticleViewImplV2 extends SBMvpView<MvpEventListener> implements ArticleView {

    @BindView(R.id.mask)
    View mMask;

    /**
     * Created in the constructor, before ButterKnife.bind. showContent and setHeaderVisible both
     * depend on it.
     */
    HeaderWidget header;

    public ArticleViewImplV2 (Activity activity) {
        super(activity);
        MethodTrace.enter(3287);
        // HeaderWidget finds its container by id in the activity, so this view must be built after
        // the activity's layout holds the header container.
        header = new HeaderWidget(activity);
        ButterKnife.bind(this, activity);
        MethodTrace.exit(3287);
    }

    @Override
    public void showContent(ArticleView.ArticleData data) {
        MethodTrace.enter(3289);
        header.setTitle(data.title);
        // data.color must be a color resource id, because setContainerColor resolves it through
        // the activity's resources rather than using it as an ARGB value.
        header.setContainerColor(data.color);
        // Tapping the close icon finishes the host activity through HeaderWidget.close.
        header.setCloseVisible(true);
        MethodTrace.exit(3289);
    }

    @Override
    public void setHeaderVisible(boolean visible) {
        MethodTrace.enter(3290);
        // HeaderWidget hides the container with GONE, so the header gives up its space.
        header.setContainerVisible(visible);
        MethodTrace.exit(3290);
    }

    @Override
    public void setMaskVisible(boolean visible) {
        MethodTrace.enter(3291);
        // INVISIBLE keeps the mask's layout space reserved while it is hidden.
        mMask.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        MethodTrace.exit(3291);
    }

    @Override
    protected int getIndicatorWrapperId() {
        MethodTrace.enter(3288);
        // The id is held in a local so the trace exit can run before the return.
        int i = R.id.indicator_wrapper;
        MethodTrace.exit(3288);
        return i;
    }

}
