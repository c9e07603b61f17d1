/*
 * Combines fetched training sentences and the trial balance into the fragment's user data,
 * mutating that same instance and returning it.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.model.TrainSentences

internal class SpeakDataMerger(
    private val data: ExtensiveSpeakFragmentV3.UserData
) : (
    (
        TrainSentences,
        ExtensiveApi.SpeakTrialBalance?
    ) -> ExtensiveSpeakFragmentV3.UserData
    ) {
    override fun invoke(
        sentences: TrainSentences,
        balance: ExtensiveApi.SpeakTrialBalance?
    ): ExtensiveSpeakFragmentV3.UserData {
        // The balance is stored before the empty check, so it is updated even when no sentences
        // arrive. Records are rescored only after new sentences are appended.
        data.trialBalance = balance

        if (sentences.objects.isNullOrEmpty()) {
            return data
        }
        data.sentences.addAll(sentences.objects)
        ExtensiveSpeakFragmentV3.scoreRecords(data)
        return data
    }
}
