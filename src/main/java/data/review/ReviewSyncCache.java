/*
 * Keeps a per-user on-disk cache of review sync records. The cache is a map from review ID to a
 * list of per-sentence records, stored as JSON under a key from CacheKeys and read and written
 * through FileDeleter. Each public method reads the whole map, changes it in memory and writes it
 * back. All public methods are synchronized on the single eagerly created instance, so within this
 * process these read-modify-write cycles do not interleave. Content that cannot be parsed is
 * deleted from disk and treated as an empty cache.
 */
package data.review;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solvilix.base.http.Model;
import com.solvilix.speak.common.model.ReviewSyncData;

import ho.CacheKeys;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import pj.FileDeleter;

public class ReviewSyncCache {

    private ReviewSyncCache() {
    }
    private static ReviewSyncCache instance = new ReviewSyncCache();
    public static ReviewSyncCache getInstance() {
        return instance;
    }

    /**
     * Never returns null. On a JSON syntax error the file at key is deleted and an empty map is
     * returned, and a null parse result also becomes an empty map.
     */
    private static Map<Long,List<ReviewSyncData>> parseCache(String content, String key) {
        Map<Long,List<ReviewSyncData>> map =  new HashMap<>();
        try {
            map = Model.fromJsonToMap(content,new TypeToken<Map<Long,List<ReviewSyncData>>>(){}.getType());
        } catch (JsonSyntaxException e) {
            deleteCache(key);
        }
        return map == null ? new HashMap<Long,List<ReviewSyncData>>() : map;
    }

    private static void deleteCache(String key) {
        // Delete failures are swallowed, so a bad file that survives is simply parsed as empty
        // again on the next read.
        try{
            FileDeleter.delete(key);
        } catch (Exception ignore){}
    }


    /**
     * 每次提交删掉对应的Review题目
     *
     * @param userId   用户ID
     * @param reviewId ReviewID
     */
    synchronized public void removeReviewed(long userId, long reviewId, List<ReviewSyncData> removeList) {
        // The cache is read fresh from disk on every call, so concurrent processes or a write made
        // elsewhere are picked up.
        Map<Long,List<ReviewSyncData>> oldCache = new HashMap<>();
        String key = CacheKeys.getKey(userId);
        if (CacheKeys.hasCache(userId)) {
            String content = FileDeleter.read(key);
            if(StringUtils.isNotBlank(content)){
                oldCache = parseCache(content,key);
            }
        }
        List<ReviewSyncData> reviewSyncDataList = oldCache.get(reviewId);
        if(reviewSyncDataList == null || reviewSyncDataList.isEmpty()) {
            // With no records for this review there is nothing to remove, and the file is left
            // untouched.
            return;
        }
        boolean removed = false;
        // A cached record is dropped when any entry in removeList matches it on all six compared
        // fields; review time is not compared. removeList must be non-null whenever the review has
        // records.
        for(Iterator<ReviewSyncData> iterator = reviewSyncDataList.iterator(); iterator.hasNext();) {
            ReviewSyncData data = iterator.next();
            for(ReviewSyncData remove : removeList) {
                if(data.getSentenceId() == remove.getSentenceId()
                        && data.getFailedTimes() == remove.getFailedTimes()
                        && data.getReviewStatus() == remove.getReviewStatus()
                        && data.getCorrectRatio() == remove.getCorrectRatio()
                        && data.getHintTimes() == remove.getHintTimes()
                        && data.getCorrectCount() == remove.getCorrectCount()) {
                    iterator.remove();
                    removed = true;
                    break;
                }
            }
        }
        if(removed) {
            // An emptied review is removed from the map entirely, so the file never stores an
            // empty list for a review ID.
            if(reviewSyncDataList.isEmpty()) {
                oldCache.remove(reviewId);
            }else {
                oldCache.put(reviewId,reviewSyncDataList);
            }
            // The file is rewritten only when at least one record was actually removed.
            FileDeleter.write(key,Model.toJson(oldCache));
        }
    }

    /**
     * Returns a freshly parsed map on each call, so changes the caller makes to it reach disk only
     * through saveCache.
     */
    synchronized public Map<Long,List<ReviewSyncData>> getCache(long userId) {
        Map<Long,List<ReviewSyncData>> oldCache = new HashMap<>();
        if (CacheKeys.hasCache(userId)) {
            String key = CacheKeys.getKey(userId);
            String content = FileDeleter.read(key);
            if(StringUtils.isNotBlank(content)){
                oldCache = parseCache(content,key);
            }
        }
        return oldCache;
    }

    /**
     * 更新缓存中，同一批次的单词的复习状态
     *
     * @param reviewCache 需要保存的缓存数据集
     */
    synchronized public void saveCache(long userId, Map<Long,List<ReviewSyncData>> reviewCache) {
        // Null or empty input causes no read and no write.
        if (reviewCache == null || reviewCache.isEmpty()) {
            return;
        }
        Map<Long,List<ReviewSyncData>> oldCache = new HashMap<>();
        String key = CacheKeys.getKey(userId);
        if (!CacheKeys.hasCache(userId)) {
            oldCache.putAll(reviewCache);
        }else {
            String content = FileDeleter.read(key);
            if(StringUtils.isNotBlank(content)){
                oldCache = parseCache(content,key);
            }
            // A blank or unparseable file leaves oldCache empty, and the input is then taken as
            // is.
            if(oldCache.isEmpty()) {
                oldCache.putAll(reviewCache);
            }else {
                for (Map.Entry<Long, List<ReviewSyncData>> data : reviewCache.entrySet()) {
                    long reviewId = data.getKey();
                    List<ReviewSyncData> updateList = data.getValue();
                    List<ReviewSyncData> oldContentList = oldCache.get(reviewId);
                    if (oldContentList == null) {
                        // For a review ID not yet cached, the caller's own list object is stored.
                        oldContentList = updateList;
                    } else {
                        // Old records are indexed by sentence ID; if the same ID appears twice,
                        // the later record wins the slot. Example: old [s1, s2] with update [s2',
                        // s3] becomes [s1, s2 updated in place from s2', s3].
                        Map<Long, ReviewSyncData> itemMap = new HashMap<>();
                        for (ReviewSyncData item : oldContentList) {
                            itemMap.put(item.getSentenceId(), item);
                        }
                        for (ReviewSyncData item : updateList) {
                            ReviewSyncData value = itemMap.get(item.getSentenceId());
                            if (value == null) {
                                oldContentList.add(item);
                            } else {
                                value.setReviewStatus(item.getReviewStatus());
                                value.setHintTimes(item.getHintTimes());
                                value.setFailedTimes(item.getFailedTimes());
                                value.setCorrectRatio(item.getCorrectRatio());
                                value.setCorrectCount(item.getCorrectCount());
                                value.setReviewTime(item.getReviewTime());
                            }
                        }
                        // The caller's update list is overwritten with the merged contents, so the
                        // map passed in ends up mirroring what is written to disk.
                        updateList.clear();
                        updateList.addAll(oldContentList);
                    }
                    oldCache.put(reviewId, oldContentList);
                }
            }
        }
        if(!oldCache.isEmpty()){
            FileDeleter.write(key,Model.toJson(oldCache));
        }
    }

}
