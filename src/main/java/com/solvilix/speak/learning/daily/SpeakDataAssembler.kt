/*
 * Assembles the fragment's UserData from the results of the parallel loads: lesson, profile, user
 * setting, merged sentence records and optional phonemes. The UserData constructor takes setting
 * before profile, so the arguments are reordered here.
 */
package com.solvilix.speak.learning.daily

import androidx.collection.SparseArrayCompat
import com.solvilix.lib.abtest.api.AbTestApi.AbTestPlan
import com.solvilix.speak.common.api.ExtensiveApi.DailySpeakLesson
import com.solvilix.speak.common.api.KtListenApi.Phoneme
import com.solvilix.speak.common.model.SpeakSentenceRecord
import com.solvilix.speak.common.model.SpeakUserSetting
import com.solvilix.speak.common.model.UserProfile

internal object SpeakDataAssembler : (DailySpeakLesson,
                                     UserProfile, SpeakUserSetting,
                                     SparseArrayCompat<SpeakSentenceRecord>,
                                     List<Phoneme>?, AbTestPlan?) -> DailySpeakFragment.UserData {
    override fun invoke(lesson: DailySpeakLesson,
                        profile: UserProfile,
                        setting: SpeakUserSetting,
                        records: SparseArrayCompat<SpeakSentenceRecord>,
                        phonemes: List<Phoneme>?, plan: AbTestPlan?): DailySpeakFragment.UserData {
        val data = DailySpeakFragment.UserData(lesson, setting, profile, records, phonemes)
        // prepareUserData runs on the new object before it is returned, so callers only ever
        // receive data that has been through it.
        DailySpeakFragment.prepareUserData(data)
        return data
    }
}
