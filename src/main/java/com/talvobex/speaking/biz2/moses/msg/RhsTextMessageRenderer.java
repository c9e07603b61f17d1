/*
 * Renders a right-side chat text bubble: bindItem copies the TextMessage's text into tvContent and
 * its drawable into the bubble container's background. TextMessage starts with the blue chat
 * shape. setBackgroundRes replaces it and returns the same item, so it can be chained onto the
 * constructor.
 */
package com.talvobex.speaking.biz2.moses.msg;

import androidx.annotation.DrawableRes;

import com.talvobex.speaking.databinding.ItemExamReviewRhsTextMessage2Binding;
import com.solvilix.ui.cview.rv.ext.AdapterItem;
import com.solvilix.ui.cview.rv.ext.BindRenderer;
import com.solvilix.ui.cview.rv.ext.ItemRenderer;

import app.res2.ResourceIds;

public class RhsTextMessageRenderer extends ItemRenderer<ItemExamReviewRhsTextMessage2Binding, RhsTextMessageRenderer.TextMessage> {
    public RhsTextMessageRenderer(ItemExamReviewRhsTextMessage2Binding binding) {
        super(binding);
    }

    @Override
    public void bindItem(RhsTextMessageRenderer.TextMessage item) {
        binding.tvContent.setText(item.text);
        binding.realContainer.setBackgroundResource(item.backgroundRes);
    }

    @BindRenderer(RhsTextMessageRenderer.class)
    public static class TextMessage extends AdapterItem {
        private final CharSequence text;
        @DrawableRes
        private int backgroundRes = ResourceIds.bg_shape_chat_text_bg_blue;

        public TextMessage(CharSequence text) {
            this.text = text;
        }

        public TextMessage setBackgroundRes(@DrawableRes int res) {
            this.backgroundRes = res;
            return this;
        }
    }
}
