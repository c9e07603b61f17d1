package learntime

/**
 * 用户学习数据
 * */
data class UserLearnedTime(
    val hour: String,
    val minute: String,
)
