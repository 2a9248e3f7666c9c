package com.vk.attachpicker.stickers.selection.gfycat

import com.vk.dto.stories.model.GifItem
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/**
 * The GIFs of the GIF service (its v1 API): one answer's GIFs, and in the companion the trending
 * ones and a search. The service's address is the "gfycat.host" setting (a base url).
 */
class GfycatUtils(val queryGifs: List<GifItem>) {

    companion object {
        private const val COUNT = 30
        private const val DEFAULT_HOST = "https://api.gfycat.com"
        /**
         * One client for all requests, made on first use.
         */
        private val client by lazy { OkHttpClient() }

        @JvmStatic
        fun loadTopGifs(): Observable<List<GifItem>> = request("trending", null).map { it.queryGifs }

        @JvmStatic
        fun search(query: String): Observable<GfycatUtils> = request("search", query)

        private fun request(method: String, query: String?): Observable<GfycatUtils> = Observable.fromCallable {
            // The "gfycat.host" system property, when set, replaces the default base.
            val base = HttpUrl.parse(System.getProperty("gfycat.host") ?: DEFAULT_HOST)
                ?: throw IOException("Bad GIF service address")
            val url = base.newBuilder().addPathSegments("v1/gfycats/$method").addQueryParameter("count", COUNT.toString())
            // Only a search sends search_text; the trending list sends no query.
            if (query != null) url.addQueryParameter("search_text", query)
            // The response is closed by use, also when a check below throws.
            client.newCall(Request.Builder().url(url.build()).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("GIF service answered ${response.code()}")
                // A body that is not JSON throws, and the exception reaches the subscriber as an
                // error.
                parse(JSONObject(response.body()!!.string()))
            }
        }.subscribeOn(Schedulers.io())

        /** The answer's "gfycats": each GIF's id, its picture (under 2 MB) and that picture's size. */
        private fun parse(json: JSONObject): GfycatUtils {
            val items = json.optJSONArray("gfycats")
            val gifs = ArrayList<GifItem>()
            // A missing "gfycats" array gives an empty list, not an error.
            for (i in 0 until (items?.length() ?: 0)) {
                val item = items!!.getJSONObject(i)
                // optString gives an empty string for a missing key, so an empty or missing
                // "max2mbGif" falls back to "gifUrl".
                val url = item.optString("max2mbGif").ifEmpty { item.optString("gifUrl") }
                // A GIF with neither url is dropped; a missing "gifSize" gives 0.
                if (url.isNotEmpty()) gifs.add(GifItem(item.optString("gfyId"), url, item.optInt("gifSize")))
            }
            return GfycatUtils(gifs)
        }
    }
}
