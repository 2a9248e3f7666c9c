/*
 * Builds OpenCallback objects that decide what the user sees when a link fails to open.
 * createForUri redirects and scheme-prepares the uri, then picks a web-view callback for VK hosts
 * and a plain browser callback for any other host. create returns a callback that only shows
 * toasts. In the two uri callbacks, the throwable variant of onError sorts errors into ignored,
 * toast or browser outcomes, and the no-argument variant opens the link.
 */
package com.vk.common.links

import android.content.Context
import android.net.Uri
import com.vk.api.base.isConnectionError
import com.vk.api.base.isRetryable
import com.vk.common.links.LinkProcessor.LinkOptions
import com.vk.common.links.exceptions.DisposableException
import com.vk.core.util.showToast
import com.vtosters.lite.R
import com.vtosters.lite.general.fragments.WebViewFragment

object LinkProcessorCallbackFactory {

    @JvmStatic
    fun create(context: Context): OpenCallback {
        return ToastErrorCallback(context)
    }

    @JvmStatic
    fun createForUri(context: Context, uri: Uri): OpenCallback {
        val options = LinkOptions()
        val url = prepareVKLinkScheme(LinkRedirector.instance.redirect(uri.toString()))
        val redirectedUri = Uri.parse(url)

        return if (LinkProcessor.isVkHost(redirectedUri)) {
            WebViewOpenCallback(context, options, redirectedUri)
        } else {
            UrlOpenCallback(context, options, uri)
        }
    }

    @JvmStatic
    fun createForLink(context: Context, link: String): OpenCallback {
        return createForUri(context, Uri.parse(link))
    }

    private open class UrlOpenCallback(protected val context: Context, protected val options: LinkOptions, protected val uri: Uri) : OpenCallback {

        override fun onSuccess() {
            // no-op
        }

        /**
         * Order matters: an error that is both retryable and a connection error gets the retryable
         * toast. PostNotFoundException, like DisposableException, ends without any action.
         */
        override fun onError(error: Throwable) {
            if (error is DisposableException) {
                // Ничего не делаем
            } else if (error.isRetryable) {
                showErrorToast(context, error)
            } else if (error.isConnectionError) {
                context.showToast(R.string.error, 0)
            } else if (error !is PostNotFoundException) {
                openInBrowser(context, options, uri)
            }
        }

        override fun onError() {
            openInBrowser(context, options, uri)
        }
    }

    private class WebViewOpenCallback(context: Context, options: LinkOptions, uri: Uri) : UrlOpenCallback(context, options, uri) {

        /**
         * Only the no-argument failure opens an internal web view; throwable errors keep the
         * inherited handling, which may open the browser.
         */
        override fun onError() {
            val url = uri.toString()
            WebViewFragment.Builder(prepareVKLinkScheme(url)).asInternalLink().withDefaultTitle().open(context)
        }
    }

    private class ToastErrorCallback(private val context: Context) : OpenCallback {

        override fun onSuccess() {
            // no-op
        }

        /**
         * Every throwable gets a toast, including the kinds UrlOpenCallback ignores.
         */
        override fun onError(error: Throwable) {
            showErrorToast(context, error)
        }

        override fun onError() {
            // no-op
        }
    }

    private fun openInBrowser(context: Context, options: LinkOptions, uri: Uri) {
        BrowserUtils.openUrl(context, uri, options)
    }

    private fun showErrorToast(context: Context, error: Throwable) {
        context.showToast(getErrorMessage(context, error), 0)
    }

    /**
     * UrlOpenCallback reaches this only for retryable errors, so there it always yields
     * vk_retryable_call; ToastErrorCallback can get either string.
     */
    private fun getErrorMessage(context: Context, error: Throwable): String {
        return context.getString(
                if (error.isRetryable) {
                    R.string.vk_retryable_call
                } else {
                    R.string.vk_not_retryable_call
                }
        )
    }
}
