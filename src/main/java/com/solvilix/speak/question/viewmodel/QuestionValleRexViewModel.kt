/*
 * A ViewModel that loads a user's saved answer to a question, then uploads a spoken-answer
 * recording with its recognition result, and reports both through LiveData Resource states.
 * getUserAnswer must succeed first, because uploadAudio reads the question id from the loaded
 * answer. Loading uses a coroutine flow. Uploading uses an Rx chain that fetches a media token,
 * uploads the audio to get a URL suffix, then posts the score.
 */
package com.solvilix.speak.question.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import mvvm.BaseViewModel
import resource.Resource
import com.google.gson.JsonElement
import com.talvobex.speaking.biz.selvodex.api.OssUploader
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.RecognitionRequest
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.SpeechResult as RecognitionResult
import com.solvilix.base.android.AppContext
import com.solvilix.speak.question.model.UserAnswerData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import logging.Logger
import media.MediaTokenApi
import app.vallerex.QuestionValleRexRepository as QuestionRepository
import rx.Subscriber
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers

internal class QuestionValleRexViewModel : BaseViewModel() {

    /**
     * Holds the last loaded answer; uploadAudio also reads its question id from this state.
     */
    private val _userAnswerState = MutableLiveData<Resource<UserAnswerData>>()
    val userAnswerState: LiveData<Resource<UserAnswerData>> = _userAnswerState

    private val _uploadState = MutableLiveData<Resource<Boolean>>()
    val uploadState: LiveData<Resource<Boolean>> = _uploadState

    fun getUserAnswer(questionId: String) {
        _userAnswerState.value = Resource.Loading

        // viewModelScope runs on the main thread, so setting value directly is allowed, and
        // collection stops when the ViewModel is cleared.
        viewModelScope.launch {
            flow {
                // A null repository result throws here, so catch reports ErrorState instead of
                // emitting Success with null.
                emit(QuestionRepository.getInstance().getUserAnswer(questionId)!!)
            }
                .catch { t -> _userAnswerState.value = Resource.ErrorState(error = t) }
                .collect { data -> _userAnswerState.value = Resource.Success(data) }
        }
    }

    /**
     * sequence and result are passed unchanged to postSpokenScore.
     */
    fun uploadAudio(sequence: Int, request: RecognitionRequest, result: RecognitionResult) {
        val context = AppContext.getContext()
        // Nothing to upload against until the user answer has been loaded; the state is left as it
        // was, so no observer waits on a Loading that nothing ends.
        val questionId = _userAnswerState.value?.data?.userAnswer?.questionId ?: return
        _uploadState.value = Resource.Loading

        // Token fetch, audio upload and score post run in that order on the io scheduler;
        // callbacks come back on the main thread so the LiveData can be set.
        MediaTokenApi.getInstance(context)
            .fetchToken("soup_pub_audio", result.audioType)
            .map { mediaToken ->
                OssUploader.getInstance(context)
                    .getUrlSuffix(context, mediaToken, request.audio, "soup_pub_audio")
            }
            .flatMap { urlSuffix ->
                QuestionRepository.getInstance().postSpokenScore(
                    questionId,
                    result,
                    sequence,
                    urlSuffix
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<JsonElement>() {
                // The response body is ignored; success is reported only once the chain completes.
                override fun onNext(t: JsonElement?) {
                }

                override fun onCompleted() {
                    _uploadState.value = Resource.Success(true)
                }

                // A failure in any of the three steps ends here and replaces Loading with
                // ErrorState.
                override fun onError(e: Throwable) {
                    Logger.error("QuestionValleRexActivity", "failed to upload rec", e)
                    _uploadState.value = Resource.ErrorState(error = e)
                }
            })
    }
}
