package review

import com.talvobex.speaking.base.view.WordSelectionView
import com.talvobex.speaking.biz.exam.review.ReviewRuntime
import com.talvobex.speaking.biz.exam.review.UsedTimeRecorder
import audio.AudioRequest
import lifecycle.ActivityHost
import review.state.ReviewState

/**
 * review View 层接口
 */
interface ReviewView : ActivityHost {

    /**
     * 显示加载指示器
     */
    fun showLoading()

    /**
     * 隐藏加载指示器
     */
    fun hideLoading()

    /**
     * 显示题目标题
     */
    fun showTitle(title: String)

    /**
     * 显示结果
     */
    fun showResult(title: String, param: AudioRequest)

    /**
     * 显示错误
     */
    fun showError(errorMsg: String)

    /**
     * 显示词汇解析弹窗
     */
    fun showWord(wordView: WordSelectionView, word: String)

    /**
     * 结束页面
     */
    fun onFinish()

    /**
     * 获取当前Review状态
     */
    fun getReviewState(): ReviewState

    /**
     * 获取Review运行时
     */
    fun getRuntime(): ReviewRuntime?

    /**
     * 设置Review运行时
     */
    fun setupRuntime(runtime: ReviewRuntime, callback: (() -> Unit)? = null)

    /**
     * Reports the practice time of a sent answer (the board calls it as it sends one).
     */
    fun recorder(): UsedTimeRecorder = UsedTimeRecorder
}
