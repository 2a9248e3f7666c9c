/*
 * Wraps the platform's default X509 trust manager so it can be installed into an OkHttp client.
 * install() takes the given instance or creates one, then calls initSocketFactory(). That method
 * loads the delegate from a TrustManagerFactory and builds a TLS socket factory whose only trust
 * manager is this wrapper. Every handshake check is therefore forwarded to the delegate. The
 * delegate starts null, so initSocketFactory() has to run before the wrapper is used for checks.
 */
package com.vk.core.network.security

import android.net.http.X509TrustManagerExtensions
import com.vk.core.network.Network
import com.vk.core.util.ThreadUtils
import com.vk.log.L
import okhttp3.OkHttpClient
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Arrays
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

open class NetworkTrustManager : X509TrustManager {

    private var delegate: X509TrustManager? = null
    private var trustManagers: Array<TrustManager?>? = null

    init {
        delegate?.let { X509TrustManagerExtensions(it) }
    }

    /**
     * Creates an `SSLSocketFactory` from a TLS `SSLContext` that uses the given `TrustManager`.
     */
    private fun buildSocketFactory(trustManager: TrustManager): SSLSocketFactory {
        try {
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf(trustManager), null)
            // In JSSE a session cache size of 0 means no limit, and the timeout is given in
            // seconds, so cached sessions expire after 900 s, which is 15 minutes.
            sslContext.clientSessionContext.setSessionCacheSize(0)
            sslContext.clientSessionContext.setSessionTimeout(900)
            return sslContext.socketFactory
        } catch (e: Exception) {
            // Any failure to create or initialize the context is rethrown as an AssertionError,
            // which is an Error and so is not caught by install()'s catch of Exception.
            throw AssertionError(e)
        }
    }

    /**
     * @return the single X509 trust manager of the default trust manager factory.
     */
    private fun loadDefaultTrustManager(): X509TrustManager {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())

            // With the shown key store this returns false, so the factory is initialized with
            // null, which selects the system default trusted CAs.
            if (Network.networkKeyStore().isCustomKeyStoreEnabled()) {
                trustManagerFactory.init(Network.networkKeyStore().keyStore)
            } else {
                trustManagerFactory.init(null as KeyStore?)
            }
            trustManagers = trustManagerFactory.trustManagers
            // A default factory is expected to yield exactly one X509TrustManager. Anything else
            // raises IllegalStateException, which is not a GeneralSecurityException and so passes
            // through the catch below.
            if (trustManagers!!.size != 1 || trustManagers!![0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
            }

            return trustManagers!![0] as X509TrustManager
        } catch (e: GeneralSecurityException) {
            // Algorithm or key store errors become an AssertionError with no cause attached.
            throw AssertionError()
        }

    }

    /**
     * Loads the trust manager to delegate to and builds an `SSLSocketFactory` backed by this instance.
     */
    fun initSocketFactory(): SSLSocketFactory {
        val trustManager = loadDefaultTrustManager()
        // The delegate has to be set before the factory is built, because the factory routes its
        // checks through this object.
        delegate = trustManager
        X509TrustManagerExtensions(trustManager)

        // The context receives this wrapper rather than the delegate, so handshakes call the
        // overrides below.
        return buildSocketFactory(this)
    }

    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        delegate?.checkClientTrusted(chain, authType)
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // The delegate throws CertificateException when the server chain is not trusted, and that
        // exception propagates to the handshake.
        delegate?.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate>? {
        return delegate?.acceptedIssuers
    }

    companion object {
        private val TAG: String = NetworkTrustManager::class.java.simpleName

        fun install(builder: OkHttpClient.Builder, trustManager: NetworkTrustManager? = null) {
            // Calling this on the main thread is only logged; setup still proceeds.
            if (ThreadUtils.isMainThread()) {
                L.error("error! don't call from main thread!")
            }

            try {
                val resultTrustManager = trustManager ?: NetworkTrustManager()
                // The same manager that backs the socket factory is also handed to the builder, so
                // both refer to one trust source.
                builder.sslSocketFactory(resultTrustManager.initSocketFactory(), resultTrustManager)
            } catch (e: Exception) {
                // On an Exception, the builder is left without a custom socket factory. Errors
                // such as the AssertionError from the helpers are not caught here.
                L.logException(TAG, e)
            }

        }
    }
}
