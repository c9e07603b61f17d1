/*
 * Holds one recording's lesson, sequence, mode, score, score detail, audio path and upload flag as
 * a Realm object; every field has a default, so Realm can create it without arguments.
 */
package com.solvilix.speak.learning.extensive.practice.speak.sync

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One speak-practice recording kept in the user's Realm until its audio and progress are uploaded.
 * `recordId` ("lessonId_sequence") is the key `insertOrUpdate` replaces by.
 */
open class SpeakRecord : RealmObject() {
    @PrimaryKey
    var recordId: String = ""
    var lessonId: String = ""
    var sequence: Int = 0
    var mode: Int = 0
    var score: Int = 0
    var scoreDetail: String = ""
    var filePath: String = ""
    var uploaded: Boolean = false
}
