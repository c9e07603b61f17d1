package com.solvilix.speak.common.api.annotation

/**
 * 推荐 Banner 的位置类型
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class RecommendPlanBannerPositionType
