package com.solvilix.biz.broadcast.home.components

/**
 *desc:直播状态
 */
enum class BroadcastStatus {
    /**
     * Declaration order fixes ordinal values, so reordering changes ordinal and compareTo results.
     */
    WAITING,//待播出
    INCOMING,//即将直播
    REVIEWING,//可评价
    UPLOADING,//正在上传回放中
    STREAMING,//正在直播中
    OFFLINE //已下线
}
