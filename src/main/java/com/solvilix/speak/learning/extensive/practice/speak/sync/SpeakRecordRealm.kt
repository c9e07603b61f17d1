/*
 * Provides the Realm access used by the sync activity: one Realm file per user, plus helpers to
 * save a record, list records not yet uploaded, mark one uploaded and delete uploaded ones.
 * Callers open a Realm with openRealm and must close it. Each write runs in its own transaction.
 */
package com.solvilix.speak.learning.extensive.practice.speak.sync

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmResults

/**
 * 口语训练记录
 */

object SpeakRecordRealm {

    /**
     * 存储一条记录
     */
    fun saveRecord(realm: Realm, record: SpeakRecord) {
        realm.executeTransaction { r ->
            r.insertOrUpdate(record)
        }
    }

    /**
     * 取未上传的学习记录
     */
    fun queryUnuploaded(realm: Realm): RealmResults<SpeakRecord> {
        // Returns live results bound to the given Realm, so they must be read before that Realm is
        // closed.
        return realm.where(SpeakRecord::class.java).equalTo("uploaded", false).findAll()
    }

    /**
     * 删除已上传的记录
     */
    fun deleteUploadedRecords(realm: Realm) {
        realm.executeTransaction {
            it.where(SpeakRecord::class.java).equalTo("uploaded", true).findAll().deleteAllFromRealm()
        }
    }

    /**
     * 标记为已上传
     */
    fun markUploaded(realm: Realm, recordId: String) {
        realm.executeTransaction {
            // Every row with this recordId is flagged. If nothing matches, the transaction commits
            // with no change.
            val results = it.where(SpeakRecord::class.java).equalTo("recordId", recordId).findAll()
            for (raw in results) {
                raw.uploaded = true
            }
        }

    }

    fun openRealm(userId: String): Realm {
        val realmConfiguration: RealmConfiguration = buildRealmConfig(userId)
        return Realm.getInstance(realmConfiguration)

    }

    /**
     * Each userId gets its own file name, so one user's records never mix with another's.
     * UI-thread reads and writes are allowed because the activity calls these helpers from the
     * main thread.
     */
    fun buildRealmConfig(userId: String): RealmConfiguration {
        return RealmConfiguration.Builder()
            .name("db_user_speak_record_v3_$userId")
            .allowQueriesOnUiThread(true)
            .allowWritesOnUiThread(true)
            .deleteRealmIfMigrationNeeded() // 需要迁移时直接删除原数据库
            .build()

    }

}
