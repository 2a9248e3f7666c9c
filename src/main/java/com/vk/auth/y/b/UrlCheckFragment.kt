/*
 * Shows a web page in a WebView with JavaScript on, and watches its navigations for the blank page
 * on the host that ProxyHook.linkReplacer returns for "oauth.vk.com". The arguments built by
 * createArguments carry the auth state, used to build the presenter, and the URL to load. When the
 * blank page is reached, its "success" flag goes to the presenter, and on failure the activity
 * goes back.
 */
package com.vk.auth.y.b

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.main.VkAuthState
import com.vk.auth.R.id as AuthIds
import com.vk.auth.R.layout as AuthLayouts
import ru.vtosters.hooks.ProxyHook

open class UrlCheckFragment : BaseAuthFragment<UrlCheckPresenter>() {
    private lateinit var url: String

    override fun createPresenter(savedInstanceState: Bundle?): UrlCheckPresenter {
        // Throws NullPointerException if the arguments or the auth state entry are missing;
        // createArguments always supplies both.
        val authState = arguments?.getParcelable<VkAuthState>(AUTH_STATE)!!
        return UrlCheckPresenter(authState)
    }

    /**
     * Left empty, so this screen never shows a progress indicator.
     */
    override fun setProgressVisible(isVisible: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the field is ready before onViewCreated calls loadUrl; a missing
        // entry throws here.
        url = arguments?.getString(URL)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AuthLayouts.vk_auth_check_url_fragment, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webView = view.findViewById<WebView>(AuthIds.web_view)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.setSupportMultipleWindows(true)
        webView.webViewClient = object : WebViewClient() {
            // Returning true keeps the WebView from loading the blank page itself; returning false
            // lets every other navigation load normally.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val uri = Uri.parse(url)
                val host = uri.host

                // The check ends on the blank page, which carries the result in the "success" parameter
                if (ProxyHook.linkReplacer("oauth.vk.com") == host && "/blank.html" == uri.path) {
                    // Only the exact value "1" counts as success, so a missing parameter or "true"
                    // is treated as failure.
                    val success = uri.getQueryParameter("success") == "1"
                    presenter.onUrlChecked(success)
                    if (!success) {
                        activity?.onBackPressed()
                    }
                    return true
                }
                return false
            }
        }
        // This url is the fragment field, since the lambda's url parameter only shadows it inside
        // shouldOverrideUrlLoading.
        webView.loadUrl(url)
    }

    companion object Args {
        private const val AUTH_STATE = "authState"
        private const val URL = "url"

        fun createArguments(authState: VkAuthState, url: String): Bundle {
            // Capacity 2 matches the two entries put below.
            return Bundle(2).apply {
                putParcelable(AUTH_STATE, authState)
                putString(URL, url)
            }
        }
    }
}
