/*
 * Contract for a conversation review screen whose items are addressed through integer indexes.
 * Callers supply the whole list with setConversation, then update, show, highlight, hide or scroll
 * to single items by index. Data carries one item's avatar, text, translation, score, note and
 * word position lists. ConversationCallback is registered per index with setItemCallback and
 * exposes only onDone.
 */
package com.solvilix.speak.review.view;

import com.solvilix.base.http.Model;
import com.solvilix.biz.common.mvp.IBaseView;

import java.util.List;

public interface IConversationView  extends IBaseView {

    void setCurrentIndex(int index);

    void updateItemState(int index, int flag1, boolean flag2, boolean flag3);

    void updateItem(int index, Data data);

    void setItemCallback(int index, ConversationCallback callback);

    void setItemSelected(int index, boolean selcted);

    void setItemFlags(int index, boolean wrong, boolean note);

    void setItemFlagsDelayed(int index, boolean wrong, boolean note, long delay);

    void setItemScore(int index, int score);

    void setConversation(List<Data> data);

    void showTitle(String title);

    void setLoading(boolean loading);

    void hideItem(int index);

    void setItemIndexes(int index, int delay);

    void setItemVisible(int index, boolean visible);

    void setItemVisibleAnimated(int index, boolean visible, boolean animated);

    void showFeature(int index);

    void setFeatureHighlight(int index, boolean enable);

    void showWrong(int index);

    void setWrongHighlight(int index, boolean enable);

    void showNote(int index);

    void setNoteHighlight(int index, boolean enable);

    void showTranslation(int index);

    void setTranslationHighlight(int index, boolean enable);

    void showScore(int index);

    void setScoreHighlight(int index, boolean enable);

    void scrollToItem(int index);

    public static interface ConversationCallback {
        void onDone();
    }

    public static class Data extends Model {
        public int avatarType;
        public String avatarUrl;
        public String content;
        public String translation;
        public List<Integer> wrongWordsPosList;
        public List<Integer> featureWordsPosList;
        public int score;
        public String note;
    }
}
