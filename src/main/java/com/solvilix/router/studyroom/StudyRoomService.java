/*
 * ARouter provider contract at "/studyroom/service" for study room work without a screen: handling
 * a RouteRequest, turning a status code into text, and follow, unfollow or follower-removal
 * results by integer user ID.
 */
package com.solvilix.router.studyroom;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.solvilix.base.android.RouteRequest;

public interface StudyRoomService extends IProvider {

    String STUDYROOM_SERVICE = "/studyroom/service";

    void route(RouteRequest request);

    String getStatusString(int status);

    String getClientData(String filePath);

    String setServerDate(String date);

    int followSuccess(int userId);

    int unfollowSuccess(int userId);

    int removeFollowerSuccess(int userId);
}
