/*
 * Plain data models for the learning flow. LearnStatusData, AllLearningVocabIds and LearnItemData
 * come back from MainLearnApi calls, and UpdateLearnItemData is sent as the body of its sync PUT.
 * ItemData is the per-item record shared by the fetched and uploaded lists.
 */
package com.solvilix.bay.biz.words.speed.api;

import com.solvilix.base.http.Model;

import java.util.List;

public interface LearnApi {

    class LearnStatusData extends Model {
        public int learningCount;
        public String date;
        public int cCount;
        public int cFinishedCount;
        public int aCount;
        public int aFinishedCount;
        public int learningTime;
        public boolean canInitNextTurn;
        public boolean isFinished;
    }

    class AllLearningVocabIds extends Model {
        public String date;
        public List<String> cItemIds;
        public List<String> aItemIds;
        public int totalCount;
    }

    class ItemData extends Model {
        public String itemId;
        public String updatedAt;
        /**
         * A byte holds only -128 to 127, so any larger schedule value from the server would not
         * fit here.
         */
        public byte schedule;
        public float failedCount;
    }

    class LearnItemData extends Model {
        public String date;
        public List<ItemData> cNotFinishedItems;
        public List<ItemData> aNotFinishedItems;
        public int learningTime;
    }

    /**
     * Carries c and a item lists plus a separate known list for each, where LearnItemData has only
     * the two not-finished lists.
     */
    class UpdateLearnItemData extends Model {
        public String date;
        public int learningTime;
        public List<ItemData> cItems;
        public List<ItemData> aItems;
        public List<ItemData> cItemsKnown;
        public List<ItemData> aItemsKnown;
    }
}
