/*
 * Downloads a PDF into a given file and emits the file's absolute path, skipping the network when
 * the file already exists. The body is first written to a temporary file in the same directory and
 * then moved onto the target with FileLock.rename, so the target name appears only once writing
 * has finished. downloadToDir only builds the target file from a directory and a name.
 */
package com.solvilix.speak.learning.extensive.dictation.pdf

import com.solvilix.base.http.FileLock
import java.io.File
import okio.BufferedSink
import okio.buffer
import okio.sink
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import rx.Observable

class PdfDownloadApiService private constructor(private val api: PdfDownloadApi) {

    fun downloadToFile(url: String, pdfFile: File): Observable<String> = Observable.just(pdfFile)
        .flatMap {
            // Any existing file counts as finished, and its path is emitted without a request.
            if (it.exists()) {
                Observable.just(it.absolutePath)
            } else {
                if (!it.parentFile.exists()) {
                    it.parentFile.mkdir()
                }
                api.downloadPdf(url).flatMap { source ->
                    val tmpFile = File(it.parent, FileLock.getTmpFileName())
                    var bufferedSink: BufferedSink? = null
                    try {
                        bufferedSink = tmpFile.sink().buffer()
                        bufferedSink.writeAll(source.source())
                        bufferedSink.flush()
                        bufferedSink.close()

                        // A failed rename is turned into an error, because the target would
                        // otherwise be missing while the stream still succeeded.
                        if (!FileLock.rename(tmpFile, it)) {
                            throw RuntimeException("rename file failed, ${tmpFile} to $it")
                        }
                    } catch (t: Throwable) {
                        // Write and rename failures leave flatMap as an error observable rather
                        // than as a thrown exception.
                        return@flatMap Observable.error<String>(t)
                    } finally {
                        // Runs on both paths. After a failure it removes the partial temp file,
                        // and any errors from close or delete here are swallowed.
                        try {
                            bufferedSink?.close()
                            tmpFile.delete()
                        } catch (t1: Throwable) {
                        }
                    }

                    Observable.create<String> { s ->
                        s.onNext(it.absolutePath)
                        s.onCompleted()
                    }
                }
            }
        }

    fun downloadToDir(
        url: String,
        pdfName: String,
        dirPath: String
    ) = downloadToFile(url, File(dirPath, pdfName))

    companion object {
        // Synchronized, so concurrent first calls build only one instance.
        @Synchronized
        fun getInstance(): PdfDownloadApiService {
            if (instance == null) {
                val module = PdfDownloadApiService(
                    Retrofit.Builder()
                        .baseUrl("http:/www.pdfhost.example")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build().create(PdfDownloadApi::class.java)
                )
                instance = module
            }
            return instance as PdfDownloadApiService
        }

        private var instance: PdfDownloadApiService? = null
    }
}
