/*
 * Turns Realm query results of speak records into an Observable that emits each record in
 * iteration order and then completes.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import com.solvilix.speak.learning.extensive.practice.speak.sync.SpeakRecord
import io.realm.RealmResults
import rx.Observable

internal object SyncResultsMapper : (RealmResults<SpeakRecord>) -> Observable<out SpeakRecord> {
    override fun invoke(results: RealmResults<SpeakRecord>): Observable<out SpeakRecord> {
        return Observable.from(results)
    }

}
