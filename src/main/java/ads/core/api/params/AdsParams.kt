package ads.core.api.params

import com.vk.api.base.ApiRequest

/** The ad parameters a feed request carries (the ads service is not part of this build). */
class AdsParams(private val params: Map<String, String> = emptyMap()) {
    /**
     * Each pair is set with param, replacing any parameter of the same key the request already
     * had.
     */
    fun appendTo(request: ApiRequest<*>) {
        params.forEach { (key, value) -> request.param(key, value) }
    }
}
