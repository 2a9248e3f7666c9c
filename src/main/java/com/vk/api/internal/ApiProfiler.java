/*
 * Hooks that record request timings and sizes, retries, delays, headers and errors, plus a finish
 * call.
 */
package com.vk.api.internal;

public interface ApiProfiler {
    void finish();
    void onDelay(long ms);
    void recordRequest(String method, long start, long finish, long readBytes, String responseType);
    void recordRetry(String method, long retryCount, long totalDelayMs, String errorClass);
    void recordHeader(String header, String value);
    void recordError(String method, Throwable t);
}
