package com.talvobex.speaking.biz.exam.review;

/**
 * ZH means the word shown is Chinese and is translated to English; EN is the reverse.
 */
public enum ReviewType {
    ZH,  // 中文触发: 查询翻译=>英文
    EN   // 英文触发: 翻译=>中文
    ;
}
