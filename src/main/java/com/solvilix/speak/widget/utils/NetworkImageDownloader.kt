/*
 * Loads widget images by URL, serving them from a private on-disk PNG cache when possible and
 * otherwise downloading them through Glide at 466x466 with rounded corners. One process-wide
 * instance from getInstance owns a three-thread executor for disk work and a main-thread Handler
 * for delivering results. loadImage looks for a cache file named by the URL's hash. On a miss,
 * fetchFromNetwork downloads the image, converts it to RGB_565, writes the cache file and posts
 * the bitmap to every caller waiting on that URL through pendingCallbacks. loadImages runs
 * loadImage for each URL and reports once all of them have finished.
 */
package com.solvilix.speak.widget.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * The constructor is private, so instances come only from getInstance, which passes the
 * application context.
 */
class NetworkImageDownloader private constructor(
    private val context: Context
) {
    /**
     * Three worker threads are shared by cache cleanup, cache reads, PNG encoding and clearCache,
     * so these tasks run off the calling thread and may overlap.
     */
    private val executor = Executors.newFixedThreadPool(3)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Maps a URL to everyone waiting on its in-flight download. Whoever removes the entry owns the
     * list and notifies every waiter on it.
     */
    private val pendingCallbacks = ConcurrentHashMap<String, MutableList<DownloadCallback>>()
    /**
     * Each file in this directory is named by hashUrl of the URL whose image it holds.
     */
    private val cacheDir: File = File(context.cacheDir, "widget_images")
    
    /**
     * Per-URL result type, used directly by loadImages for each of its URLs.
     */
    interface ImageCallback {
        fun onSuccess(bitmap: Bitmap)
        fun onError(error: String)
    }
    
    /**
     * On success, the bitmaps arrive in the same order as the requested URLs.
     */
    interface BatchCallback {
        fun onSuccess(bitmaps: List<Bitmap>)
        fun onError(error: String)
    }
    
    /**
     * Internal waiter stored in pendingCallbacks; each one forwards to a single ImageCallback.
     */
    private interface DownloadCallback {
        fun onSuccess(bitmap: Bitmap)
        fun onError(error: String)
    }
    
    /**
     * The directory must exist before any read or write; the cleanup itself runs on the executor,
     * not on the constructing thread.
     */
    init {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        cleanupOldCache()
    }
    

    /**
     * Sums the sizes of the cache files and, only when the total exceeds the limit, deletes files
     * by last-modified time, oldest first. For example, a 120 MB total deletes the oldest files
     * until at most 83,886,080 bytes (80 MB) remain.
     */
    private fun cleanupOldCache() {
        Log.d(TAG, "cleanupOldCache: 清理旧缓存")
        executor.execute {
            try {
                // listFiles returns null when the directory is missing or unreadable, and then
                // there is nothing to clean.
                val files = cacheDir.listFiles() ?: return@execute
                var totalSize = 0L
                for (file in files) {
                    totalSize += file.length()
                }
                
                // Above 100 MB, delete oldest files until the cache is down to 80% of the limit
                val maxCacheSize = 100 * 1024 * 1024L
                Log.d(TAG, "cleanupOldCache: 缓存总大小: $totalSize")
                if (totalSize > maxCacheSize) {
                    files.sortBy { it.lastModified() }
                    for (file in files) {
                        if (totalSize <= maxCacheSize * 0.8) break
                        val fileSize = file.length()
                        // The size is subtracted only after a successful delete, so a file that
                        // cannot be removed does not count toward the target.
                        if (file.delete()) {
                            totalSize -= fileSize
                            Log.d(TAG, "删除旧缓存文件: ${file.name}")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "清理缓存失败: ${e.message}")
            }
        }
    }
    

    /**
     * Returns the input unchanged if it is already RGB_565; otherwise it draws the input into a
     * new 2-byte-per-pixel bitmap with no alpha and leaves the input alive. For 466x466 this drops
     * the ARGB_8888 size from 868,624 to 434,312 bytes. Callers compare identity to decide whether
     * to recycle the input.
     */
    private fun convertToRgb565(bitmap: Bitmap): Bitmap {

        if (bitmap.isRecycled) {
            Log.e(TAG, "尝试转换已回收的 bitmap")
            throw IllegalStateException("Cannot convert recycled bitmap")
        }
        
        if (bitmap.config == Bitmap.Config.RGB_565) {
            return bitmap
        }
        

        return try {
            val rgb565Bitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height,
                Bitmap.Config.RGB_565
            )

            // Checked again just before drawing, because drawing a recycled bitmap throws; the new
            // target is recycled first so its memory is released.
            if (bitmap.isRecycled) {
                rgb565Bitmap.recycle()
                Log.e(TAG, "在绘制前 bitmap 已被回收")
                throw IllegalStateException("Bitmap was recycled before drawing");
            }
            
            val canvas = Canvas(rgb565Bitmap)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            rgb565Bitmap
        } catch (e: Exception) {
            Log.e(TAG, "转换 bitmap 到 RGB_565 失败: ${e.message}")
            throw e
        }
    }
    

    /**
     * When no request for this URL is pending, registers the caller and starts a Glide request;
     * every waiter is then answered by whichever Glide callback finishes first.
     */
    private fun fetchFromNetwork(imageUrl: String, callback: ImageCallback) {
        // A download for this URL is already running: just wait for its result
        val existingCallbacks = pendingCallbacks[imageUrl]
        if (existingCallbacks != null) {
            existingCallbacks.add(object : DownloadCallback {
                override fun onSuccess(bitmap: Bitmap) {
                    callback.onSuccess(bitmap)
                }
                
                override fun onError(error: String) {
                    callback.onError(error)
                }
            })
            return
        }


        // Registered before Glide starts, so requests arriving in the meantime join this list
        // instead of starting a second download.
        pendingCallbacks[imageUrl] = mutableListOf(object : DownloadCallback {
            override fun onSuccess(bitmap: Bitmap) {
                callback.onSuccess(bitmap)
            }
            
            override fun onError(error: String) {
                callback.onError(error)
            }
        })


        // Glide keeps no disk copy, so the PNG written below is the only persistent copy of the
        // image.
        val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(466, 466)
            .transform(RoundedCorners(20))

        Glide.with(context)
            .asBitmap()
            .load(imageUrl)
            .apply(requestOptions)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Every waiter gets the error and the entry is removed, so a later request can
                    // try again.
                    if (resource.isRecycled) {
                        Log.e(TAG, "接收到的 bitmap 已被回收: $imageUrl")
                        pendingCallbacks.remove(imageUrl)?.forEach {
                            it.onError("Bitmap 已被回收")
                        }
                        return
                    }
                    
                    // Work on a private copy, since Glide may recycle its resource
                    val copiedBitmap = try {
                        // getConfig can be null when the pixel format matches no public config, in
                        // which case ARGB_8888 is used for the copy.
                        val config = resource.config ?: Bitmap.Config.ARGB_8888
                        resource.copy(config, false)
                    } catch (e: Exception) {
                        Log.e(TAG, "复制 bitmap 失败: ${e.message}")
                        pendingCallbacks.remove(imageUrl)?.forEach {
                            it.onError("复制 bitmap 失败")
                        }
                        return
                    }
                    
                    val savedCopiedBitmap = copiedBitmap
                    // Conversion and PNG encoding run on a worker thread, away from Glide's
                    // callback.
                    executor.execute {
                        try {
                            val cacheFile = File(cacheDir, hashUrl(imageUrl))

                            val optimizedBitmap = convertToRgb565(savedCopiedBitmap)
                            

                            
                            // Only write failures are caught here. The bitmap is still delivered,
                            // just not cached; a partial file later fails to decode and is deleted
                            // by loadImage.
                            try {
                                FileOutputStream(cacheFile).use { out ->
                                    optimizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                                }
                                val fileSize = cacheFile.length()
                                val fileSizeKB = fileSize.toDouble() / 1024.0
                                val fileSizeMB = fileSizeKB / 1024.0
                                val memorySize = optimizedBitmap.byteCount
                                val memorySizeKB = memorySize.toDouble() / 1024.0
                                
                                Log.d(TAG, "图片缓存成功: ${cacheFile.name}")
                                Log.d(TAG, "  URL: $imageUrl")
                                Log.d(TAG, "  文件大小: ${"%.2f".format(fileSizeKB)} KB (${"%.2f".format(fileSizeMB)} MB, $fileSize 字节)")
                                Log.d(TAG, "  内存占用: ${"%.2f".format(memorySizeKB)} KB (${memorySize} 字节)")
                                Log.d(TAG, "  尺寸: ${optimizedBitmap.width} x ${optimizedBitmap.height}")
                                Log.d(TAG, "  格式: ${optimizedBitmap.config}")
                            } catch (e: IOException) {
                                Log.e(TAG, "保存图片缓存失败: ${e.message}")
                            }
                            

                            // The copy is recycled only when conversion produced a new bitmap;
                            // otherwise that same object is what callers receive.
                            if (optimizedBitmap != savedCopiedBitmap) {
                                savedCopiedBitmap.recycle()
                            }
                            

                            // Removal and delivery happen together on the main thread, so all
                            // waiters share one bitmap instance, and later requests start a new
                            // download.
                            mainHandler.post {
                                val callbacks = pendingCallbacks.remove(imageUrl)
                                callbacks?.forEach { it.onSuccess(optimizedBitmap) }
                            }
                        } catch (e: Exception) {
                            Log.e(TAG, "处理图片失败: ${e.message}", e)

                            if (!savedCopiedBitmap.isRecycled) {
                                savedCopiedBitmap.recycle()
                            }
                            mainHandler.post {
                                val callbacks = pendingCallbacks.remove(imageUrl)
                                callbacks?.forEach { it.onError("处理图片失败: ${e.message}") }
                            }
                        }
                    }
                }
                
                // Drops the entry without notifying anyone, so its waiters get no callback from
                // this request.
                override fun onLoadCleared(placeholder: Drawable?) {

                    pendingCallbacks.remove(imageUrl)
                }
                
                override fun onLoadFailed(errorDrawable: Drawable?) {

                    val callbacks = pendingCallbacks.remove(imageUrl)
                    callbacks?.forEach { it.onError("网络下载失败") }
                }
            })
    }

    /**
     * Rejects a blank URL synchronously. A cache hit is decoded on the executor and posted to the
     * main thread; a miss calls fetchFromNetwork on the calling thread.
     */
    private fun loadImage(imageUrl: String, callback: ImageCallback) {
        if (imageUrl.isBlank()) {
            callback.onError("图片URL为空")
            return
        }
        

        val cacheFile = File(cacheDir, hashUrl(imageUrl))
        if (cacheFile.exists()) {

            executor.execute {
                try {
                    val options = BitmapFactory.Options().apply {
                        // Matches the RGB_565 format the file was saved from, keeping 2 bytes per
                        // pixel in memory.
                        inPreferredConfig = Bitmap.Config.RGB_565
                    }
                    val bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath, options)
                    // decodeFile returns null rather than throwing for an undecodable file, which
                    // falls through to the deletion below.
                    if (bitmap != null) {
                        val fileSize = cacheFile.length()
                        val memorySize = bitmap.byteCount
                        Log.d(TAG, "从缓存读取图片: ${cacheFile.name}")
                        Log.d(TAG, "  URL: $imageUrl")
                        Log.d(TAG, "  文件大小: ${"%.2f".format(fileSize.toDouble() / 1024.0)} KB (${fileSize} 字节)")
                        Log.d(TAG, "  内存占用: ${"%.2f".format(memorySize.toDouble() / 1024.0)} KB (${memorySize} 字节)")
                        Log.d(TAG, "  尺寸: ${bitmap.width} x ${bitmap.height}")
                        Log.d(TAG, "  格式: ${bitmap.config}")
                        mainHandler.post {
                            callback.onSuccess(bitmap)
                        }
                        return@execute
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "读取缓存文件失败: ${e.message}")
                }

                // Unreadable cache file: drop it and download again
                cacheFile.delete()
                // Here fetchFromNetwork runs on a worker thread, unlike in the cache-miss branch.
                fetchFromNetwork(imageUrl, callback)
            }
        } else {

            fetchFromNetwork(imageUrl, callback)
        }
    }

    /**
     * Deletes files asynchronously without touching pendingCallbacks, so a download that finishes
     * afterward writes its file again.
     */
    fun clearCache() {
        executor.execute {
            try {
                val files = cacheDir.listFiles() ?: return@execute
                for (file in files) {
                    file.delete()
                }
                Log.d(TAG, "清除所有缓存完成")
            } catch (e: Exception) {
                Log.e(TAG, "清除缓存失败: ${e.message}")
            }
        }
    }

    /**
     * An empty list succeeds at once. Otherwise the batch finishes when successes plus errors
     * equal the total, and any error fails the whole batch with the last error message. For
     * example, with 3 URLs where 2 succeed and 1 fails, onError fires once, when the third result
     * arrives.
     */
    fun loadImages(imageUrls: List<String>, callback: BatchCallback) {
        if (imageUrls.isEmpty()) {
            callback.onSuccess(emptyList())
            return
        }
        
        // Null placeholders let results be stored by index in whatever order they complete.
        val bitmaps = ArrayList<Bitmap?>(imageUrls.size)
        for (i in imageUrls.indices) {
            bitmaps.add(null)
        }
        
        // Both counters are read and changed only inside synchronized(bitmaps).
        var successCount = 0
        var errorCount = 0
        val total = imageUrls.size
        
        imageUrls.forEachIndexed { index, url ->
            loadImage(url, object : ImageCallback {
                override fun onSuccess(bitmap: Bitmap) {
                    synchronized(bitmaps) {
                        bitmaps[index] = bitmap
                        successCount++
                        if (successCount + errorCount == total) {
                            val filteredBitmaps = bitmaps.filterNotNull()
                            // Completion can arrive on a success after an earlier error, which
                            // leaves a null slot, so the count is compared with the total.
                            if (filteredBitmaps.size == total) {
                                callback.onSuccess(filteredBitmaps)
                            } else {
                                callback.onError("部分图片下载失败")
                            }
                        }
                    }
                }
                
                override fun onError(error: String) {
                    synchronized(bitmaps) {
                        errorCount++
                        if (successCount + errorCount == total) {
                            callback.onError("部分图片下载失败: $error")
                        }
                    }
                }
            })
        }
    }
    

    /**
     * Produces 32 lowercase hex characters of the MD5 of the URL's UTF-8 bytes plus ".png", a
     * 36-character name. If MD5 is unavailable, the decimal String.hashCode is used instead and
     * may start with "-". The same URL always maps to the same name, which is how loadImage finds
     * what fetchFromNetwork saved.
     */
    private fun hashUrl(url: String): String {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            val hashBytes = digest.digest(url.toByteArray())
            hashBytes.joinToString("") { "%02x".format(it) } + ".png"
        } catch (e: Exception) {
            url.hashCode().toString() + ".png"
        }
    }

    companion object {
        private const val TAG = "NetworkImageDownloader"
        
        /**
         * Volatile plus the synchronized re-check ensures only the first caller creates the
         * instance and later callers see it. Only the application context is stored.
         */
        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var instance: NetworkImageDownloader? = null
        
        fun getInstance(context: Context): NetworkImageDownloader {
            return instance ?: synchronized(this) {
                instance ?: NetworkImageDownloader(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }
}
