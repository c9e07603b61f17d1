/*
 * Wraps QuestionValleRexApi to fetch a user's read-along answer data by question id and to post a
 * spoken score. A synchronized singleton, filled on first use, builds the API from the application
 * context.
 */
package app.vallerex

import com.google.gson.JsonElement
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.talvobex.speaking.utils.HttpUtils
import com.solvilix.base.android.AppContext
import com.solvilix.base.http.Model
import com.solvilix.speak.question.api.QuestionValleRexApi
import com.solvilix.speak.question.model.UserAnswerData
import rx.Observable as c_2

class QuestionValleRexRepository(private val api: QuestionValleRexApi) {

    /**
     * 获取原音跟读答题数据
     * @param questionId 问题 id
     */
    suspend fun getUserAnswer(questionId: String): UserAnswerData? = api.getUserAnswer(questionId)

    /**
     * 提交跟读得分
     * @param questionId 问题 id
     * @param result 分析结果
     * @param sequence 序号
     * @param audioKey 用户跟读音频
     */
    fun postSpokenScore(
        questionId: String,
        result: ISpeechEngine.SpeechResult,
        sequence: Int,
        audioKey: String
    ): c_2<JsonElement> {
        // One score entry: score_detail holds the result's errors serialized by Model.toJson, next
        // to the raw score, the sequence and the audio key.
        val contents = mapOf(
            "score" to result.score,
            "score_detail" to Model.toJson(result.errors),
            "sequence" to sequence,
            "user_audio" to audioKey
        )
        // The entry is sent as {"contents": [entry]}, a list with one element.
        return api.postUserAnswerSpokenScore(
            questionId,
            mapOf("contents" to listOf(contents))
        )
    }

    companion object Factory {

        @Volatile
        private var instance: QuestionValleRexRepository? = null

        @Synchronized
        fun getInstance(): QuestionValleRexRepository {
            // instance is volatile and read under the lock, so every later call returns the first
            // repository.
            return instance ?: run {
                val context = AppContext.getContext()
                val apiService = HttpUtils.createApi(context, QuestionValleRexApi::class.java)
                QuestionValleRexRepository(apiService).apply { instance = this }
            }
        }
    }
}
