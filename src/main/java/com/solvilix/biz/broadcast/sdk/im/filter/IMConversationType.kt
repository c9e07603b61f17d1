package com.solvilix.biz.broadcast.sdk.im.filter

enum class IMConversationType {
    /**
     * Declaration order fixes ordinals; append new types rather than reordering existing ones.
     */
    CHAT_ROOM, //聊天室
    SYSTEM,//系统通知
    C2C,//C2C
    INVALID,//无效
}
