/*
 * One page of user deskmate plans with page, ipp and total counts. Each plan has string ids and an
 * int status.
 */
package com.solvilix.api.deskmate.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class UserDeskmatePlanPage extends Model {

    public int page;
    public int ipp;
    public int total;
    public List<UserDeskmatePlan> objects;

    /**
     * This class is static, so plans can be built without a page instance.
     */
    public static class UserDeskmatePlan extends Model {
        public String id;
        public String userId;

        /**
         * 是否是待学会状态
         * 桌面组件更新并且状态为待学会，强制弹出
         */
        public int status;
    }
}
