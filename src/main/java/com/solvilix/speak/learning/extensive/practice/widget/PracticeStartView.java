/*
 * Shows one of two start panels for a practice screen, each inflated from a ViewStub. Premium
 * users get start, continue, restart or practise-again, chosen by progress. Others get a trial
 * button and an upgrade button. Panel clicks call the PracticeActionListener with a reset flag and
 * a starting progress, except upgrade, which routes to a membership URL. A ButtonBean from
 * setButtonBean customises the purchase panel's texts and target, and it may arrive before or
 * after that panel is shown.
 */
package com.solvilix.speak.learning.extensive.practice.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.ButtonBean;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.learning.extensive.practice.activity.ExtensivePracticeOverviewActivity;
import com.solvilix.speak.learning.extensive.practice.speak.ExtensiveSpeakPracticeOverviewActivity;
import com.solvilix.speak.misc.cview.ActivityWrapper;

public class PracticeStartView extends ActivityWrapper {

    public interface PracticeActionListener {

        void onPracticeRequested(boolean reset, int progress);

    }

    private final PracticeActionListener callback;

    /**
     * When false, the restart button is hidden whatever the progress.
     */
    private final boolean showRestart;

    /**
     * Used only as the utm_content value of the default upgrade URL.
     */
    private final String contentSource;

    private final ViewStub startStub;

    private final ViewStub expStartStub;

    private ButtonBean buttonBean;

    private boolean buttonLoaded = false;

    public PracticeStartView(boolean showRestart, BizActivity activity, String source, PracticeActionListener callback) {
        super(activity);
        buttonBean = null;
        this.showRestart = showRestart;
        this.callback = callback;
        this.startStub = (ViewStub)findView(R.id.stub_start);
        this.expStartStub = (ViewStub)findView(R.id.stub_exp_start);
        this.contentSource = source;
    }

    /**
     * A ViewStub has no parent once it has been replaced by its inflated layout, so a non-null
     * parent means the purchase panel's views are not there yet and nothing is bound. The bubble
     * tip is hidden first and shown only for non-empty bubble text. An empty text or description
     * leaves the layout's default text.
     */
    private void bindButtonContent() {
        if (buttonBean != null && expStartStub.getParent() == null) {
            TextView tvContent = (TextView)findView(R.id.tv_button_content);
            TextView tvSubContent = (TextView)findView(R.id.tv_button_sub_content);
            TextView tvTheLowestPrice = (TextView)findView(R.id.tv_buy_tip);
            tvTheLowestPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(buttonBean.getText())) {
                tvContent.setText(buttonBean.getText());
            }
            if (!TextUtils.isEmpty(buttonBean.getDescription())) {
                tvSubContent.setText(buttonBean.getDescription());
            }
            if (!TextUtils.isEmpty(buttonBean.getBubbleText())) {
                tvTheLowestPrice.setVisibility(View.VISIBLE);
                tvTheLowestPrice.setText(buttonBean.getBubbleText());
            }
        }
    }

    private void bindPurchaseButtons() {
        //bind experience listener
        final TextView exp = (TextView)findView(R.id.tv_exp);
        // Starting a trial never resets and always starts from progress 0.
        exp.setOnClickListener(v -> {
            callback.onPracticeRequested(false, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        //bind upgrade listener
        final View upgrade = findView(R.id.buy);
        upgrade.setOnClickListener(v -> {
            // The bean is read at tap time, so a later setButtonBean, including null, changes
            // where the next tap goes.
            String url = null;
            if (buttonBean != null && !TextUtils.isEmpty(buttonBean.getRedirectUrl())) {
                url = buttonBean.getRedirectUrl();
            }
            String destinationUrl;
            if (TextUtils.isEmpty(url)) {
                // Activities other than the two overview screens leave the source term empty.
                String fromSource = "";
                if (getActivity() instanceof ExtensivePracticeOverviewActivity) {
                    fromSource = "精听训练-入口";
                } else if (getActivity() instanceof ExtensiveSpeakPracticeOverviewActivity) {
                    fromSource = "口语训练-入口";
                }
                // String.format writes a null contentSource as the text "null".
                destinationUrl = String.format("https://web.example/grammy/landing/membership?utm_campaign=听力口语会员&utm_source=示例应用&utm_medium=App&utm_term=%s&utm_content=%s", fromSource, contentSource);
            } else {
                destinationUrl = url;
            }
            NativeUrlRouter.route(getActivity(), destinationUrl);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Chooses the start panel's buttons from progress. For example, progress 0 shows start from 0.
     * Progress 5 of 20 shows continue from 5, plus restart with reset at 0. Progress 20 or more of
     * 20 shows practise-again with reset. Each call replaces the previous click listeners.
     */
    private void bindStartButtons(int progress, int total) {
        // bind action buttons
        final TextView restart = (TextView)findView(R.id.tv_restart);
        final View start = findView(R.id.start);
        final TextView startText = (TextView)findView(R.id.tv_start);
        if (progress == 0) {
            startText.setText(R.string.grammy_article_practice_start);
            start.setOnClickListener(v -> {
                callback.onPracticeRequested(false, progress);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            restart.setVisibility(View.GONE);
        } else if (progress < total) {
            // continue practice and restart buttons
            startText.setText(R.string.grammy_article_practice_continue);
            start.setOnClickListener(v -> {
                callback.onPracticeRequested(false, progress);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            restart.setVisibility(View.VISIBLE);
            restart.setOnClickListener(v -> {
                callback.onPracticeRequested(true, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            startText.setText("再次练习");
            start.setOnClickListener(v -> {
                callback.onPracticeRequested(true, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            restart.setVisibility(View.GONE);
        }

        // Applied last so it overrides whichever branch made restart visible.
        if (!showRestart) {
            restart.setVisibility(View.GONE);
        }
    }

    public void showStart(boolean premium, int progress, int total) {
        // Setting a ViewStub to VISIBLE inflates it on first use, and GONE leaves an uninflated
        // stub uninflated. For this reason the panel's views are looked up only after this step.
        if (!premium) {
            startStub.setVisibility(View.GONE);
            expStartStub.setVisibility(View.VISIBLE);
            bindPurchaseButtons();
            bindButtonContent();
        } else {
            expStartStub.setVisibility(View.GONE);
            startStub.setVisibility(View.VISIBLE);
            bindStartButtons(progress, total);
        }
    }

    /**
     * sentence number not available
     */
    public void showStartWithoutTotal(boolean premium, int progress) {
        if (!premium) {
            startStub.setVisibility(View.GONE);
            expStartStub.setVisibility(View.VISIBLE);
            bindPurchaseButtons();
            bindButtonContent();
        } else {
            expStartStub.setVisibility(View.GONE);
            startStub.setVisibility(View.VISIBLE);
            // A total of Integer.MAX_VALUE is never reached. Any non-zero progress therefore shows
            // continue and restart, and practise-again never appears.
            bindStartButtons(progress, Integer.MAX_VALUE);
        }
    }

    public void setButtonBean(ButtonBean buttonBean) {
        this.buttonBean = buttonBean;
        // If the purchase panel is not inflated yet, bindButtonContent does nothing, and a later
        // showStart applies the bean. A null bean leaves the texts already shown unchanged.
        if (buttonBean != null && !buttonLoaded) {
            bindButtonContent();
        }
    }
}
