package com.solvilix.biz.broadcast.home.components

import com.solvilix.base.http.Model

data class VModelBroadcastItem(
    val id: String,//id
    val title: String,//标题
    val timeLabel: String,//时间显示
    val isContainHead: Boolean,//是否包含头部
    var liveStatus: BroadcastStatus,//直播状态
    val liveUrl: String,//直播链接
    val evaluationUrl: String,//评价链接
    val evaluationVisible: Boolean,//显示评价
    val recordVideoUrls: List<String>,//收视回放视频连接
) : Model()
