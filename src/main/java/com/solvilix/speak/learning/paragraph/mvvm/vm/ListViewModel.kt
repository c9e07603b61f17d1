/*
 * Holds the state for the paragraph list screen. Each load method starts work through
 * launchSafely, fetches data from ListRepository or DetailRepository, and posts the result into a
 * private MutableLiveData that is exposed read-only. On failure, each load shows a Toast with the
 * code and message. The paragraph list receives ErrorState, while the balance and the summary
 * receive null, so their observers must handle null. checkedState is the one writable field and
 * carries a plain Boolean.
 */
package com.solvilix.speak.learning.paragraph.mvvm.vm

import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solvilix.base.android.AppContext
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.learning.paragraph.api.ParagraphApi.DictationSummary
import com.solvilix.speak.learning.paragraph.api.ParagraphApi.ParagraphBalance
import com.solvilix.speak.learning.paragraph.api.ParagraphApi.ParagraphItem
import com.solvilix.speak.learning.paragraph.api.launchSafely
import com.solvilix.speak.learning.paragraph.mvvm.data.DetailRepository
import com.solvilix.speak.learning.paragraph.mvvm.data.ListRepository
import resource.Resource

class ListViewModel : ViewModel() {
    private val listRepository = ListRepository()
    private val detailRepository = DetailRepository()
    /**
     * Carries Loading, Success or ErrorState, and only this class writes it.
     */
    private val mutableParagraphs = MutableLiveData<Resource<Page<ParagraphItem>>>()
    val paragraphs: LiveData<Resource<Page<ParagraphItem>>>
        get() = mutableParagraphs
    private val mutableBalance =
        MutableLiveData<Pair<ParagraphBalance, UserProfile>>()
    val balance: LiveData<Pair<ParagraphBalance, UserProfile>>
        get() = mutableBalance
    /**
     * Public and mutable, so views can set it directly as well as through setCheckedState.
     */
    val checkedState = MutableLiveData<Boolean>()
    private val mutableSummary = MutableLiveData<DictationSummary>()
    val summary: LiveData<DictationSummary>
        get() = mutableSummary

    /**
     * Uses setValue, so it must run on the main thread, and observers get Loading at once, unlike
     * the postValue calls below.
     */
    fun showLoading() {
        // Loading is set separately so a caller can show it before calling loadParagraphs, which
        // posts only Success or ErrorState.
        mutableParagraphs.setValue(Resource.Loading)
    }

    fun loadDictationSummary() {
        // On failure the summary becomes null rather than an error wrapper, so observers cannot
        // tell a failure apart from a missing value.
        launchSafely(errorCallback = { code, msg ->
            Toast.makeText(AppContext.get(), "$code,$msg", Toast.LENGTH_SHORT).show()
            mutableSummary.postValue(null)
        }) {
            mutableSummary.postValue(detailRepository.getDictationSummary())
        }
    }

    fun loadParagraphBalance() {
        // Same failure handling as the summary: the balance pair is posted as null.
        launchSafely(errorCallback = { code, msg ->
            Toast.makeText(AppContext.get(), "$code,$msg", Toast.LENGTH_SHORT).show()
            mutableBalance.postValue(null)
        }) {
            mutableBalance.postValue(listRepository.getParagraphBalance())
        }
    }

    /**
     * page and status go unchanged to getParagraphs. On failure only msg is wrapped in a new
     * Throwable, so the ErrorState keeps the message text but not the code.
     */
    fun loadParagraphs(page: Int, status: Int) {
        launchSafely(
            errorCallback = { code, msg ->
                Toast.makeText(AppContext.get(), "$code,$msg", Toast.LENGTH_SHORT).show()
                mutableParagraphs.postValue(Resource.ErrorState(Throwable(msg)))
            }
        ) {
            // postValue may run off the main thread. If several posts arrive before the main
            // thread handles them, observers see only the last value.
            mutableParagraphs.postValue(
                Resource.Success(
                    listRepository.getParagraphs(page, status)
                )
            )
        }
    }

    /**
     * Posted rather than set, so it can be called from any thread, and the value reaches observers
     * later on the main thread.
     */
    fun setCheckedState(status: Boolean) {
        checkedState.postValue(status)
    }
}
