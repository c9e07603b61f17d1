/*
 * Comment-list model that inherits everything from SBMvpModel and only declares CommentListModel.
 */
package com.solvilix.bay.biz.studyroom.common.mvp.comment.model.impl;

import com.solvilix.bay.biz.studyroom.common.mvp.comment.model.CommentListModel;
import com.solvilix.biz.common.mvp3.SBMvpModel;

public class StudyRoomCommentListModelImpl extends SBMvpModel implements CommentListModel {

}
