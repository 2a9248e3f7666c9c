/*
 * Holds the proxy state: ProxySettings with the allowed hosts and proxy IPs, the chosen IP index,
 * and two flags. proxyEnabled routes every request through the proxy, while cookieEnabled routes
 * only ping and proxy-preference requests. The trust manager, hostname verifier and interceptor
 * are built with this instance and query it for their decisions. Either flag makes the proxy
 * active for certificate checks, and setProxyEnabled(false) clears both.
 */
package com.vk.core.network.proxy;

import android.net.http.SslCertificate;
import android.os.Bundle;
import android.text.TextUtils;

import com.vk.core.concurrent.VkExecutors;
import com.vk.core.network.security.NetworkTrustManager;
import com.vk.core.util.RxUtil;
import com.vk.log.L;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.security.cert.X509Certificate;

import okhttp3.Request;

public class ProxyHost {

    protected static final String LOG_TAG = "c";

    protected final NetworkTrustManager trustManager = new ProxyTrustManager(this);
    private final HostnameVerifier hostnameVerifier = new ProxyHostnameVerifyer(this);
    private final ProxyInterceptor interceptor = new ProxyInterceptor(this);

    protected ProxySettings settings = new ProxySettings();
    protected AtomicBoolean proxyEnabled = new AtomicBoolean(false);
    private boolean cookieEnabled = false;

    private int proxyIndex = 0;

    private Disposable resetTimer = null;

    /**
     * Returns false while neither flag is set, so proxy certificates are accepted only while the
     * proxy is active.
     */
    private boolean isCertificateAllowed(X509Certificate certificate) {
        //noinspection SimplifiableIfStatement
        if (!isProxyActive()) {
            return false;
        }
        return ProxyHostnameVerifyer.certificateVerifier.isTrusted(certificate);
    }

    private boolean isHostAllowed(String host) {
        return settings.containsHost(host);
    }

    /**
     * Starts at most one timer, only when the reset interval is positive and none has been created
     * yet; it runs on the computation scheduler.
     */
    private void scheduleSettingsReset() {
        if (settings.getResetMinutes() > 0) {
            if (resetTimer == null) {
                resetTimer = io.reactivex.Observable
                        .timer(settings.getResetMinutes(), TimeUnit.MINUTES, VkExecutors.INSTANCE.getComputationScheduler())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                            }
                        }, RxUtil.logError());
            }
        }
    }

    /**
     * With full proxying on, every request qualifies. In cookie mode, only URLs containing one of
     * the two ping addresses or the proxy-preferences method qualify.
     */
    protected Boolean shouldProxyRequest(Request request) {
        if (proxyEnabled.get()) {
            return true;
        }
        if (!cookieEnabled) {
            return false;
        }
        String url = request.url().toString();
        return url.contains("https://vk.com/ping.txt") || url.contains("https://m.vk.com/ping.txt") || url.contains("utils.getProxiesPreferences");
    }

    protected String getProxyForHost(String host) {
        String currentIp = getCurrentAddress();
        // Returns null, meaning no proxy, when no IP is selected or the host is not in the
        // settings' host list.
        if (!TextUtils.isEmpty(currentIp) && isHostAllowed(host)) {
            return currentIp;
        } else {
            return null;
        }
    }

    public final HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * Выбирает используемый IP.
     *
     * @param index индекс IP
     */
    public void setProxyIndex(int index) {
        // An out-of-range index is ignored and the previous selection kept.
        if (index >= 0 && index < settings.getIps().size()) {
            this.proxyIndex = index;
        }
    }

    public void setProxyEnabled(boolean enabled) {
        L.d(LOG_TAG, "use proxy " + enabled);
        // Passing true still leaves the flag false when the settings are disabled, yet the reset
        // timer is scheduled based on the argument alone.
        proxyEnabled.set(settings.isEnabled() && enabled);
        if (enabled) {
            scheduleSettingsReset();
        } else {
            cookieEnabled = false;
            if (resetTimer != null) {
                resetTimer.dispose();
            }
        }
    }

    public boolean verifyCertificate(SslCertificate certificate) {
        //noinspection SimplifiableIfStatement
        if (!isProxyActive()) {
            return false;
        }
        try {
            // The platform certificate is turned into a javax X509Certificate through the DER
            // bytes in its saved Bundle; any failure is logged and rejects the certificate.
            Bundle bundle = SslCertificate.saveState(certificate);
            byte[] bytes = bundle.getByteArray("x509-certificate");
            X509Certificate x509Certificate = X509Certificate.getInstance(bytes);
            return isCertificateAllowed(x509Certificate);
        } catch (Exception e) {
            L.e(LOG_TAG, "hostname error: " + e.getMessage());
            return false;
        }
    }

    public ProxyInterceptor getInterceptor() {
        return interceptor;
    }

    public void setCookieEnabled(boolean isCookieEnabled) {
        // As with setProxyEnabled, cookie mode turns on only when the settings are enabled.
        cookieEnabled = settings.isEnabled() && isCookieEnabled;
    }

    public final NetworkTrustManager getTrustManager() {
        return trustManager;
    }

    public boolean isAvailable() {
        return settings.isAvailable();
    }

    public String getCurrentAddress() {
        // The index is checked against the current list size because the IP list can change after
        // setProxyIndex.
        return proxyIndex < settings.getIps().size() ? settings.getIps().get(proxyIndex).getAddress() : null;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled.get();
    }

    boolean isProxyActive() {
        return proxyEnabled.get() || cookieEnabled;
    }

    /**
     * Choose random IP from allowed list.
     */
    public void chooseRandomProxy() {
        if (!settings.getIps().isEmpty()) {
            // Picks an index in [0, size), with the generator seeded from the current time.
            proxyIndex = new Random(System.currentTimeMillis()).nextInt(settings.getIps().size());
        }
    }

    /**
     * Only the host and IP lists are replaced; the flags and proxyIndex are left unchanged.
     */
    public void resetSettings() {
        settings.setHosts("");
        settings.setIps("");
    }
}
