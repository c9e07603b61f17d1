/*
 * Mapping function that turns Realm query results into an Observable that emits each SpeakRecord
 * in result order.
 */
package com.solvilix.speak.learning.daily

import com.solvilix.speak.learning.extensive.practice.speak.sync.SpeakRecord
import io.realm.RealmResults
import rx.Observable

internal object RecordObservableMapper : (RealmResults<SpeakRecord>) -> Observable<out SpeakRecord> {
    override fun invoke(results: RealmResults<SpeakRecord>): Observable<out SpeakRecord> {
        return Observable.from(results)
    }
}
