/*
 * Publishes, edits and loads study-room posts through StudyRoomApi, and keeps unfinished drafts
 * both in preferences and in an Android Bundle. The create and update calls start with
 * uploadImages. For each type-2 image whose path is not an http or https address, it fetches a
 * media token, compresses the file, uploads it with OssUploader and overwrites item.path with an
 * object URL built from the token. The callbacks that then build the request read that same
 * PostImageItem list through buildImageParams and PostImageUtils.buildImageJson, so they see any
 * rewritten paths. Content and tag drafts are stored per room, while the title and room id each
 * use one global key.
 */
package com.solvilix.biz.studyroom.postwrite.model.impl;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.solvilix.api.studyroom.StudyRoomApi;
import com.solvilix.api.studyroom.model.StudyRoomPostContent;
import com.solvilix.api.studyroom.model.StudyRoomTag;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.base.http.Model;
import com.solvilix.biz.common.api.media.MediaTokenApi;
import com.solvilix.biz.common.model.MediaToken;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.common.utils.OssUploader;
import com.solvilix.biz.common.utils.PreferenceUtils;
import com.solvilix.biz.studyroom.postwrite.model.StudyRoomPostWriteModel;
import com.solvilix.biz.studyroom.postwrite.model.StudyRoomPostWriteModel.DraftState;
import com.solvilix.biz.studyroom.postwrite.widget.PostImageItem;
import com.solvilix.biz.studyroom.postwrite.widget.PostImageUtils;
import com.solvilix.util.FileUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.c.e_2;
import rx.d_2;

public class StudyRoomPostWriteModelImpl extends SBMvpModel implements StudyRoomPostWriteModel {

    /**
     * Base preference keys. Content and tag keys get "_" plus the room id appended when a room is
     * given, so roomId "42" uses studyroom_post_write_draft_42; the title and room-id keys are
     * always used exactly as written.
     */
    private final String contentDraftKey = "studyroom_post_write_draft";
    private final String tagDraftKey = "studyroom_post_write_tag_draft";
    private final String roomIdDraftKey = "studyroom_post_write_room_id_draft";
    private final String titleDraftKey = "studyroom_post_write_title_draft";


    public StudyRoomPostWriteModelImpl() {

    }

    @Override
    public d_2<StudyRoomPostContent> getPostContent(String id) {
        return StudyRoomApi.getInstance(AppContextHolder.getContext()).fetchPost(id);
    }

    /**
     * Publishes a post outside any room. The Boolean from uploadImages is ignored; the callback
     * rebuilds params and JSON from the images list, whose entries the upload step may have
     * mutated.
     */
    @Override
    public d_2<StudyRoomPostContent> createPost(final String content,
            final List<PostImageItem> images, final List<String> tags) {
        // 先上传本地图片，再发布帖子
        return uploadImages(images).e(new e_2<Boolean, d_2<StudyRoomPostContent>>() {
            @Override
            public d_2<StudyRoomPostContent> call(Boolean result) {

                // At most three type-2 images end up in params, while the whole list is handed to
                // buildImageJson.
                List<HashMap<String, Object>> params = buildImageParams(images);
                String imageJson = PostImageUtils.buildImageJson(images);
                return StudyRoomApi.getInstance(AppContextHolder.getContext())
                        .createPost(content, imageJson, params, tags);
            }
        });
    }

    /**
     * Same upload-then-publish flow as createPost, with roomId passed through to the room-specific
     * API call.
     */
    @Override
    public d_2<StudyRoomPostContent> createPostInRoom(final String content,
            final List<PostImageItem> images, final List<String> tags, final String roomId) {
        return uploadImages(images).e(new e_2<Boolean, d_2<StudyRoomPostContent>>() {
            @Override
            public d_2<StudyRoomPostContent> call(Boolean result) {

                List<HashMap<String, Object>> params = buildImageParams(images);
                String imageJson = PostImageUtils.buildImageJson(images);
                return StudyRoomApi.getInstance(AppContextHolder.getContext())
                        .createPostInRoom(content, imageJson, params, tags, roomId);
            }
        });
    }

    /**
     * Same upload-then-send flow for editing. id is only passed through to StudyRoomApi.updatePost
     * together with the rebuilt params and JSON.
     */
    @Override
    public d_2<StudyRoomPostContent> updatePost(final String id, final String content,
            final List<PostImageItem> images, final List<String> tags) {
        return uploadImages(images).e(new e_2<Boolean, d_2<StudyRoomPostContent>>() {
            @Override
            public d_2<StudyRoomPostContent> call(Boolean result) {
                List<HashMap<String, Object>> params = buildImageParams(images);
                String imageJson = PostImageUtils.buildImageJson(images);

                return StudyRoomApi.getInstance(AppContextHolder.getContext())
                        .updatePost(id, content, imageJson, params, tags);
            }
        });
    }

    /**
     * Does not call uploadImages, so image paths go into the JSON exactly as given, whether local
     * or remote, and no params list is built.
     */
    @Override
    public d_2<StudyRoomPostContent> createPostWithImageText(final String content,
            final List<PostImageItem> images,
            final List<String> tags) {

        // 整个列表作为单个元素发出
        return d_2.<List<PostImageItem>>a(images)
                .e(new e_2<List<PostImageItem>, d_2<String>>() {
                    @Override
                    public d_2<String> call(List<PostImageItem> images) {

                        // This images parameter shadows the method argument, but it holds the same
                        // list that was passed to d_2.a above.
                        String imageJson = PostImageUtils.buildImageJson(images);
                        return d_2.a(imageJson);
                    }
                })
                .e(new e_2<String, d_2<StudyRoomPostContent>>() {
                    @Override
                    public d_2<StudyRoomPostContent> call(String s) {
                        return StudyRoomApi.getInstance(AppContextHolder.getContext())
                                .createPostWithImageText(content, s, tags);
                    }
                });
    }

    /**
     * A null roomId reads the global draft and any other value reads the per-room key. A missing
     * entry returns an empty string.
     */
    @Override
    public String getDraftContent(String roomId) {

        if (roomId == null) {
            return PreferenceUtils.getString(AppContextHolder.getContext(), contentDraftKey, "");
        }

        return PreferenceUtils.getString(AppContextHolder.getContext(), contentDraftKey + "_" + roomId, "");
    }

    /**
     * Uses the same key rule as getDraftContent and clearDraftContent; if the rules drift apart,
     * saved drafts can no longer be found or removed.
     */
    @Override
    public void saveDraftContent(String roomId, String content) {

        if (roomId == null) {
            PreferenceUtils.putString(AppContextHolder.getContext(), contentDraftKey, content);
        } else {
            PreferenceUtils.putString(AppContextHolder.getContext(), contentDraftKey + "_" + roomId, content);
        }
    }

    @Override
    public void clearDraftContent(String roomId) {

        if (roomId == null) {
            PreferenceUtils.remove(AppContextHolder.getContext(), contentDraftKey);
        } else {
            PreferenceUtils.remove(AppContextHolder.getContext(), contentDraftKey + "_" + roomId);
        }
    }

    /**
     * When nothing is stored, the default value is the JSON of an empty list, so the parser gets
     * list JSON even when no draft exists.
     */
    @Override
    public List<StudyRoomTag> getDraftTags(String roomId) {
        String content =
                PreferenceUtils.getString(AppContextHolder.getContext(), getTagKey(roomId),
                        Model.toJson(new ArrayList<StudyRoomTag>()));
        List<StudyRoomTag> tagList = Model.fromJsonToList(content, StudyRoomTag.class);

        return tagList;
    }

    /**
     * Stores the whole tag list as a single JSON string under the key from getTagKey.
     */
    @Override
    public void saveDraftTags(String roomId, List<StudyRoomTag> tags) {
        String content = Model.toJson(tags);

        PreferenceUtils.putString(AppContextHolder.getContext(), getTagKey(roomId), content);
    }

    @Override
    public void clearDraftTags(String roomId) {
        PreferenceUtils.remove(AppContextHolder.getContext(), getTagKey(roomId));
    }

    /**
     * Shared key rule for getting, saving and clearing tag drafts: a null roomId gives the global
     * key, and any other value appends "_" plus roomId.
     */
    private String getTagKey(String roomId) {
        return roomId == null ? tagDraftKey : tagDraftKey + "_" + roomId;
    }

    /**
     * The title is not scoped by room, so only one title draft exists at a time, whatever room the
     * content belongs to.
     */
    @Override
    public String getDraftTitle() {
        return PreferenceUtils.getString(AppContextHolder.getContext(), titleDraftKey, "");
    }

    @Override
    public void saveDraftTitle(String title) {
        PreferenceUtils.putString(AppContextHolder.getContext(), titleDraftKey, title);
    }

    @Override
    public void clearDraftTitle() {
        PreferenceUtils.remove(AppContextHolder.getContext(), titleDraftKey);
    }

    /**
     * Returns an empty string when no room-id draft has been saved.
     */
    @Override
    public String getDraftRoomId() {
        return PreferenceUtils.getString(AppContextHolder.getContext(), roomIdDraftKey, "");
    }

    @Override
    public void saveDraftRoomId(String roomId) {

        PreferenceUtils.putString(AppContextHolder.getContext(), roomIdDraftKey, roomId);
    }

    @Override
    public void clearDraftRoomId() {

        PreferenceUtils.remove(AppContextHolder.getContext(), roomIdDraftKey);
    }

    /**
     * The string keys written here must match the ones read in restoreDraftFromBundle character
     * for character, or the restored fields come back null.
     */
    @Override
    public void saveDraftToBundle(Bundle bundle, String content, String title,
            List<StudyRoomTag> tags, String roomId) {
        bundle.putString("key_budle_content", content);
        bundle.putString("key_bundle_title", title);
        bundle.putString("key_bundle_room_id", roomId);

        // Each tag is serialized on its own into a string array. A null or empty list writes no
        // array, and restore reads that as no tags.
        if (tags != null && !tags.isEmpty()) {
            String[] list = new String[tags.size()];
            for (int i = 0; i < tags.size(); i++) {
                list[i] = Model.toJson(tags.get(i));
            }
            bundle.putStringArray("key_bundle_tag_list", list);
        }
    }

    @Override
    public DraftState restoreDraftFromBundle(Bundle bundle) {
        // A null bundle returns null rather than an empty DraftState, so callers must check the
        // result.
        if (bundle == null) {
            return null;
        }

        DraftState draft = new DraftState();
        draft.content = bundle.getString("key_budle_content");
        draft.title = bundle.getString("key_bundle_title");
        draft.roomId = bundle.getString("key_bundle_room_id");

        // tags is always a non-null list, and it is empty when the array is absent or has no
        // elements.
        draft.tags = new ArrayList<>();
        String[] list = bundle.getStringArray("key_bundle_tag_list");
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                StudyRoomTag tag = Model.fromJson(list[i], StudyRoomTag.class);
                draft.tags.add(tag);
            }
        }

        return draft;
    }

    private d_2<Boolean> uploadImages(List<PostImageItem> images) {

        return d_2.a(images).c(new e_2<PostImageItem, Boolean>() {
            @Override
            public Boolean call(PostImageItem imageItem) {
                return imageItem.type == 2
                        && !imageItem.path.contains("http://")
                        && !imageItem.path.contains("https://");
            }
        }).e(new e_2<PostImageItem, d_2<Boolean>>() {
            @Override
            public d_2<Boolean> call(final PostImageItem item) {

                // The token request carries a digest of the local file at item.path. The returned
                // token later supplies the endpoint, bucket and key for the object URL.
                return MediaTokenApi.getInstance(AppContextHolder.getContext())
                        .fetchMediaToken("studyroom_post_image", null,
                                FileUtils.digest(item.path)).e(new e_2<MediaToken, d_2<Boolean>>() {
                            @Override
                            public d_2<Boolean> call(final MediaToken token) {

                                File file = new File(item.path);

                                // 先压缩图片，再上传压缩后的文件
                                return g.a.a.a_2.b(AppContextHolder.getContext())
                                        .a(file)
                                        .a(3)
                                        .a()
                                        .e(new e_2<File, d_2<Boolean>>() {
                                            @Override
                                            public d_2<Boolean> call(File file) {
                                                // These debug lines compare the compressed file with
                                                // the original at item.path, which is still the
                                                // local path at this point.
                                                logDebug("zip file path: "
                                                        + file.getAbsolutePath());
                                                logDebug("original path: " + item.path);
                                                logDebug("zip size: " + file.length());
                                                logDebug("original size: " + new File(item.path).length());
                                                // Upload failures are logged and then rethrown as an
                                                // error, so the publish step does not run.
                                                boolean result = false;
                                                try {
                                                    // The compressed file is uploaded, not the original,
                                                    // and the call runs synchronously inside this
                                                    // callback.
                                                    PutObjectResult ret = OssUploader.upload(
                                                            AppContextHolder.getContext(), token,
                                                            file.getAbsolutePath());
                                                    logDebug("upload success：" + item.path
                                                            + "server result: "
                                                            + ret.getServerCallbackReturnBody());
                                                    result = true;
                                                    // item.path is overwritten in place, which changes
                                                    // the caller's list. buildImageParams later reads
                                                    // this URL, and because the endpoint starts with
                                                    // http or https, a later call would skip this item.
                                                    String path = buildObjectUrl(token);
                                                    logDebug("build path : " + path);
                                                    item.path = path;
                                                } catch (ServiceException ex) {
                                                    logError("HostId: " + ex.getHostId());
                                                    logError("RequestId: " + ex.getRequestId());
                                                    logError("ErrorCode: " + ex.getErrorCode());
                                                    logError(
                                                            "RawMessage: " + ex.getRawMessage());
                                                    // Wrapping in RuntimeException turns the checked OSS
                                                    // exception into an error raised from the callback,
                                                    // after the details are logged.
                                                    throw new RuntimeException(ex);
                                                } catch (ClientException ex) {
                                                    logError(
                                                            "RawMessage: " + ex.getMessage());
                                                    throw new RuntimeException(ex);
                                                }
                                                // The result is logged after a successful upload;
                                                // failures are visible through the error logs above.
                                                logDebug("result :" + result);
                                                return d_2.a(result);
                                            }
                                        });

                            }
                        });
            }
        }).b(true);
    }

    private String buildObjectUrl(MediaToken token) {
        String endpoint = token.endpoint;
        String objectKey = token.key;
        String bucketName = token.bucketName;

        StringBuilder builder = new StringBuilder();
        // The scheme, including "://", is copied first, then the bucket and a dot, then the rest
        // of the endpoint.
        int index = endpoint.indexOf("://");
        builder.append(endpoint.substring(0, index + "://".length()));
        builder.append(bucketName).append(".");
        builder.append(endpoint.substring(index + "://".length()));
        builder.append("/").append(objectKey);
        return builder.toString();
    }

    /**
     * 生成用于上传图片的参数
     */
    private List<HashMap<String, Object>> buildImageParams(List<PostImageItem> images) {
        // Only type-2 items are turned into entries, and each entry holds the object name and the
        // image dimensions.
        List<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {

            PostImageItem item = images.get(i);
            if (item.type != 2) {
                continue;
            }

            HashMap<String, Object> hashMap = new HashMap<>();
            String imageKey = URI.create(item.path).getPath();
            if (imageKey.length() > 0 && '/' == imageKey.charAt(0)) {
                imageKey = imageKey.substring(1);
            }
            hashMap.put("name", imageKey);
            // height comes from size.y and width from size.x, so size holds the width in x and the
            // height in y.
            hashMap.put("height", item.size.y);
            hashMap.put("width", item.size.x);
            list.add(hashMap);

            // 最多取3张图片，多余的忽略
            if (list.size() >= 3) {
                break;
            }
        }

        return list;
    }

    /**
     * Both log helpers write under the fixed tag "TEST", debug and error level respectively.
     */
    private void logDebug(String msg) {
        Log.d("TEST", msg);
    }

    private void logError(String msg) {
        Log.e("TEST", msg);
    }
}
