/*
 * Runnable that calls resetSettings on the ProxyHost given at construction, replacing its host and
 * IP lists when run.
 */
package com.vk.core.network.proxy;

/**
 * Сбрасывает настройки прокси у хоста.
 */
class ResetSettingsRunnable implements Runnable {

    final ProxyHost proxyHost;

    ResetSettingsRunnable(ProxyHost proxyHost) {
        this.proxyHost = proxyHost;
    }

    @Override
    public void run() {
        this.proxyHost.resetSettings();
    }
}
