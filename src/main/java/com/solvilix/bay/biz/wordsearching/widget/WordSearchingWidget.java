/*
 * Builds a floating word-search panel over an activity's content view and fills it with content
 * that a SearchListener supplies. The constructor copies the builder's settings and sets the
 * window to adjust-resize. It then gives the listener a PanelCallback, which swaps panel content
 * by mode code and toggles a loading indicator, and calls setup. setup inflates the layout, wraps
 * it in a WordSearchingPanel that is added to the content view on a later main-thread message, and
 * wires a SearchTrigger. The panel reports show, hide and dismiss through the PanelListener
 * methods, which update currentMode and panelShown and forward to the listener and the optional
 * callback.
 */
package com.solvilix.bay.biz.wordsearching.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvilix.api.vocabularybook.VocabularyBookApi;
import com.solvilix.base.http.Model;
import com.solvilix.bay.biz.wordsearching.R;
import com.solvilix.bay.biz.wordsearching.SearchTrigger;
import com.solvilix.bay.biz.wordsearching.widget.panel.PanelCallback;
import com.solvilix.bay.biz.wordsearching.widget.search.SearchListener;
import com.solvilix.bay.biz.wordsearching.widget.model.BookObjective;
import com.solvilix.bay.biz.wordsearching.widget.model.ObjectiveModel;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.BitmapUtils;

import org.apache.commons.lang.StringUtils;

/**
 * [划词搜索对外接口]
 */
public class WordSearchingWidget implements WordSearchingPanel.PanelListener {

    private View rootView;
    private View dividerView;
    private ImageView dragView;
    private ImageView cursorView;
    private View layoutContainer;
    private ImageView bgView;
    private LinearLayout contentLayout;
    private IndicatorWrapper indicatorWrapper;
    private WordSearchingPanel panel;
    /**
     * -1 means no mode is active. switchContent sets this to the mode code it handled, onPanelShow
     * forces 257 and onPanelDismiss resets it to -1. The trigger listener in setup acts only while
     * it is 17.
     */
    private int currentMode = -1;

    /**
     * True from onPanelShow until onPanelHide or onPanelDismiss; onPanelDismiss reads it to decide
     * whether to clear the panel view's bitmaps.
     */
    private boolean panelShown = false;
    private BizActivity activity;
    private SearchListener searchListener;
    private WordSearchingCallback callback;
    private boolean enabled;

    public interface WordSearchingCallback {
        void onPanelShow(View panelView);

        void onPanelHide(View panelView);

        void onPanelDismiss(View panelView);
    }

    /**
     * enabled defaults to true. The constructor calls attach on the search listener without a null
     * check, so one must be set before build.
     */
    public static class Builder {
        private boolean enabled = true;
        private SearchListener searchListener;
        private BizActivity activity;
        private WordSearchingCallback callback;

        public Builder(BizActivity activity) {
            this.activity = activity;
        }

        public Builder setSearchListener(SearchListener searchListener) {
            this.searchListener = searchListener;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setCallback(WordSearchingCallback callback) {
            this.callback = callback;
            return this;
        }

        public WordSearchingWidget build() {
            return new WordSearchingWidget(this);
        }
    }

    public WordSearchingWidget(Builder builder) {
        this.activity = builder.activity;
        // With adjust-resize the window's content is resized, rather than panned, when the soft
        // keyboard shows.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        searchListener = builder.searchListener;
        callback = builder.callback;
        enabled = builder.enabled;
        searchListener.attach(activity, enabled, new PanelCallback() {
            @Override
            public void onContentChanged(int mode, View panelContentView, View targetView) {
                switchContent(mode, panelContentView, targetView);
            }

            @Override
            public void onLoadingStarted() {
                indicatorWrapper.showIndicator();
            }

            @Override
            public void onLoadingFinished() {
                indicatorWrapper.hideIndicator();
            }

            @Override
            public boolean isPanelHidden() {
                return isHidden();
            }
        });
        // setup runs only after attach returns, so the PanelCallback's use of indicatorWrapper and
        // panel depends on setup having filled those fields first.
        setup();
    }

    private void setup() {
        // If the decor view has no android.R.id.content view, setup stops and panel stays null;
        // switchContent checks for that case.
        final ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        // The content view is passed only so the root's layout params are resolved; with
        // attachToRoot false the root is not added here, because the panel wraps it.
        rootView = LayoutInflater.from(activity).inflate(R.layout.biz_wordsearching_layout_word_searching_widget, contentView, false);
        dividerView = rootView.findViewById(R.id.biz_panel_view_divider);
        dragView = (ImageView) rootView.findViewById(R.id.biz_panel_view_drag);
        cursorView = (ImageView) rootView.findViewById(R.id.biz_panel_view_cursor);

        layoutContainer = rootView.findViewById(R.id.biz_panel_layout_container);
        bgView = (ImageView) rootView.findViewById(R.id.biz_panel_bg);
        bgView.setVisibility(View.GONE);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.biz_panel_layout_content);
        indicatorWrapper = (IndicatorWrapper) rootView.findViewById(R.id.biz_panel_layout_indicator);
        panel = new WordSearchingPanel(activity);
        panel.attach(rootView, rootView.findViewById(R.id.biz_panel_view_drag));
        panel.setOnPanelChangeListener(this);

        // Adding the panel is queued to run after the current main-thread message rather than
        // inside setup.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                contentView.addView(panel);
            }
        });

        SearchTrigger searchTrigger = new SearchTrigger(activity, rootView);
        searchTrigger.setTriggerListener(new SearchTrigger.TriggerListener() {
            @Override
            public void onTrigger(int paragraph) {
                // Only mode 17 forwards the triggered paragraph to panel.updateOffset; in every
                // other mode triggers are ignored.
                if (currentMode == 17) {
                    panel.updateOffset(paragraph);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onPanelShow(View panelView) {
        panelShown = true;
        // Showing always leaves currentMode at 257, whatever mode was active before.
        if (currentMode != 257) {
            currentMode = 257;
        }
        if (searchListener != null) {
            searchListener.onPanelShown();
        }
        if (callback != null) {
            callback.onPanelShow(panelView);
        }
    }

    @Override
    public void onPanelHide(View panelView) {
        panelShown = false;
        if (callback != null) {
            callback.onPanelHide(panelView);
        }
    }

    @Override
    public void onPanelDismiss(View panelView) {
        currentMode = -1;
        // Bitmaps are cleared only when the panel is still marked shown. Show then dismiss clears
        // them; show, hide, then dismiss does not, because onPanelHide already reset the flag.
        if (panelShown) {
            BitmapUtils.clear(activity, panelView);
        }
        panelShown = false;
        searchListener.onPanelDismissed();
        if (callback != null) {
            callback.onPanelDismiss(panelView);
        }
    }

    public void search(String word) {
        // StringUtils.isBlank treats null, empty and whitespace-only words alike, so none of them
        // reach the listener.
        if (StringUtils.isBlank(word) || searchListener == null) {
            return;
        }
        searchListener.search(word);
    }


    // mode codes are the ones reported by the search listener
    private void switchContent(int mode, final View panelContentView, final View targetView) {
        if (panel == null) {
            return;
        }
        // Modes 16, 17 and 273 replace the content and then post showState(STATE_SHOWN,
        // targetView), setting currentMode inside that posted runnable. Mode 257 replaces the
        // content and posts setState(STATE_FULL). Any other code is ignored and leaves currentMode
        // unchanged.
        switch (mode) {
            case 16: {
                contentLayout.removeAllViews();
                contentLayout.addView(panelContentView, createLayoutParams());
                // showState is queued so it runs on a later main-thread message, after the new
                // content view has been added to contentLayout.
                contentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        panel.showState(WordSearchingPanel.STATE_SHOWN, targetView);
                        if (currentMode != 16) {
                            currentMode = 16;
                        }
                    }
                });
            }
            break;
            case 17: {
                contentLayout.removeAllViews();
                contentLayout.addView(panelContentView, createLayoutParams());
                contentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        panel.showState(WordSearchingPanel.STATE_SHOWN, targetView);
                        if (currentMode != 17) {
                            currentMode = 17;
                        }
                    }
                });
            }
            break;
            case 256: {
                // Mode 256 changes no content; it only moves the panel to STATE_HIDDEN, the same
                // state collapse() uses.
                panel.setState(WordSearchingPanel.STATE_HIDDEN);
                if (currentMode != 256) {
                    currentMode = 256;
                }

            }
            break;
            case 257: {
                contentLayout.removeAllViews();
                contentLayout.addView(panelContentView, createLayoutParams());
                contentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        panel.setState(WordSearchingPanel.STATE_FULL);
                    }
                });
                // Unlike the other content modes, 257 updates currentMode at once instead of
                // inside the posted runnable.
                if (currentMode != 257) {
                    currentMode = 257;
                }
            }
            break;
            case 273: {
                contentLayout.removeAllViews();
                contentLayout.addView(panelContentView, createLayoutParams());
                contentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        panel.showState(WordSearchingPanel.STATE_SHOWN, targetView);
                        if (currentMode != 273) {
                            currentMode = 273;
                        }
                    }
                });
            }
            break;
        }
    }

    /**
     * Each call creates fresh params, so the added content fills contentLayout in both directions.
     */
    private ViewGroup.MarginLayoutParams createLayoutParams() {
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Does nothing when the panel is already closed. setup must have created panel, as must also
     * hold for isHidden and isOpen.
     */
    public void collapse() {
        if (panel.isOpened()) {
            panel.setState(WordSearchingPanel.STATE_HIDDEN);
        }
    }

    public boolean isHidden() {
        return !panel.isOpened();
    }

    public boolean isOpen() {
        return panel.isOpened();
    }

    public static class WidgetBean extends Model {
        public String contentId;
        public String contentType;
        public String sourceName;
        public String sourceContent;
        public String businessCode;
        public String uniqueCode;
        public String summary;
        public ObjectiveModel objective;

        /**
         * When businessCode is "OTHER" the code is empty. Otherwise it joins article, paragraph
         * and sentence codes and contentId with dashes, e.g. a1, p2, s3 and 99 give "a1-p2-s3-99".
         * Both businessCode and objective must be non-null.
         */
        public void setUnique_code() {
            if (businessCode.equals("OTHER")) {
                uniqueCode = "";
            } else {
                uniqueCode = objective.articleCode + "-" + objective.paragraphCode + "-" +
                        objective.sentenceCode + "-" + contentId;
            }
        }

        /**
         * Copies fields one to one, including uniqueCode as it stands, so setUnique_code has to be
         * called first for the code to be filled. The request always gets a non-null objective,
         * left unfilled when the bean has none; bookCode is copied only from a BookObjective.
         */
        public static VocabularyBookApi.NewWordReq toNewWordReq(WidgetBean bean) {
            VocabularyBookApi.NewWordReq req = new VocabularyBookApi.NewWordReq();
            req.contentId = bean.contentId;
            req.contentType = bean.contentType;
            req.sourceName = bean.sourceName;
            req.sourceContent = bean.sourceContent;
            req.businessCode = bean.businessCode;
            req.uniqueCode = bean.uniqueCode;
            req.summary = bean.summary;
            VocabularyBookApi.BookObjectiveModel objective = new VocabularyBookApi.BookObjectiveModel();
            if (bean.objective != null) {
                objective.articleCode = bean.objective.articleCode;
                objective.paragraphCode = bean.objective.paragraphCode;
                objective.sentenceCode = bean.objective.sentenceCode;
                if (bean.objective instanceof BookObjective) {
                    objective.bookCode = ((BookObjective) bean.objective).bookCode;
                }
            }
            req.objective = objective;
            return req;
        }
    }
}
