/*
 * The contract a conversation screen implements. Almost every method addresses a single item by
 * its position in the list passed to setItems. It sets that item's state flags: highlight,
 * expansion, recording, playback, focus, visibility and so on. It can also replace the item's
 * data, animate it, or remove it. Callback reports when playItemAnimation has completed.
 */
package com.solvilix.speak.learning.standard.view;

import com.solvilix.base.http.Model;
import com.solvilix.speak.common.model.FeatureWord;
import com.solvilix.speak.learning.standard.constant.ConversationItemType;
import com.solvilix.speak.learning.standard.constant.HighlightType;
import com.solvilix.speak.learning.standard.widget.ConversationItemView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import mvp.BaseView;

public interface IConversationView extends BaseView {

    /**
     * Source retention only, so the annotation is gone after compilation and cannot be read at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface BUTTON_TYPE {
    }

    interface Callback {

        void onComplete();

    }

    /**
     * One line of the conversation, holding its text, translation, score and avatar. The word
     * position lists are integers that give positions for the hint words, wrong words and feature
     * words.
     */
    class Data extends Model {

        public String note;

        public int score;

        public List<String> hintWords;

        public List<Integer> wrongWordsPosList;

        public List<FeatureWord> featureWords;

        public List<Integer> featureWordsPosList;

        public String content;

        public String translation;

        public String avatarUrl;

        /**
         * Restricted to the constants of ConversationItemView.AvatarMode.
         */
        @ConversationItemView.AvatarMode
        public int avatarType;

    }

    /**
     * Positions passed to the methods below refer to this list.
     */
    void setItems(List<Data> items);

    void setItemType(int position, @ConversationItemType.Type int type);

    void setItemHighlight(int position, @HighlightType.Type int type, boolean highlight, boolean smooth);

    void setItemExpanded(int position, boolean expanded);

    void setItemCollapsed(int position, boolean collapsed);

    void setItemMuted(int position, boolean muted);

    void setItemFocus(int position, boolean has);

    void setItemRecording(int position, boolean isRecording);

    void setItemAvatarMode(int position, @ConversationItemView.AvatarMode int mode);

    void notifyItemChanged(int position);

    boolean onBackPressed();

    void setItemPlaying(int position, boolean playing);

    void showItemError(int position);

    void showItemHint(int position);

    void hideItemHint(int position);

    void setInputEnabled(boolean enabled);

    void scrollToItem(int position);

    void setItemData(int position, Data data);

    void animateItem(int position, boolean visible, boolean translate, long duration);

    void setItemAnimating(int position, boolean animating, boolean recover);

    void setCurrentPosition(int position);

    void playItemAnimation(int position, Callback callback);

    void setItemPinned(int position, boolean pinned);

    void setItemHidden(int position, boolean hidden);

    void setItemBold(int position, boolean bold);

    void setItemLoading(int position);

    void setItemRead(int position, boolean read);

    void setItemWordsHighlighted(int position, boolean highlight, boolean animate);

    /**
     * Removing an item can shift the positions of the items after it.
     */
    void removeItem(int itemIndex);

    void setItemSelected(int position, boolean selection);

    void showMessage(String message);

    void setItemVisible(int position, boolean visible);

}
