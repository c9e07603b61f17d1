/*
 * Renders a chat row that shows either a looping Lottie loading animation or a retry button,
 * chosen by the integer state on its LoadingState item. bindItem stores the item and toggles the
 * two views. onAttached binds the stored item again and onDetached cancels the animation. A
 * debounced click on the retry view passes the stored item to that item's RetryListener.
 */
package com.talvobex.speaking.biz2.moses.msg;

import android.view.View;

import com.talvobex.speaking.databinding.ItemExamReviewLhsLoadingBinding;
import com.solvilix.ui.cview.rv.ext.AdapterItem;
import com.solvilix.ui.cview.rv.ext.BindRenderer;
import com.solvilix.ui.cview.rv.ext.ItemRenderer;

import click.DebouncedClickListener;

public class LhsLoadingRenderer extends ItemRenderer<ItemExamReviewLhsLoadingBinding, LhsLoadingRenderer.LoadingState> {
    private LoadingState model;
    public LhsLoadingRenderer(ItemExamReviewLhsLoadingBinding binding) {
        super(binding);
    }

    @Override
    public void bindItem(LhsLoadingRenderer.LoadingState item) {
        // Kept so that onAttached and the retry click can reach the last bound item.
        model = item;
        // state 1 shows the loading animation, state 2 shows the retry button
        if (item.state == 1) {
            binding.contentContainer.setVisibility(View.VISIBLE);
            binding.retry.setVisibility(View.GONE);
            binding.ivLoading.setImageAssetsFolder("assets/lottie/");
            binding.ivLoading.setAnimation("lottie/chat_loading.json");
            binding.ivLoading.playAnimation();
        }else if (item.state == 2) {
            binding.contentContainer.setVisibility(View.GONE);
            binding.retry.setVisibility(View.VISIBLE);
            binding.retry.setOnClickListener(retryClickListener);
        }else {
            // Any other value, such as 0 set through setState(0), fails during binding instead of
            // leaving an undefined row.
            throw new IllegalArgumentException("unknown state "+item.state);
        }

    }

    @Override
    public void onAttached() {
        // Skipped until bindItem has run once, because model is null before then.
        if (model != null) bind(model);
    }

    @Override
    public void onDetached() {
        // Stops the animation while the row is off screen.
        binding.ivLoading.cancelAnimation();
    }

    private final View.OnClickListener retryClickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            if (model == null) return;
            // Clicks from any other view that shares this listener are ignored.
            if (binding.retry == v) {
                model.listener.onRetry(model);
            }
        }
    };

    @BindRenderer(LhsLoadingRenderer.class)
    public static class LoadingState extends AdapterItem {
        private int state;
        private LhsLoadingRenderer.RetryListener listener;

        /**
         * New items start in state 1, the loading animation.
         */
        public LoadingState(RetryListener listener) {
            this(1,listener);
        }

        /**
         * Only stores the value, so the row changes only when it is bound again.
         */
        public void setState(int state) {
            this.state = state;
        }

        public LoadingState(int state, RetryListener listener) {
            this.state = state;
            this.listener = listener;
        }
    }


    public interface RetryListener {
        void onRetry(LoadingState item);
    }
}
