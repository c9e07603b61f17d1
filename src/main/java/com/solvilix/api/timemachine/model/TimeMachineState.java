package com.solvilix.api.timemachine.model;

import com.solvilix.base.http.Model;

/**
 * 时光机的状态
 */
public class TimeMachineState extends Model {

    /**
     * 是否可用
     */
    public boolean isUsable = false;

    /**
     * 可以补最早剩余天数
     */
    public int remainDays = 21;
}
