package com.vk.core.network.proxy;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the requests that the proxy carries to its current address instead of their host; the
 * Host header keeps the host they were meant for.
 */
public final class ProxyInterceptor implements Interceptor {
    private final ProxyHost proxyHost;

    ProxyInterceptor(ProxyHost proxyHost) {
        this.proxyHost = proxyHost;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Requests for hosts the proxy does not carry keep their URL.
        if (!proxyHost.shouldProxyRequest(request)) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url();
        String proxy = proxyHost.getProxyForHost(url.host());
        if (proxy == null) {
            return chain.proceed(request);
        }
        HttpUrl.Builder target = url.newBuilder();
        int colon = proxy.lastIndexOf(':');
        // Exactly one colon after the first character means "host:port": "host:8080" gives host
        // and port 8080; otherwise the whole string is the host.
        if (colon > 0 && proxy.indexOf(':') == colon) {
            target.host(proxy.substring(0, colon)).port(Integer.parseInt(proxy.substring(colon + 1)));
        } else {
            target.host(proxy);
        }
        // The Host header names the original host while the URL points at the proxy.
        return chain.proceed(request.newBuilder().url(target.build()).header("Host", url.host()).build());
    }
}
