/*
 * Checks a downloaded APK in two stages. First its MD5 digest must match an expected value. Then
 * one certificate signing its manifest entry must have the same MD5 as the running app's first
 * signing certificate. verify chains the stages with flatMap, runs them on the IO scheduler and
 * calls the listener on the main thread. Each stage emits one Boolean and turns any throwable into
 * false, so errors reach the listener as onFailure.
 */
package com.solvilix.core.appupdate

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import logging.Logger
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale
import java.util.jar.JarFile

object ApkVerifier {

    interface VerifyListener {
        fun onSuccess()

        fun onFailure()
    }

    /**
     * Only the first signature of the installed app is compared.
     */
    @SuppressLint("PackageManagerGetSignatures")
    private fun getSignatureMd5(context: Context): String {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        return computeMd5(packageInfo.signatures?.get(0)?.toByteArray() ?: byteArrayOf())
    }

    /**
     * The file is read in 8 KB chunks so large APKs are never held in memory, and the stream is
     * closed in finally whether hashing succeeds or throws.
     */
    private fun computeFileMd5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
            val buffer = ByteArray(8192)
            var read: Int
            do {
                read = inputStream.read(buffer)
                if (read == -1) break
                digest.update(buffer, 0, read)
            } while (true)
            return toHexString(digest.digest())
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    Logger.error("ApkVerifier", "关闭文件流失败", e)
                }
            }
        }
    }

    private fun computeMd5(content: ByteArray): String {
        val md = MessageDigest.getInstance("MD5")
        md.update(content)
        val digest = md.digest()
        return toHexString(digest)
    }

    /**
     * This expects a 16-byte input such as an MD5 digest and emits two lowercase hex digits per
     * byte, high nibble first, so byte 0xA3 becomes "a3".
     */
    private fun toHexString(data: ByteArray): String {
        val hexStr = "0123456789abcdef"
        var hex = CharArray(32)
        var i = 0
        var index = 0
        while (index < 16) {
            val uByte = data[index].toInt().ushr(4).and(0xF)
            hex[i] = hexStr[uByte]
            i += 1

            val lByte = data[index].toInt().and(0xF)
            hex[i] = hexStr[lByte]
            i += 1
            index += 1
        }
        return String(hex)
    }

    private fun createVerifyObservable(context: Context, file: File): Observable<Boolean> {
        return Observable.create { subscriber -> checkCertificate(context, file, subscriber) }
    }

    private fun checkCertificate(context: Context, apk: File, subscriber: Subscriber<in Boolean>) {
        try {
            Logger.info("ApkVerifier", "开始 APK 证书校验")
            val certMd5 = getSignatureMd5(context).lowercase(Locale.ROOT)

            val jarFile = JarFile(apk)
            val je = jarFile.getJarEntry("AndroidManifest.xml")
            // A missing AndroidManifest.xml entry is treated as a mismatch.
            if (je == null) {
                Logger.info("ApkVerifier", "APK 证书校验结束：证书不匹配")
                subscriber.onNext(false)
                return
            }
            val readBuffer = ByteArray(8 * 1024)
            val content = BufferedInputStream(jarFile.getInputStream(je))
            while (content.read(readBuffer, 0, readBuffer.size) != -1) {
                // the entry must be read completely before its certificates are available
            }
            content.close()
            // certificates is null for an unsigned entry, and that counts as a failure.
            val certs = je.certificates
            if (certs == null || certs.isEmpty()) {
                Logger.info("ApkVerifier", "APK 证书校验结束：未找到证书")
                subscriber.onNext(false)
                return
            }

            // Certificates are checked from last to first, and any single match succeeds.
            var i = certs.size - 1
            while (i >= 0) {
                val matchCertMd5 = computeMd5(certs[i].encoded).lowercase(Locale.ROOT)
                if (certMd5 == matchCertMd5) {
                    Logger.info("ApkVerifier", "APK 证书校验结束：证书匹配成功")
                    subscriber.onNext(true)
                    return
                }
                i -= 1
            }
            Logger.info("ApkVerifier", "APK 证书校验结束：证书不匹配")
            subscriber.onNext(false)
        } catch (t: Throwable) {
            Logger.error("ApkVerifier", "APK 证书校验出错", t)
            subscriber.onNext(false)
        }
    }

    private fun createMd5Observable(file: File, expectMd5: String): Observable<Boolean> {
        return Observable.create { subscriber -> checkMd5(file, expectMd5, subscriber) }
    }

    private fun checkMd5(file: File, expectMd5: String, subscriber: Subscriber<in Boolean>) {
        try {
            Logger.info("ApkVerifier", "开始 APK MD5 校验")
            val fileMd5 = this.computeFileMd5(file).lowercase(Locale.ROOT)
            Logger.info("ApkVerifier", "APK MD5 校验完成，文件 MD5: $fileMd5")
            // Both sides are lowercased, so an uppercase expected digest still matches.
            subscriber.onNext(expectMd5.lowercase(Locale.ROOT) == fileMd5)
        } catch (t: Throwable) {
            Logger.error("ApkVerifier", "APK MD5 校验出错", t)
            subscriber.onNext(false)
        }
    }

    /**
     * This gives public access to the same streamed digest, returned as 32 lowercase hex
     * characters.
     */
    fun getFileMd5(file: File): String {
        return computeFileMd5(file)
    }

    fun verify(context: Context, file: File, md5: String, listener: VerifyListener) {
        createMd5Observable(file, md5)
            .flatMap { result ->
                if (result) {
                    Logger.info("ApkVerifier", "APK MD5 校验成功")
                    createVerifyObservable(context, file)
                } else {
                    Logger.info("ApkVerifier", "APK MD5 校验失败")
                    Observable.just(false)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                if (result) {
                    Logger.info("ApkVerifier", "APK 校验成功")
                    listener.onSuccess()
                } else {
                    Logger.info("ApkVerifier", "APK 校验失败")
                    listener.onFailure()
                }
            }
    }
}
