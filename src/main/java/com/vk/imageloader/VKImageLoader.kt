package com.vk.imageloader

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.io.InputStream

/**
 * Loads images as bitmaps: web addresses over HTTP, the app's assets (asset:///PATH), content, file
 * and resource uris through the content resolver. Bitmaps are halved while both halves stay at least
 * the requested size. Loads run on the io scheduler; prefetches go to the Fresco pipeline once Fresco
 * is set up.
 */
object VKImageLoader {
    /**
     * One client for all loads, made on the first HTTP load.
     */
    private val http by lazy { OkHttpClient() }

    /** How a bitmap is decoded: [maxSize] is the size its largest side is halved towards (0: full size). */
    class Options(val maxSize: Int)

    /** [large] asks for the screen's full size, otherwise half of it. */
    @JvmStatic
    fun getPreferredLocalImageSize(large: Boolean): Int {
        val side = maxOf(Screen.realWidth(), Screen.realHeight())
        /**
         * For a 1080x1920 screen, large gives 1920 and small gives 960.
         */
        return if (large) side else side / 2
    }

    @JvmStatic
    fun createOptions(large: Boolean): Options = Options(getPreferredLocalImageSize(large))

    @JvmStatic
    fun loadBitmap(uri: Uri): Observable<Bitmap> = loadBitmap(uri, Options(0))

    @JvmStatic
    fun loadBitmap(uri: Uri, options: Options): Observable<Bitmap> =
        Observable.fromCallable { decode(uri, options.maxSize) }.subscribeOn(Schedulers.io())

    @JvmStatic
    fun fetchBitmap(uri: Uri, options: Options): Observable<Bitmap> = loadBitmap(uri, options)

    @JvmStatic
    fun getBitmap(uri: Uri, maxSize: Int): Observable<Bitmap> = loadBitmap(uri, Options(maxSize))

    @JvmStatic
    fun prefetch(uri: Uri) {
        // A prefetch before Fresco is set up is dropped, not queued.
        if (!Fresco.hasBeenInitialized()) return
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null)
    }

    /** A null or empty url prefetches nothing. */
    @JvmStatic
    fun prefetch(url: String?) {
        if (!url.isNullOrEmpty()) prefetch(Uri.parse(url))
    }

    @JvmStatic
    fun isInDiskCache(uri: Uri): Observable<Boolean> = Observable.fromCallable {
        // False while Fresco is not set up.
        Fresco.hasBeenInitialized() && Fresco.getImagePipeline().isInDiskCacheSync(uri)
    }.subscribeOn(Schedulers.io())

    private fun open(uri: Uri): InputStream {
        return when (uri.scheme) {
            "http", "https" -> {
                val response = http.newCall(Request.Builder().url(uri.toString()).build()).execute()
                // The response is closed before throwing, so its connection is released.
                if (!response.isSuccessful) {
                    response.close()
                    throw IOException("HTTP ${response.code()} for $uri")
                }
                response.body()!!.byteStream()
            }
            // With no scheme, the whole uri string is taken as a file path.
            null -> java.io.FileInputStream(uri.toString())
            ContentResolver.SCHEME_FILE -> java.io.FileInputStream(uri.path!!)
            "asset" -> AppContextHolder.context.assets.open(uri.path!!.removePrefix("/"))
            else -> AppContextHolder.context.contentResolver.openInputStream(uri)
                ?: throw IOException("Can't open $uri")
        }
    }

    private fun decode(uri: Uri, maxSize: Int): Bitmap {
        // The bytes are read once so they can be decoded twice, first for the bounds and then for
        // the pixels.
        val bytes = open(uri).use { it.readBytes() }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Only outWidth and outHeight are filled here. No bitmap is made.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sample = 1
        if (maxSize > 0) {
            // Doubles the sample while the halved longer side stays at least maxSize. A 4000 px
            // side with maxSize 960 gives sample 4, which is 1000 px.
            while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) sample *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        // Bytes that do not decode give null, which throws below.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            ?: throw IOException("Can't decode image $uri")
    }
}
